package com.welmelio.pixivhelper.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The user detail reply: the account, its profile and the workspace. Parcelable so it can travel
 * as an intent extra; Profile goes in as Serializable.
 */
@Parcelize
data class UserProfile(
    var user: User = User(),
    var profile: Profile = Profile(),
    var workspace: Workspace? = null
) : Parcelable
