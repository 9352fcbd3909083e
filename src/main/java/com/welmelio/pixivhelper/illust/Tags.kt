/*
 * Parcelable holder for a single tag name.
 */
package com.welmelio.pixivhelper.illust

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Tags(val name : String) : Parcelable
