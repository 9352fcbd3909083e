/*
 * Holds one APIError in the error field, which starts empty rather than null.
 */
package com.welmelio.pixivhelper.utils;

import java.io.Serializable;

public class APIErrorWrapper implements Serializable {
    public APIError error = new APIError();
}
