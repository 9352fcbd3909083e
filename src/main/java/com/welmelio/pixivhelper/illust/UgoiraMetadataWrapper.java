/*
 * Gson wrapper unpacking the ugoira_metadata key of a JSON response.
 */
package com.welmelio.pixivhelper.illust;

import com.google.gson.annotations.SerializedName;

public class UgoiraMetadataWrapper {
    @SerializedName("ugoira_metadata")
    public UgoiraMetadata ugoiraMetadata;
}
