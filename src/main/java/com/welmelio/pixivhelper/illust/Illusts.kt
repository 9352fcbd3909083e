/*
 * Parcelable holder for an illust list and an optional next_url, which defaults to null.
 */
package com.welmelio.pixivhelper.illust

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Illusts(var illusts: ArrayList<Illust> = arrayListOf(), var next_url: String? = null) : Parcelable
