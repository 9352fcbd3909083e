package com.welmelio.home.client.search

import android.widget.TextView

import com.welmelio.home.R
import com.welmelio.pixivhelper.trendingtag.TrendingTag
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

class TrendingTagAdapter : BaseQuickAdapter<TrendingTag, BaseViewHolder>(R.layout.widget_recommend_tags) {

    /**
     * Binds one tag cell. The image is set only when the tag carries an illust, but the title is
     * always set.
     */
    override fun convert(helper : BaseViewHolder, item : TrendingTag) {
        val draweeView = helper.getView<SimpleDraweeView>(R.id.image_view)
        item.illust?.let {
            draweeView.setImageURI(it.image_urls.square_medium)
        }
        helper.getView<TextView>(R.id.title).text = item.tag
    }
}
