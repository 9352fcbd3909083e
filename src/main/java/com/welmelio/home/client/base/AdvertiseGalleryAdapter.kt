/*
 * Adapts a mixed list of illustrations and native ads for a waterfall-style gallery, picking one
 * of four layouts by item type. convert sends type 0 items that are Illust through data binding.
 * Every other type, when it wraps an ADSuyi ad, goes to a feed or express ad renderer chosen by
 * the ad's runtime class. Ads enter the list through addAdvertiseData, which also stores the ad
 * list for createAdvertiseDataSource, and leave through removeAdvertiseData, which releases the ad
 * first. Binding illustrations and opening profiles cast context to Activity, so the adapter must
 * be hosted by one.
 */
package com.welmelio.home.client.base

import android.app.Activity
import android.content.Intent
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil

import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeAdInfo
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeExpressAdInfo
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeFeedAdInfo
import cn.admobiletop.adsuyi.ad.error.ADSuyiError
import cn.admobiletop.adsuyi.ad.listener.ADSuyiNativeVideoListener
import cn.admobiletop.adsuyi.util.ADSuyiAdUtil
import cn.admobiletop.adsuyi.util.ADSuyiViewUtil

import com.welmelio.home.R
import com.welmelio.home.client.profile.ProfileActivity
import com.welmelio.home.databinding.LayoutWaterflowItemBinding
import com.welmelio.home.helper.NativeFlowAdInfo
import com.welmelio.home.utils.ImageLoader
import com.welmelio.home.utils.ResourceUtils
import com.welmelio.home.widget.sparkbutton.SparkEventListener
import com.welmelio.pixivhelper.Restrict
import com.welmelio.pixivhelper.illust.Illust
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.drawable.ScalingUtils
import com.qq.e.ads.nativ.widget.NativeAdContainer

import java.util.ArrayList
import java.util.logging.Logger

class AdvertiseGalleryAdapter(data: ArrayList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data), LoadMoreModule {
    /**
     * Holds the ads last passed to addAdvertiseData; createAdvertiseDataSource takes ads from it
     * in order, starting again at its first entry on each call.
     */
    var adSuyiNativeAdInfoList: List<ADSuyiNativeAdInfo> = ArrayList()
    init {
        // Type 0 is an illustration, 1 and 2 are feed ad layouts and 3 is the express ad layout;
        // for ads, which renderer runs depends on the ad's class, not on this number.
        addItemType(0, R.layout.layout_waterflow_item)
        addItemType(1, R.layout.layout_waterflow_ad_type_image)
        addItemType(2, R.layout.layout_waterflow_ad_type_media)
        addItemType(3, R.layout.item_native_ad_express_ad)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when(item.itemType) {
            0 -> {
                // Binds the existing item view on every call; items that are not Illust, or views
                // without a binding, are left as they are.
                val binding = DataBindingUtil.bind<LayoutWaterflowItemBinding>(helper.itemView)
                if (binding != null && item is Illust) {
                    convertNormal(binding, item)
                }
            }
            else -> {
                if(item is NativeFlowAdInfo) {
                    // Ad objects of any other class leave the view untouched.
                    when(val adSuyiNativeAdInfo = item.adSuyiNativeAdInfo) {
                        is ADSuyiNativeFeedAdInfo -> {
                            convertBaseAdvertise(helper, adSuyiNativeAdInfo)
                        }
                        is ADSuyiNativeExpressAdInfo -> {
                            convertExpressAdvertise(helper, adSuyiNativeAdInfo)
                        }
                    }
                }
            }
        }
    }

    private fun convertExpressAdvertise(helper: BaseViewHolder, nativeExpressAdInfo: ADSuyiNativeExpressAdInfo) {
        // An ad already released, for example by removeAdvertiseData, returns here so a later
        // rebind does not touch it.
        if (ADSuyiAdUtil.adInfoIsRelease(nativeExpressAdInfo)) {
            return
        }
        setVideoListener(nativeExpressAdInfo)
        val itemView = helper.itemView as ViewGroup
        // The SDK's express view is sized to fill the whole item, and render is called only after
        // it has been added to the container.
        val nativeExpressAdView = nativeExpressAdInfo.getNativeExpressAdView(itemView)
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        ADSuyiViewUtil.addAdViewToAdContainer(itemView, nativeExpressAdView, layoutParams)
        nativeExpressAdInfo.render(itemView)
    }

