/*
 * Custom view showing a user's avatar, name, description and four counters, where tapping any
 * counter block opens the profile screen for that user. Every constructor inflates the layout into
 * this view and caches its child views. setProfile must then be called to fill them in and attach
 * the click listeners.
 */
package com.welmelio.home.client.home

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.welmelio.home.R
import com.welmelio.home.client.profile.ProfileActivity
import com.welmelio.pixivhelper.user.UserProfile
import com.facebook.drawee.view.SimpleDraweeView

class HomeSettingHeader : LinearLayout {
    constructor(context: Context) : super(context) {
        initialize(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int) : super(context, attrs, defStyleAttr) {
        initialize(context, attrs)
    }

    /**
     * All view references stay null until initialize runs from a constructor.
     */
    private var avatarImageView: SimpleDraweeView? = null
    private var usernameTextView: TextView? = null
    private var descriptionTextView: TextView? = null

    private var worksButton: LinearLayout? = null
    private var collectionButton: LinearLayout? = null
    private var followButton: LinearLayout? = null
    private var fansButton: LinearLayout? = null

    private var worksTextView: TextView? = null
    private var collectionView: TextView? = null
    private var followTextView: TextView? = null
    private var fansTextView: TextView? = null

    private fun initialize(context: Context, attributeSet: AttributeSet?) {
        // With attachToRoot true, the inflated views become children of this LinearLayout, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.layout_home_setting_header, this, true)

        this.avatarImageView = this.findViewById(R.id.avatar)
        this.usernameTextView = this.findViewById(R.id.user_name)
        this.descriptionTextView = this.findViewById(R.id.user_description)

        this.worksButton = this.findViewById(R.id.works_button)
        this.collectionButton = this.findViewById(R.id.collection_button)
        this.followButton = this.findViewById(R.id.follows_button)
        this.fansButton = this.findViewById(R.id.fans_button)

        this.worksTextView = this.findViewById(R.id.works_count)
        this.collectionView = this.findViewById(R.id.collection_count)
        this.followTextView = this.findViewById(R.id.follows_count)
        this.fansTextView = this.findViewById(R.id.fans_count)
    }

    fun setProfile(profile: UserProfile) {
        // The avatar changes only when a medium image URL is present; otherwise whatever image was
        // shown before stays.
        profile.user.profile_image_urls?.mediaImageUrl?.let {
            this.avatarImageView?.setImageURI(it)
        }
        // The !! throws if the inflated layout lacks any of these ids, so the layout and these
        // lookups must stay in step.
        this.usernameTextView!!.text = profile.user.name
        this.descriptionTextView!!.text = profile.user.comment

        this.worksTextView!!.text = profile.profile.totoalWorks().toString()
        // This counter shows only public illustration bookmarks.
        this.collectionView!!.text = profile.profile.total_illust_bookmarks_public.toString()
        this.followTextView!!.text = profile.profile.total_follow_users.toString()
        this.fansTextView!!.text = profile.profile.total_follower.toString()

        // All four buttons open the same screen. Calling setProfile again replaces every listener,
        // so each one always uses the most recently set profile.
        this.worksButton!!.setOnClickListener {
            this.showUserProfile(profile)
        }

        this.collectionButton!!.setOnClickListener {
            this.showUserProfile(profile)
        }

        this.followButton!!.setOnClickListener {
            this.showUserProfile(profile)
        }

        this.fansButton!!.setOnClickListener {
            this.showUserProfile(profile)
        }
    }

    /**
     * Opens ProfileActivity from this view's context, passing the user's id under the "user_id"
     * extra key.
     */
    private fun showUserProfile(profile: UserProfile) {
        val intent = Intent(this.context, ProfileActivity::class.java)
        intent.putExtra("user_id", profile.user.id)
        this.context.startActivity(intent)
    }
}
