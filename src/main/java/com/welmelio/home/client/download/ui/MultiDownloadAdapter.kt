/*
 * Binds each page of an illustration to a grid cell that shows its square_medium thumbnail and a
 * checkbox icon. The icon reflects the page's own selected flag.
 */
package com.welmelio.home.client.download.ui

import android.widget.ImageButton
import com.welmelio.home.R
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.illust.MetaPages
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

class MultiDownloadAdapter() :
    BaseQuickAdapter<MetaPages, BaseViewHolder>(R.layout.layout_image_item) {
    var illust: Illust? = null

    /**
     * Runs on every bind, so a full rebind redraws all checkboxes from current flags.
     */
    override fun convert(helper: BaseViewHolder, item: MetaPages) {
        val imageView = helper.getView<SimpleDraweeView>(R.id.image_view)
        val button = helper.getView<ImageButton>(R.id.checked_button)
        button.setImageResource(if (item.selected) R.drawable.checked else R.drawable.unchecked)
        imageView.setImageURI(item.image_urls.square_medium)
    }
}