    private fun convertBaseAdvertise(helper: BaseViewHolder, nativeFeedAdInfo: ADSuyiNativeFeedAdInfo) {
        if (ADSuyiAdUtil.adInfoIsRelease(nativeFeedAdInfo)) {
            return
        }
        setVideoListener(nativeFeedAdInfo)
        // Ads with a media view get it placed in the media container; the rest show their image
        // URL loaded with Glide.
        if (nativeFeedAdInfo.hasMediaView()) {
            val mediaContainer = helper.getView<NativeAdContainer>(R.id.flMediaContainer)
            val mediaView = nativeFeedAdInfo.getMediaView(mediaContainer)
            ADSuyiViewUtil.addAdViewToAdContainer(mediaContainer, mediaView)
        } else {
            val imageView = helper.getView<ImageView>(R.id.ivImage)
            Glide.with(context).load(nativeFeedAdInfo.imageUrl).into(imageView)
        }
        val adContainer: RelativeLayout = helper.getView(R.id.rlAdContainer)
        val adTargetView: ImageView = helper.getView(R.id.ivAdTarget)
        val titleView: TextView = helper.getView(R.id.tvTitle)
        val descView: TextView = helper.getView(R.id.tvDesc)
        val closeView: ImageView = helper.getView(R.id.ivClose)
        titleView.text = nativeFeedAdInfo.title
        descView.text = nativeFeedAdInfo.desc
        adTargetView.setImageResource(nativeFeedAdInfo.platformIcon)
        // Close and click handling are left to the SDK by registering these views with it.
        nativeFeedAdInfo.registerCloseView(closeView)
        val itemView = helper.itemView as ViewGroup
        nativeFeedAdInfo.registerViewForInteraction(itemView, adContainer)
    }

    private fun setVideoListener(nativeInfo: ADSuyiNativeAdInfo) {
        // The listener is attached only to video ads, and each of its events is only logged.
        if (!nativeInfo.isVideo) {
            return
        }
        nativeInfo.setVideoListener(object : ADSuyiNativeVideoListener {
            override fun onVideoLoad(nativeInfo: ADSuyiNativeAdInfo) {
                Logger.getLogger(AdvertiseGalleryAdapter::class.java.simpleName).info("onVideoLoad")
            }

            override fun onVideoStart(nativeInfo: ADSuyiNativeAdInfo) {
                Logger.getLogger(AdvertiseGalleryAdapter::class.java.simpleName).info("onVideoStart")
            }

            override fun onVideoPause(nativeInfo: ADSuyiNativeAdInfo) {
                Logger.getLogger(AdvertiseGalleryAdapter::class.java.simpleName).info("onVideoPause")
            }

            override fun onVideoComplete(nativeInfo: ADSuyiNativeAdInfo) {
                Logger.getLogger(AdvertiseGalleryAdapter::class.java.simpleName).info("onVideoComplete")
            }

            override fun onVideoError(nativeInfo: ADSuyiNativeAdInfo, error: ADSuyiError) {
                Logger.getLogger(AdvertiseGalleryAdapter::class.java.simpleName).info("onVideoError, error: $error")
            }
        })
    }

