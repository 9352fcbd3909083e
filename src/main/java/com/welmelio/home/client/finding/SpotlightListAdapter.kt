/*
 * Binds each Spotlight to one grid cell through data binding, and implements LoadMoreModule so the
 * list screen can page with it.
 */
package com.welmelio.home.client.finding

import com.welmelio.home.R
import com.welmelio.home.client.base.BaseDataBindingHolder
import com.welmelio.home.databinding.WidgetSpotlightItemBinding
import com.welmelio.pixivhelper.spotlight.Spotlight
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

class SpotlightListAdapter :
    BaseQuickAdapter<Spotlight, BaseDataBindingHolder<WidgetSpotlightItemBinding>>(R.layout.widget_spotlight_item),
    LoadMoreModule {

    override fun convert(
        helper: BaseDataBindingHolder<WidgetSpotlightItemBinding>,
        item: Spotlight
    ) {
        // executePendingBindings applies the item at once rather than on the next frame, so a
        // recycled cell never shows its old item.
        val binding = helper.dataBinding as WidgetSpotlightItemBinding
        binding.spotlight = item
        binding.executePendingBindings()
    }

}
