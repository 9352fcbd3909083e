/*
 * Shows unfinished downloads in a staggered grid and lets the user resume, pause or delete each
 * one from a popup menu. onCreateView inflates the binding and calls initViews, which loads
 * records from the shared DownloadManager on an IO coroutine and hands them to the adapter on the
 * main thread. While registered as a DownloadListener, the fragment forwards progress, state and
 * cancel events to the adapter.
 */
package com.welmelio.home.client.download.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseFragment
import com.welmelio.home.client.download.core.DownloadListener
import com.welmelio.home.client.download.core.DownloadManager
import com.welmelio.home.client.download.core.DownloadTask
import com.welmelio.home.client.download.database.DownloadTable
import com.welmelio.home.databinding.FragmentDownloadManagerBinding
import com.welmelio.home.utils.ResourceUtils
import com.welmelio.home.widget.EmptyView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadManagerFragment: BaseFragment(), DownloadListener {

    private lateinit var layoutManager: StaggeredGridLayoutManager
    private lateinit var binding: FragmentDownloadManagerBinding

    private var emptyView: EmptyView? = null

    private val downloadAdapter = DownloadManagerAdapter()
    private val downloadList = ArrayList<DownloadTable>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This must run before initViews, which reads binding.recyclerView.
        binding = FragmentDownloadManagerBinding.inflate(inflater, container, false)
        initViews()
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registration pairs with removeRegister in onDestroy, so callbacks reach this fragment
        // only between those two points.
        DownloadManager.shared.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        DownloadManager.shared.removeRegister(this)
    }

    private fun initViews() {
        // load unfinished records in the background, then show them on the main thread
        val downloadManager = DownloadManager.shared
        // The query runs off the main thread, and setNewData is posted to Main because adapter
        // changes touch views. An empty result still reaches setNewData as an empty list, leaving
        // the adapter's empty view to show.
        CoroutineScope(Dispatchers.IO).launch {
            val allDownloadRecords = downloadManager.queryUnFinishedDownloadTable()
            if (allDownloadRecords.isNotEmpty()) {
                downloadList.addAll(allDownloadRecords)
            }
            CoroutineScope(Dispatchers.Main).launch {
                downloadAdapter.setNewData(downloadList)
            }
        }
        downloadAdapter.isAnimationFirstOnly = true
        layoutManager = StaggeredGridLayoutManager(
            ResourceUtils.spotlightSpanCount(context)
            , StaggeredGridLayoutManager.VERTICAL
        )
        binding.recyclerView.adapter = downloadAdapter
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.isItemViewSwipeEnabled = true

        // Without a context no EmptyView is made and emptyView stays null.
        this.context?.let {
            val view = EmptyView(it)
            emptyView = view
            downloadAdapter.setEmptyView(view)
        }
        downloadAdapter.setOnItemClickListener { adapter, view, position ->
            if (position in 0 until adapter.itemCount) {
                val item = (adapter.getItem(position) as DownloadTable)
                context?.let { ctx ->
                    val popup = PopupMenu(ctx, view)
                    val inflater = popup.menuInflater
                    inflater.inflate(R.menu.downloading_single_action, popup.menu)
                    popup.setOnMenuItemClickListener { menuItem ->
                        when (menuItem.itemId) {
                            R.id.resume -> {
                                DownloadManager.shared.resume(item)
                            }
                            R.id.pause -> {
                                DownloadManager.shared.pause(item)
                            }
                            R.id.delete -> {
                                // The row is removed from the adapter first so the list changes at
                                // once, then the record is deleted asynchronously.
                                downloadAdapter.remove(item)
                                DownloadManager.shared.deleteAsync(item)
                            }
                        }
                        // Returning false reports the menu click as not consumed.
                        false
                    }
                    popup.show()
                }
            }
        }
    }

    /**
     * Finish and pause redraw the row's state from task.table, and progress redraws its progress
     * from the same table.
     */
    override fun onFinished(task: DownloadTask) {
        downloadAdapter.updateState(task.table)
    }

    override fun onProgress(task: DownloadTask, progress: Float) {
        downloadAdapter.setProgress(task.table)
    }

    override fun onPause(task: DownloadTask) {
        downloadAdapter.updateState(task.table)
    }

    override fun onCancel(task: DownloadTask) {
        // Cancel drops the task's table from the adapter.
        downloadAdapter.removeDownloadTable(task.table)
    }
}
