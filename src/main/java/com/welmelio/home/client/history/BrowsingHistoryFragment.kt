/*
 * Shows the illustration browsing history in the shared gallery list, newest first. Each load
 * reads every stored entry from HistoryHelper in one call, so load-more is turned off and the
 * refresh spinner is stopped after each pass. The clear button empties both history stores and
 * reloads the list.
 */
package com.welmelio.home.client.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.welmelio.home.client.base.BaseGalleryFragment
import com.welmelio.home.databinding.FragmentBrowsingHistoryBinding
import com.welmelio.home.widget.EmptyView
import com.welmelio.pixivhelper.illust.Illust
import com.chad.library.adapter.base.entity.MultiItemEntity

class BrowsingHistoryFragment : BaseGalleryFragment() {

    private lateinit var binding: FragmentBrowsingHistoryBinding
    private val historyHelper = HistoryHelper.instance

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBrowsingHistoryBinding.inflate(inflater, container, false)

        // Fills the base class fields here, so they are set before onViewCreated calls super.
        recyclerView = binding.recyclerView
        refreshLayout = binding.refreshLayout

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity?)?.apply {
            setSupportActionBar(binding.toolbar)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }

        binding.backButton.setOnClickListener { activity?.finish() }
        binding.floatingActionButton.setOnClickListener {
            recyclerView?.scrollToPosition(0)
        }
        binding.clearButton.setOnClickListener {
            historyHelper.clear()
            startLoading()
        }

        // The whole history arrives in one fetch, so there is no further page to request.
        galleryAdapter.loadMoreModule?.isEnableLoadMore = false

        startLoading(false)
    }

    override fun startLoading(isLoadingMore: Boolean) {
        (historyHelper.fetchAllHistory() as ArrayList<Illust>).let {
            galleryAdapter.setNewData(ArrayList<MultiItemEntity>(it))

            // Example: right after the clear button, both stores are empty, so this list is empty
            // and EmptyView is set.
            if (it.isEmpty()) {
                context?.let { context ->
                    galleryAdapter.setEmptyView(EmptyView(context))
                }
            }
        }

        refreshLayout?.isRefreshing = false
        galleryAdapter.loadMoreModule?.loadMoreComplete()
    }
}
