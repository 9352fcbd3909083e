/*
 * Binds each UserPreview to a list row. The data binding fills the row's fields, up to three
 * illust thumbnails are set by hand, and the follow button calls the followUser and unFollowUser
 * helpers. Load-more support comes from LoadMoreModule and is driven by UserListFragment.
 */
package com.welmelio.home.client.user

import com.welmelio.home.R
import com.welmelio.home.client.base.BaseDataBindingHolder
import com.welmelio.home.databinding.LayoutUserItemBinding
import com.welmelio.home.utils.followUser
import com.welmelio.home.utils.unFollowUser
import com.welmelio.pixivhelper.user.UserPreview
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

class UserListAdapter :
    BaseQuickAdapter<UserPreview, BaseDataBindingHolder<LayoutUserItemBinding>>(
        R.layout.layout_user_item
    ), LoadMoreModule {

    override fun convert(
        helper: BaseDataBindingHolder<LayoutUserItemBinding>,
        item: UserPreview
    ) {
        val binding = helper.dataBinding as LayoutUserItemBinding
        binding.preview = item
        // Applies the bound preview immediately instead of on the next frame.
        binding.executePendingBindings()

        val illusts = item.illusts

        // Shows at most three thumbnails and ignores further illusts. A slot with no illust is
        // cleared.
        if (illusts.size > 0) {
            binding.imageView1.setImageURI(illusts.first().thumbImageUrl)
        } else {
            // Rows are recycled, so an empty slot must be reset or it keeps the previous user's
            // image. The cast picks the String overload for null.
            binding.imageView1.setImageURI(null as String?)
        }
        if (illusts.size > 1) {
            binding.imageView2.setImageURI(illusts[1].thumbImageUrl)
        } else {
            binding.imageView2.setImageURI(null as String?)
        }
        if (illusts.size > 2) {
            binding.imageView3.setImageURI(illusts[2].thumbImageUrl)
        } else {
            binding.imageView3.setImageURI(null as String?)
        }

        binding.followButton.setOnLongClickListener {
            val user = item.user

            user?.let {
                it.followUser(context, binding.followButton, false)
            }
            // Returning true consumes the long press, so the click listener does not also fire.
            true
        }

        binding.followButton.setOnClickListener {
            val user = item.user

            user?.let {
                // Follow state comes from is_followed on the bound item. A preview without a user
                // ignores the tap.
                if (it.is_followed) {
                    it.unFollowUser(context, binding.followButton)
                } else {
                    it.followUser(context, binding.followButton, true)
                }
            }
        }
    }
}
