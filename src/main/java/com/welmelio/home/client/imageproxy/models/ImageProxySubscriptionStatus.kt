package com.welmelio.home.client.imageproxy.models

import com.google.gson.annotations.SerializedName

/**
 * Subscription status as returned by the image-proxy backend.
 */
data class ImageProxySubscriptionStatus(
    @SerializedName("hasSubscription") val hasSubscription: Boolean,
    @SerializedName("isActive") val isActive: Boolean,
    @SerializedName("expiryDate") val expiryDate: String?,
    @SerializedName("daysRemaining") val daysRemaining: Int?,
    @SerializedName("commodityId") val commodityId: Int?,
    @SerializedName("commodityName") val commodityName: String?,
    @SerializedName("message") val message: String?,
)
