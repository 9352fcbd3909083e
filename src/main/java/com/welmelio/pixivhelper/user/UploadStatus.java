package com.welmelio.pixivhelper.user;

import com.google.gson.annotations.SerializedName;

/**
 * illust_id is a boxed Long, so an absent id stays null instead of 0.
 */
public class UploadStatus {
    public String status;

    @SerializedName("illust_id")
    public Long illustId;
}
