package com.welmelio.pixivhelper.user;

import java.io.Serializable;

/**
 * Pairs a ProvisionalAccountsBody with an error flag and a message; body starts as an empty
 * instance.
 */
public class ProvisionalAccountsResponse implements Serializable {
    public ProvisionalAccountsBody body = new ProvisionalAccountsBody();
    public boolean error;
    public String message;
}
