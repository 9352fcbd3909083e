/*
 * Hosts a UserListFragment declared in its layout, tells it which follow list to show, and starts
 * its first load as soon as the activity is created.
 */
package com.welmelio.home.client.user

import android.os.Bundle

import com.welmelio.home.R
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.pixivhelper.Restrict

class UserListActivity : BaseActivity() {

    companion object {
        const val RESTRICT_KEY = "restrict"
    }

    private var userListFragment: UserListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_list)

        // A true extra selects Restrict.pub; false or a missing extra selects Restrict.pri.
        val restrict = intent.getBooleanExtra(RESTRICT_KEY, false).let {
            if (it) Restrict.pub else Restrict.pri
        }

        userListFragment =
            supportFragmentManager.findFragmentById(R.id.user_list) as UserListFragment?
        userListFragment?.restrict = restrict
        userListFragment?.refreshLayout?.isRefreshing = true
        userListFragment?.startLoading()
    }
}
