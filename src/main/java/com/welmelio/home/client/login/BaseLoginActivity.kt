/*
 * Base activity for login screens that holds an optional illustration list and a current index
 * starting at zero.
 */
package com.welmelio.home.client.login

import com.welmelio.home.client.base.BaseActivity
import com.welmelio.pixivhelper.illust.Illust
import java.util.ArrayList

open class BaseLoginActivity : BaseActivity() {
    protected var illusts: ArrayList<Illust>? = null
    protected var currentIndex = 0
}
