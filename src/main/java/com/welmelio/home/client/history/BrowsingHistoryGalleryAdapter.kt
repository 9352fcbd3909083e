/*
 * Feeds a staggered grid of browsing history that mixes date headings with illust cards, choosing
 * each row's layout from the entity's item type. Headings span every column; illust cards are
 * filled through data binding with image sizing, a page badge, profile links and a bookmark
 * button. The adapter's context must be an Activity, because bindIllust and openProfile cast it to
 * one.
 */
package com.welmelio.home.client.history

import android.app.Activity
import android.content.Intent
import android.graphics.PointF
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welmelio.home.R
import com.welmelio.home.client.base.bookmarkAdd
import com.welmelio.home.client.base.bookmarkDelete
import com.welmelio.home.client.profile.ProfileActivity
import com.welmelio.home.databinding.LayoutWaterflowItemBinding
import com.welmelio.home.utils.ImageLoader
import com.welmelio.home.utils.ResourceUtils
import com.welmelio.home.widget.sparkbutton.SparkEventListener
import com.welmelio.pixivhelper.Restrict
import com.welmelio.pixivhelper.illust.Illust
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.drawable.ScalingUtils

class BrowsingHistoryGalleryAdapter(
    data: ArrayList<MultiItemEntity> = ArrayList()
): BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data), LoadMoreModule {

    init {
        // Entities have to report 100 or 0 to match one of these two layouts.
        addItemType(BrowsingHistoryDateHeader.TYPE, R.layout.layout_browsing_history_date_header)
        addItemType(0, R.layout.layout_waterflow_item)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (holder.itemViewType) {
            BrowsingHistoryDateHeader.TYPE -> {
                // The class checks catch an item whose itemType disagrees with its class, and such
                // a row is left unfilled. Under a layout manager other than a staggered grid, the
                // layout-params cast yields null and the span is left unchanged.
                if (item is BrowsingHistoryDateHeader) {
                    (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
                    holder.setText(R.id.history_date_title, item.label)
                }
            }
            0 -> {
                // If bind returns null or the item is not an Illust, nothing is written to the
                // view.
                val binding: LayoutWaterflowItemBinding? = DataBindingUtil.bind(holder.itemView)
                if (binding != null && item is Illust) {
                    bindIllust(binding, item)
                }
            }
        }
    }

    private fun bindIllust(binding: LayoutWaterflowItemBinding, item: Illust) {
        binding.illust = item
        binding.waterflowItemScaleview.setInitSize(item.width, item.height)

        // 使用 WindowManager 获取当前屏幕的宽高
        val windowManager = (context as Activity).windowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // The scale view gets half the screen height as its maximum, for example 1200 on a
        // 2400-pixel-high display.
        binding.waterflowItemScaleview.setMaxHeight(metrics.heightPixels / 2)
        binding.waterflowItemScaleview.setLegacyVisibilityHandlingEnabled(true)
        binding.waterflowItemScaleview.setLabelText(ResourceUtils.string(context, item.type))

        binding.waterflowItemScaleview.hierarchy
            .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
        // With FOCUS_CROP, a focus point of (1.0, 0.5) keeps the image's right edge at mid-height
        // in view when cropping.
        binding.waterflowItemScaleview.hierarchy
            .setActualImageFocusPoint(PointF(1.0F, 0.5F))

        binding.waterflowItemScaleview.hierarchy
            .setProgressBarImage(ImageLoader.getProgressBar())
        // Using INVISIBLE rather than GONE keeps the badge's space, so single-page cards lay out
        // like multi-page ones.
        binding.waterflowItemPage.visibility =
            if (item.page_count > 1) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        binding.waterflowItemUserAvatar.setLegacyVisibilityHandlingEnabled(true)
        binding.waterflowItemUserAvatar.setOnClickListener { openProfile(item) }
        binding.waterflowItemUserName.setOnClickListener { openProfile(item) }

        binding.likeButton.isChecked = item.is_bookmarked
        binding.likeButton.setEventListener(object : SparkEventListener {
            override fun onEvent(button: ImageView?, buttonState: Boolean, isLongPress: Boolean) {
                // Unchecking deletes the bookmark at once, without waiting for the animation.
                if (!buttonState) {
                    item.bookmarkDelete(context, binding.likeButton)
                }
            }

            override fun onEventAnimationEnd(button: ImageView?, buttonState: Boolean, isLongPress: Boolean) {
                // Each time the animation ends, bookmarkAdd runs. A long press selects
                // Restrict.pri and shows the private-bookmark toast, otherwise Restrict.pub is
                // used.
                val mode = if (isLongPress) Restrict.pri else Restrict.pub
                item.bookmarkAdd(context, mode, binding.likeButton)
                if (isLongPress) {
                    Toast.makeText(context, R.string.add_bookmark_private, Toast.LENGTH_LONG).show()
                }
            }

            override fun onEventAnimationStart(
                button: ImageView?,
                buttonState: Boolean,
                isLongPress: Boolean
            ) {
            }
        })
        // Applies the bound illust now rather than on the next frame, so a recycled card does not
        // briefly show the previous illust.
        binding.executePendingBindings()
    }

    private fun openProfile(item: Illust) {
        val intent = Intent(context, ProfileActivity::class.java)
        // The author's id is passed under the "user_id" extra.
        intent.putExtra("user_id", item.user.id)
        (context as Activity).startActivity(intent)
    }
}
