/*
 * Hosts the recommended-users list, taking the fragment from the layout and keeping it in a field
 * after looking it up by its container id.
 */
package com.welmelio.home.client.finding

import android.os.Bundle

import com.welmelio.home.R
import com.welmelio.home.client.base.BaseActivity

class RecommendUserListActivity: BaseActivity() {
    private var recommendUserListFragment: RecommendUserListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommend_user_list)

        val fragmentId = R.id.fragment
        recommendUserListFragment = supportFragmentManager.findFragmentById(fragmentId) as RecommendUserListFragment?
    }
}
