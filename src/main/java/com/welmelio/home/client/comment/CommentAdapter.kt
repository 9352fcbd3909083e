/*
 * Binds each Comment to a data-bound comment row, and LoadMoreModule adds load-more paging to the
 * list.
 */
package com.welmelio.home.client.comment

import com.welmelio.home.R
import com.welmelio.home.client.base.BaseDataBindingHolder
import com.welmelio.home.databinding.LayoutCommentItemBinding
import com.welmelio.pixivhelper.comments.Comment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

class CommentAdapter :
    BaseQuickAdapter<Comment, BaseDataBindingHolder<LayoutCommentItemBinding>>(R.layout.layout_comment_item),
    LoadMoreModule {

    override fun convert(
        helper: BaseDataBindingHolder<LayoutCommentItemBinding>,
        item: Comment
    ) {
        val binding = helper.dataBinding
        // Throws if the holder has no binding. executePendingBindings applies the new comment at
        // once, so a recycled row does not briefly show its previous item.
        binding!!.comment = item
        binding.executePendingBindings()
    }

}
