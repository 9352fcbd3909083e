/*
 * Binds one SearchResultItem into a grid cell. The item's width and height size the image, its
 * source becomes the image label, and its URL is loaded with a progress drawable. A nested
 * wrapping flexbox list shows four keywords. Each bind gives that inner RecyclerView a fresh
 * KeywordAdapter and layout manager.
 */
package com.welmelio.home.client.image_search

import com.welmelio.home.R
import com.welmelio.home.client.base.BaseDataBindingHolder
import com.welmelio.home.databinding.LayoutImageSearchResultBinding
import com.welmelio.home.helper.SearchResultItem
import com.welmelio.home.utils.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

class ImageSearchResultAdapter :
    BaseQuickAdapter<SearchResultItem, BaseDataBindingHolder<LayoutImageSearchResultBinding>>(
        R.layout.layout_image_search_result
    ) {
    override fun convert(
        helper: BaseDataBindingHolder<LayoutImageSearchResultBinding>,
        item: SearchResultItem
    ) {
        // The `!!` assumes the holder was created with data binding for this layout.
        val binding = helper.dataBinding!!
        binding.searchResultItem = item
        binding.imageView.setInitSize(item.width, item.height)
        binding.imageView.setLabelText(item.source)
        binding.imageView.setImageURI(item.imageUrl)
        binding.imageView.hierarchy.setProgressBarImage(ImageLoader.getProgressBar())

        // Chips appear in this fixed order: size, type, author and capability.
        val keywords = mutableListOf<String>()
        keywords.add(item.imageSize)
        keywords.add(item.imageType)
        keywords.add(item.authorName)
        keywords.add(item.imageCapability)

        val keywordAdapter = KeywordAdapter()
        keywordAdapter.setNewData(keywords)
        binding.recyclerView.adapter = keywordAdapter
        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
        }
        binding.recyclerView.layoutManager = layoutManager
        // This applies the binding variable now rather than on the next frame, so a recycled cell
        // does not briefly show the previous item.
        binding.executePendingBindings()
    }
}
