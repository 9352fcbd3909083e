package com.welmelio.home.client.image_search

import com.welmelio.home.R
import com.welmelio.home.client.base.BaseDataBindingHolder
import com.welmelio.home.databinding.LayoutKeywordBinding
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * The tags of one image search result (size, type, author, capability), one chip each.
 */
class KeywordAdapter : BaseQuickAdapter<String, BaseDataBindingHolder<LayoutKeywordBinding>>(R.layout.layout_keyword) {

    override fun convert(helper: BaseDataBindingHolder<LayoutKeywordBinding>, item: String) {
        helper.dataBinding!!.keyword.text = item
    }
}