    private fun convertNormal(binding: LayoutWaterflowItemBinding, item: Illust) {
        binding.illust = item
        // Starts from the illustration's own width and height, capped at half the screen height;
        // on a 2400-pixel-tall display the cap is 1200.
        binding.waterflowItemScaleview.setInitSize(item.width, item.height)
        (context as Activity).windowManager.apply {
            val outMetrics = DisplayMetrics()
            defaultDisplay.getMetrics(outMetrics)
            binding.waterflowItemScaleview.setMaxHeight(outMetrics.heightPixels / 2)
        }
        binding.waterflowItemScaleview.setLegacyVisibilityHandlingEnabled(true)
        binding.waterflowItemScaleview.setLabelText(ResourceUtils.string(context, item.type))
        binding.waterflowItemScaleview.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FOCUS_CROP
        // With FOCUS_CROP, the focus point (1, 0.5) keeps the right edge and the vertical centre
        // in view when the image is cropped.
        binding.waterflowItemScaleview.hierarchy.setActualImageFocusPoint(PointF(1f, 0.5f))
        binding.waterflowItemScaleview.hierarchy.setProgressBarImage(ImageLoader.getProgressBar() as Drawable)
        // INVISIBLE rather than GONE keeps the page badge's space in the layout.
        binding.waterflowItemPage.visibility = if (item.page_count > 1) View.VISIBLE else View.INVISIBLE
        binding.waterflowItemUserAvatar.setLegacyVisibilityHandlingEnabled(true)
        binding.waterflowItemUserAvatar.setOnClickListener { presentUserProfile(item) }
        binding.waterflowItemUserName.setOnClickListener { presentUserProfile(item) }

        // The button starts in the illustration's bookmark state; unchecking deletes the bookmark
        // at once, while the add runs when the animation ends, as a private bookmark on a long
        // press and a public one otherwise, with a toast only for the private case.
        binding.likeButton.isChecked = item.is_bookmarked
        binding.likeButton.setEventListener(object : SparkEventListener {
            override fun onEvent(button: ImageView?, buttonState: Boolean, isLongPress: Boolean) {
                if (!buttonState) {
                    item.bookmarkDelete(context, binding.likeButton)
                }
            }

            override fun onEventAnimationEnd(button: ImageView?, buttonState: Boolean, isLongPress: Boolean) {
                item.bookmarkAdd(context, if (isLongPress) Restrict.pri else Restrict.pub, binding.likeButton)
                if (isLongPress) {
                    Toast.makeText(context, R.string.add_bookmark_private, Toast.LENGTH_LONG).show()
                }
            }

            override fun onEventAnimationStart(button: ImageView?, buttonState: Boolean, isLongPress: Boolean) { }
        })
        // Applies the binding now rather than on the next frame, so the recycled view shows this
        // item before it is drawn.
        binding.executePendingBindings()
    }

    private fun presentUserProfile(item: Illust) {
        val intent = Intent(context, ProfileActivity::class.java).apply {
            // The profile screen receives the author's id under the key user_id.
            putExtra("user_id", item.user.id)
        }
        (context as Activity).startActivity(intent)
    }

    fun removeAdvertiseData(data: MultiItemEntity) {
        // Only ad item types wrapping an ADSuyi ad are affected, and anything else is ignored; the
        // ad is released before the item leaves the adapter.
        if (data.itemType == 1 || data.itemType == 2 || data.itemType == 3) {
            if (data is NativeFlowAdInfo) {
                data.adSuyiNativeAdInfo.release()
                remove(data)
            }
        }
    }

    /**
     * Replaces rather than inserts, so the result has the same size as values and the value at
     * each ad position is dropped. Example: startPosition 0, twelve values and two stored ads give
     * ads at positions 5 and 10.
     */
    private fun createAdvertiseDataSource(values: Collection<MultiItemEntity>, startPosition: Int): List<MultiItemEntity> {
            val list: MutableList<MultiItemEntity> = ArrayList()
            var currentIndex = 0
            var count = 0
            for (value in values) {
                // Every fifth position after startPosition takes an ad while ads remain
                if (currentIndex > startPosition && (currentIndex - startPosition) % 5 == 0 && currentIndex != 0 && count < adSuyiNativeAdInfoList.size) {
                    list.add(NativeFlowAdInfo(adSuyiNativeAdInfoList[count]))
                    count++
                } else {
                    list.add(value)
                }
                currentIndex++
            }
            return list
        }

    fun addAdvertiseData(adSuyiNativeAdInfoList: List<ADSuyiNativeAdInfo>, startPosition: Int) {
        // On an empty list nothing is inserted, and the ad list is not stored either.
        if (data.isEmpty()) {
            return
        }
        this.adSuyiNativeAdInfoList = adSuyiNativeAdInfoList
        var currentIndex = 0
        for (adInfo in adSuyiNativeAdInfoList) {
            // One ad after every five items, counting the ads already inserted
            val index = (currentIndex + 1) * 5 + currentIndex + startPosition
            // With startPosition 0 the ads go to 5, 11 and 17, each after five items once earlier
            // ads have shifted the list by one. An index past the end skips that ad, and every
            // later ad is skipped too, since later indices are larger and the list does not grow.
            if(index < data.size) {
                addData(index, NativeFlowAdInfo(adInfo))
            }
            currentIndex++
        }
    }
}
