package com.welmelio.pixivhelper.illust

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The series a work belongs to. The API sends an empty object for a work outside any series, so
 * id stays 0 and title null then.
 */
@Parcelize
data class Series(
    val id: Int = 0,
    val title: String? = null
) : Parcelable
