/*
 * Holds an API error's text fields and turns them into one Exception whose message joins them in a
 * fixed order.
 */
package com.welmelio.pixivhelper.utils;

import java.io.Serializable;

public class APIError implements Serializable {

    public String message;
    public String user_message;
    public String reason;
    public MessageDetail user_message_details;

    public Exception exception() {
        StringBuilder b = new StringBuilder();
        b.append(this.message);
        b.append(this.user_message);
        b.append(this.reason);
        // A null details object is skipped, but null strings above are appended as the text null,
        // with no separators between fields.
        if (this.user_message_details != null) b.append(this.user_message_details.description);

        return new Exception(b.toString());
    }
}
