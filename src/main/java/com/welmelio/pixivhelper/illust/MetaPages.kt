/*
 * Parcelable page entry that pairs image_urls with two mutable flags, selected (false by default)
 * and enable (true by default), both marked @Transient.
 */
package com.welmelio.pixivhelper.illust

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MetaPages(
        @Transient
        var selected : Boolean = false,
        @Transient
        var enable : Boolean = true,
        val image_urls : ImageUrl
        ) : Parcelable
