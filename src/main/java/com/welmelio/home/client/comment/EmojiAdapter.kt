package com.welmelio.home.client.comment

import android.widget.ImageView
import com.welmelio.home.R
import com.welmelio.pixivhelper.comments.Emoji
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.io.IOException

class EmojiAdapter : BaseQuickAdapter<Emoji, BaseViewHolder>(R.layout.layout_emoji_item) {
    override fun convert(helper: BaseViewHolder, item: Emoji) {
        val imageView = helper.getView<ImageView>(R.id.emoji_image_view)
        // Loading the image can throw IOException. The error is logged and the row's image is
        // cleared instead of crashing the list.
        try {
            imageView.setImageDrawable(item.medium(context))
        } catch (e: IOException) {
            e.printStackTrace()
            imageView.setImageDrawable(null)
        }
    }
}
