/*
 * Gson model of a payment reply holding info, status, aoid, updateTime and expire_in.
 */
package com.welmelio.pixivhelper.premium;

import com.google.gson.annotations.SerializedName;

public class PayResult {
    public PayResultInfo info;
    public String status;
    public String aoid;
    public long updateTime;
    @SerializedName("expire_in")
    public String expireIn;
}
