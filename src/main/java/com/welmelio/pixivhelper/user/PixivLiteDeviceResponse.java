/*
 * Plain public fields for account, email, password, device token, create and update times and
 * is_quick.
 */
package com.welmelio.pixivhelper.user;

public class PixivLiteDeviceResponse {
    public String account;
    public String create_time;
    public String device_token;
    public String email;
    public int is_quick;
    public String password;
    public String update_time;
}
