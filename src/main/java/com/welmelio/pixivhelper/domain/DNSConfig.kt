/*
 * Holds the address to use for each pixiv hostname plus a DoH server name. Gson reads and writes
 * each field under the literal hostname as its JSON key, and Parcelize lets the object travel
 * between Android components.
 */
package com.welmelio.pixivhelper.domain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so Kotlin also generates a no-argument constructor, and the fields
 * stay mutable.
 */
@Parcelize
data class DNSConfig(
    @SerializedName(value = "i.pximg.net")
    var i_pximg_net:String = "210.140.92.144",
    @SerializedName(value = "s.pximg.net")
    var s_pximg_net:String = "210.140.92.143",
    @SerializedName(value = "app-api.pixiv.net")
    var app_api_pixiv_net:String = "210.140.131.199",
    @SerializedName(value = "oauth.secure.pixiv.net")
    var oauth_secure_pixiv_net:String = "210.140.131.219",
    @SerializedName(value = "accounts.pixiv.net")
    var accounts_pixiv_net:String = "210.140.131.219",
    var doh: String = "doh.dns.sb"
):Parcelable
