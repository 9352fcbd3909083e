/*
 * Binds each Illust into a waterflow grid cell: the item goes onto the data binding, the image
 * view is sized and styled, the page marker shows only for multi-page items, and avatar and name
 * taps open the author's profile. The like button starts from item.is_bookmarked. Its
 * end-of-animation callback calls bookmarkAdd, and onEvent with an unchecked state calls
 * bookmarkDelete. The context is cast to Activity in several places, so the adapter only works
 * inside a RecyclerView hosted by an Activity.
 */
package com.welmelio.home.client.base

import android.app.Activity
import android.content.Intent
import android.graphics.PointF
import android.util.DisplayMetrics
import android.widget.ImageView
import android.widget.Toast
import androidx.core.view.isInvisible
import com.welmelio.home.R
import com.welmelio.home.client.profile.ProfileActivity
import com.welmelio.home.databinding.LayoutWaterflowItemBinding
import com.welmelio.home.utils.ImageLoader
import com.welmelio.home.utils.ResourceUtils
import com.welmelio.home.widget.sparkbutton.SparkEventListener
import com.welmelio.pixivhelper.Restrict
import com.welmelio.pixivhelper.illust.Illust
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.facebook.drawee.drawable.ScalingUtils

class QuickGalleryAdapter : BaseQuickAdapter<Illust,BaseDataBindingHolder<LayoutWaterflowItemBinding>>(R.layout.layout_waterflow_item),LoadMoreModule {
    override fun convert(helper: BaseDataBindingHolder<LayoutWaterflowItemBinding>, item: Illust) {
        val binding = helper.dataBinding as LayoutWaterflowItemBinding
        binding.illust = item
        binding.waterflowItemScaleview.setInitSize(item.width, item.height)
        // A 2400 px tall screen caps each cell image at 1200 px, so very tall images don't fill
        // the whole screen.
        val manager = (context as Activity).windowManager
        val metrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(metrics)
        binding.waterflowItemScaleview.maxHeight = metrics.heightPixels / 2
        binding.waterflowItemScaleview.setLegacyVisibilityHandlingEnabled(true)
        binding.waterflowItemScaleview.setLabelText(ResourceUtils.string(context,item.type))
        binding.waterflowItemScaleview.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
        // With FOCUS_CROP, a focus point of (1, 0.5) keeps the right edge and the vertical centre
        // visible when the image is cropped.
        binding.waterflowItemScaleview.hierarchy.setActualImageFocusPoint(PointF(1f, 0.5f))
        binding.waterflowItemScaleview.hierarchy.setProgressBarImage(ImageLoader.getProgressBar())
        // A page_count of 0 or 1 hides the marker. INVISIBLE keeps the marker's layout space, so
        // the cell's layout stays the same.
        binding.waterflowItemPage.isInvisible = !(item.page_count > 1)
        binding.waterflowItemUserAvatar.setLegacyVisibilityHandlingEnabled(true)
        binding.waterflowItemUserAvatar.setOnClickListener {
            presentUserProfile(item)
        }
        binding.waterflowItemUserName.setOnClickListener {
            presentUserProfile(item)
        }
        // Recycled holders keep the previous item's state, so the checked state must be reset on
        // every bind.
        binding.likeButton.isChecked = item.is_bookmarked
        binding.likeButton.setEventListener(object : SparkEventListener {
            override fun onEventAnimationEnd(button: ImageView?, buttonState: Boolean, isLongPress : Boolean) {
                // A long press bookmarks privately
                item.bookmarkAdd(context,if(isLongPress) Restrict.pri else Restrict.pub,binding.likeButton)
                if(isLongPress) Toast.makeText(context, R.string.add_bookmark_private,Toast.LENGTH_LONG).show()
            }
            override fun onEventAnimationStart(button: ImageView?, buttonState: Boolean, isLongPress: Boolean) {}

            override fun onEvent(button: ImageView?, buttonState: Boolean, isLongPress: Boolean) {
                // Only unchecking deletes here. Adding is left to the end-of-animation callback
                // above.
                if(!buttonState){
                    item.bookmarkDelete(context,binding.likeButton)
                }
            }

        })
        // Flushes the binding now rather than on the next frame, so a recycled cell doesn't
        // briefly show the old item.
        binding.executePendingBindings()
    }

    /**
     * Starts ProfileActivity with the author's id in the "user_id" extra.
     */
    private fun presentUserProfile(item: Illust){
        val intent = Intent(context,ProfileActivity::class.java)
        intent.putExtra("user_id",item.user.id)
        (context as Activity).startActivity(intent)
    }
}
