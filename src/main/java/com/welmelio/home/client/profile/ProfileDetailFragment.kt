/*
 * Lists a user's profile fields as label and value rows in a vertical list. Assigning userProfile
 * rebuilds the rows and hands them to the adapter. The adapter exists from construction, so the
 * profile can be set before or after the view is created. onViewCreated attaches that same adapter
 * to the RecyclerView, which is also returned as the base fragment's scrollable view.
 */
package com.welmelio.home.client.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseFragment
import com.welmelio.pixivhelper.user.UserProfile

class ProfileDetailFragment : BaseFragment() {
    private lateinit var recyclerView: RecyclerView
    private var profileList = arrayListOf<ProfileDetail>()

    var userProfile: UserProfile? = null
        set(value) {
            field = value
            // Captured once: without an attached context the gender row is left out, so the list
            // has one row fewer.
            val context = context
            userProfile?.let {
                // A fresh list each time, so earlier rows never pile up; assigning null skips this
                // block and leaves the old rows shown.
                profileList = arrayListOf()
                profileList.add(ProfileDetail(R.string.id, it.user.id.toString()))
                profileList.add(ProfileDetail(R.string.nickname, it.user.name!!))
                profileList.add(ProfileDetail(R.string.home, it.profile.homepage))
                if (context != null) {
                    profileList.add(ProfileDetail(R.string.gender, it.profile.genderValue(context)))
                }
                profileList.add(ProfileDetail(R.string.address, it.profile.region))
                profileList.add(ProfileDetail(R.string.birthday, it.profile.birth))
                profileList.add(ProfileDetail(R.string.job, it.profile.job))
                profileList.add(ProfileDetail(R.string.twitter, it.profile.twitter_account))
                profileList.add(ProfileDetail(R.string.introduction, it.user.comment!!))
                profileDetailAdapter.setNewData(profileList)
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = profileDetailAdapter
    }

    override fun getScrollableView(): View {
        return recyclerView
    }

    private val profileDetailAdapter = ProfileDetailAdapter()
}
