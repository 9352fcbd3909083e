/*
 * Fills each list row from one SpotlightIllust through data binding and wires its bookmark button.
 * convert hands the item to the binding and sets the image, its aspect ratio and the button state.
 * It then registers a listener that removes the bookmark when the button is switched off and adds
 * it when the press animation ends, keeping is_bookmarked in step so a later bind shows the
 * current state.
 */
package com.welmelio.home.client.finding

import android.widget.ImageView
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseDataBindingHolder
import com.welmelio.home.client.base.bookmarkAdd
import com.welmelio.home.client.base.bookmarkDelete
import com.welmelio.home.databinding.WidgetSpotlightArticleItemBinding
import com.welmelio.home.widget.sparkbutton.SparkEventListener
import com.welmelio.pixivhelper.Restrict
import com.welmelio.pixivhelper.spotlight.SpotlightIllust
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * The works of one spotlight article (SpotlightArticleActivity), one row each: author, title,
 * image and a bookmark button.
 */
class SpotlightIllustListAdapter :
    BaseQuickAdapter<SpotlightIllust, BaseDataBindingHolder<WidgetSpotlightArticleItemBinding>>(R.layout.widget_spotlight_article_item) {

    override fun convert(
        helper: BaseDataBindingHolder<WidgetSpotlightArticleItemBinding>,
        item: SpotlightIllust
    ) {
        val binding = helper.dataBinding as WidgetSpotlightArticleItemBinding
        binding.illust = item
        // The binding sets avatar, title and user name; the work's image is set here.
        if (item.width > 0 && item.height > 0) {
            // Skipped when either size is zero or negative, which avoids a division by zero; a
            // 1200 by 800 work gives 1.5.
            binding.image.aspectRatio = item.width.toFloat() / item.height
        }
        binding.image.setImageURI(item.imageUrl)
        binding.likeButton.isChecked = item.is_bookmarked
        binding.likeButton.setEventListener(object : SparkEventListener {
            override fun onEvent(button: ImageView?, buttonState: Boolean, isLongPress: Boolean) {
                if (!buttonState && item.illustId() != null) {
                    item.toIllust().bookmarkDelete(context, binding.likeButton)
                    item.is_bookmarked = false
                }
            }

            override fun onEventAnimationEnd(button: ImageView?, buttonState: Boolean, isLongPress: Boolean) {
                if (item.illustId() != null) {
                    // A long press bookmarks privately and a normal press publicly; nothing
                    // happens for a work without an id.
                    item.toIllust().bookmarkAdd(context, if (isLongPress) Restrict.pri else Restrict.pub, binding.likeButton)
                    item.is_bookmarked = true
                }
            }

            override fun onEventAnimationStart(button: ImageView?, buttonState: Boolean, isLongPress: Boolean) {}
        })
        // Applies the bound values now rather than on the next frame, so a recycled row never
        // shows the previous item.
        binding.executePendingBindings()
    }
}
