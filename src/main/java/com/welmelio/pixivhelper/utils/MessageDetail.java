/*
 * Carries the description text that APIError.exception appends after its other fields.
 */
package com.welmelio.pixivhelper.utils;

import java.io.Serializable;

public class MessageDetail implements Serializable {
    public String description;
}
