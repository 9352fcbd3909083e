/*
 * Four task states, each mapped by Gson to a JSON string equal to its constant name.
 */
package com.welmelio.home.client.comic.translate.models

import com.google.gson.annotations.SerializedName

enum class TaskStatus {
    @SerializedName("PENDING")
    PENDING,
    
    @SerializedName("PROCESSING")
    PROCESSING,
    
    @SerializedName("COMPLETED")
    COMPLETED,
    
    @SerializedName("FAILED")
    FAILED
}
