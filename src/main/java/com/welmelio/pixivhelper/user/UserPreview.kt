package com.welmelio.pixivhelper.user

import com.welmelio.pixivhelper.illust.Illust

/**
 * One entry of a user list: the user and a few of their latest works. user may be null when the
 * reply omits it.
 */
class UserPreview {
    var user: User? = null
    var illusts: ArrayList<Illust> = arrayListOf()
}
