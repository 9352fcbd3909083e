package com.welmelio.pixivhelper.user;

import com.google.gson.annotations.SerializedName;

/**
 * Carries the convert_key from an upload reply into the later status check.
 */
public class UploadResult {
    @SerializedName("convert_key")
    public String convertKey;
}
