/*
 * Shows finished downloads in a swipeable staggered grid and keeps it in step with the shared
 * download manager. The fragment registers itself as a listener once its activity exists and
 * unregisters in onDestroy. On view creation, finished records are loaded on an IO coroutine into
 * downloadList and handed to the adapter on the main thread. Each task reported as finished is
 * appended to the grid, and choosing an item's swipe menu deletes its record by id in the
 * background while removing the row at once.
 */
package com.welmelio.home.client.download.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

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
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadedManagerFragment : BaseFragment(), DownloadListener {
    private lateinit var binding: FragmentDownloadManagerBinding
    val downloadAdapter = DownloadedManagerAdapter()
    private lateinit var layoutManager: StaggeredGridLayoutManager
    private lateinit var emptyView: EmptyView
    val downloadList = arrayListOf<DownloadTable>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        DownloadManager.shared.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDownloadManagerBinding.inflate(inflater, container, false)
        initViews()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        DownloadManager.shared.removeRegister(this)
    }

    private fun initViews() {
        // The query runs off the main thread; the nested Main launch then hands the list to the
        // adapter, since adapter updates touch views and must happen on the UI thread.
        CoroutineScope(Dispatchers.IO).launch {
            val downloadFinished = DownloadManager.shared.queryFinished()
            downloadList.addAll(downloadFinished)

            CoroutineScope(Dispatchers.Main).launch {
                downloadAdapter.setNewData(downloadList)
            }
        }

        downloadAdapter.isAnimationFirstOnly = true

        // Column count comes from ResourceUtils for the current context, and items flow
        // vertically.
        layoutManager = StaggeredGridLayoutManager(
            ResourceUtils.spotlightSpanCount(context),
            StaggeredGridLayoutManager.VERTICAL
        )

        binding.recyclerView.setSwipeMenuCreator(swipeMenuCreator)

        binding.recyclerView.setOnItemMenuClickListener { menuBridge, position ->
            menuBridge.closeMenu()
            // The item is read before the row is removed so its id is still available for the
            // delete.
            val downloadTable = downloadAdapter.getItem(position)

            // The database delete runs asynchronously while the row is removed immediately, so the
            // list does not wait for storage.
            CoroutineScope(Dispatchers.IO).launch {
                DownloadManager.shared.deleteById(downloadTable.id)
            }

            downloadAdapter.remove(position)
        }

        binding.recyclerView.adapter = downloadAdapter
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.isItemViewSwipeEnabled = true

        // EmptyView is built with a non-null Context.
        context?.let {
            emptyView = EmptyView(it)
        }

        downloadAdapter.setEmptyView(emptyView)
    }

    /**
     * Appends the finished task's table record to the end of the grid.
     */
    override fun onFinished(task: DownloadTask) {
        downloadAdapter.addData(task.table)
    }

    override fun onCancel(task: DownloadTask) {

    }

    /**
     * Builds one right-side menu item with the close drawable at full row height; the left menu
     * and view type are not used.
     */
    private val swipeMenuCreator = SwipeMenuCreator { _, rightMenu, _ ->
        val closeItem = SwipeMenuItem(context)
        closeItem.setImage(context?.getDrawable(R.drawable.close_button))
        closeItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        rightMenu.addMenuItem(closeItem)
    }

    /**
     * Progress, cancel and pause callbacks leave this list unchanged.
     */
    override fun onProgress(task: DownloadTask, progress: Float) {

    }

    override fun onPause(task: DownloadTask) {

    }
}
