/*
 * Renders DownloadNode items of view type 1 in a chad node-based RecyclerView adapter, using the
 * downloaded_manager_item layout. convert parses the entity's str as Illust JSON for the image and
 * title, then writes the size and speed text. For group entities it also writes the sub-entity
 * count. A node with a null entity leaves the row's views as they were.
 */
package com.welmelio.home.client.download.ui

import com.arialyy.aria.core.download.DownloadGroupEntity
import com.welmelio.home.R
import com.welmelio.pixivhelper.illust.Illust
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

class DownloadProvider : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.downloaded_manager_item

    override fun convert(helper: BaseViewHolder, data: BaseNode) {
        // The cast requires that only DownloadNode items use view type 1.
        val node = data as DownloadNode
        val imageView: SimpleDraweeView = helper.getView(R.id.image_view)
        node.entity?.let {
            val illust = Illust.fromJson(it.str)
            imageView.setImageURI(illust.thumbImageUrl)
            helper.setText(R.id.title, illust.title)
            helper.setText(R.id.progress_text, it.convertFileSize)
            helper.setText(R.id.speed_text, it.convertSpeed)
            // The count is written only for group entities. Other rows have the text cleared.
            if (it is DownloadGroupEntity) {
                helper.setText(R.id.group_finish_text, it.subEntities.size.toString())
            } else {
                helper.setText(R.id.group_finish_text, "")
            }
        }
    }
}
