/*
 * Binds HomeSetting rows into a sectioned list, inflating one layout for header rows and another
 * for item rows.
 */
package com.welmelio.home.client.home

import androidx.databinding.ViewDataBinding

import com.welmelio.home.R
import com.welmelio.home.client.base.BaseDataBindingHolder
import com.welmelio.home.databinding.LayoutHomeSettingItemBinding
import com.chad.library.adapter.base.BaseSectionQuickAdapter

class HomeSettingAdapter : BaseSectionQuickAdapter<HomeSetting, BaseDataBindingHolder<ViewDataBinding>>(R.layout.layout_home_setting_section_header,
        R.layout.layout_home_setting_item) {

    /**
     * Header rows get no data; the header layout is shown as inflated.
     */
    override fun convertHeader(helper: BaseDataBindingHolder<ViewDataBinding>, item: HomeSetting) {}

    override fun convert(helper: BaseDataBindingHolder<ViewDataBinding>, item: HomeSetting) {
        val binding = helper.dataBinding

        // Any binding that is not the item layout's type is left untouched.
        if (binding is LayoutHomeSettingItemBinding) {
            binding.setting = item
            // Applies the new setting at once rather than on the next frame, so a recycled row
            // doesn't briefly show the old values.
            binding.executePendingBindings()

            binding.imageView.setImageResource(item.icon)
        }
    }
}
