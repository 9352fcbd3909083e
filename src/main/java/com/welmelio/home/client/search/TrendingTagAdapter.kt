package com.welmelio.home.client.search

import android.widget.TextView

import com.welmelio.home.R
import com.welmelio.pixivhelper.trendingtag.TrendingTag
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

class TrendingTagAdapter : BaseQuickAdapter<TrendingTag, BaseViewHolder>(R.layout.widget_recommend_tags) {

    /**
     * Binds one tag cell. The image is set from the tag's illust, or cleared when it has none, and
     * the title is always set.
     */
    override fun convert(helper : BaseViewHolder, item : TrendingTag) {
        val draweeView = helper.getView<SimpleDraweeView>(R.id.image_view)
        item.illust?.let {
            draweeView.setImageURI(it.image_urls.square_medium)
        } ?: draweeView.setImageURI(null as String?)
        helper.getView<TextView>(R.id.title).text = item.tag
    }
}
