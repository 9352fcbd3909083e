/*
 * Binds each update note string to one layout_update_item row by setting the note as the text of
 * its updateText view.
 */
package com.welmelio.home.client.update

import com.welmelio.home.R
import com.welmelio.home.databinding.LayoutUpdateItemBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * One row per update note of UpdateIndexView.
 */
class UpdateListAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_update_item) {
    override fun convert(holder: BaseViewHolder, item: String) {
        LayoutUpdateItemBinding.bind(holder.itemView).updateText.text = item
    }
}
