/*
 * Holds a device token, password and user account as public fields.
 */
package com.welmelio.pixivhelper.user;

import java.io.Serializable;

public class ProvisionalAccountsBody implements Serializable {
    public String device_token;
    public String password;
    public String user_account;
}
