/*
 * Shows the pages of one illustration in a staggered grid, lets the user tick pages, and queues
 * the ticked ones for download. The Illust comes from the intent under IllustKey, and the tick
 * state is stored on each MetaPages object, so the flags set by taps and selectAll are the ones
 * startDownload filters later. While alive, the activity is registered with the shared
 * DownloadManager, and it passes each progress, pause, cancel and finish callback, with its
 * illust, to a DownloadHelper bound to the download button.
 */
package com.welmelio.home.client.download.ui

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.Toast
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.client.download.core.DownloadListener
import com.welmelio.home.client.download.core.DownloadManager
import com.welmelio.home.client.download.core.DownloadTask
import com.welmelio.home.databinding.ActivityMultiDownloadBinding
import com.welmelio.home.helper.DownloadHelper
import com.welmelio.home.utils.ResourceUtils
import com.welmelio.home.widget.EmptyView
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.illust.MetaPages
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MultiDownloadActivity : BaseActivity(), DownloadListener {
    private var downloadAdapter = MultiDownloadAdapter()
    private lateinit var binding: ActivityMultiDownloadBinding
    private lateinit var layoutManager: StaggeredGridLayoutManager
    /**
     * Starts empty and is replaced in onCreate by the illustration's page list, so grid positions
     * index straight into it.
     */
    private var images = ArrayList<MetaPages>()
    private lateinit var emptyView: EmptyView
    private lateinit var illust: Illust
    private lateinit var downloadHelper: DownloadHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the view is built and removed in onDestroy, so download callbacks
        // reach this activity only while it exists.
        DownloadManager.shared.register(this)
        binding = ActivityMultiDownloadBinding.inflate(layoutInflater)
        val column = ResourceUtils.getMediumImageCount(this)
        layoutManager = StaggeredGridLayoutManager(column, StaggeredGridLayoutManager.VERTICAL)
        emptyView = EmptyView(this)
        // The extra is required: the !! throws if the intent carries no Illust under IllustKey.
        illust = intent.getParcelableExtra(IllustKey)!!
        downloadHelper = DownloadHelper(binding.downloadButton)
        // Works out the button's initial state on the IO dispatcher rather than on the main
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            downloadHelper.updateButtonStatus(illust)
        }
        // Tapping the title ticks every page; nothing here unticks them all.
        binding.title.setOnClickListener {
            selectAll()
        }
        images = illust.meta_pages
        setContentView(binding.root)
        downloadAdapter.illust = illust
        setupView()
    }

    override fun onDestroy() {
        super.onDestroy()
        DownloadManager.shared.removeRegister(this)
    }

    /**
     * Only sets flags to true, then rebinds every row so convert redraws each checkbox from its
     * flag.
     */
    private fun selectAll() {
        for (image in images) {
            image.selected = true
        }
        downloadAdapter.notifyDataSetChanged()
    }

    private fun setupView() {
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        binding.recyclerView.layoutManager = layoutManager
        downloadAdapter.animationEnable = true
        downloadAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom)
        downloadAdapter.setNewData(images)
        binding.recyclerView.adapter = downloadAdapter
        binding.backButton.setOnClickListener {
            finish()
        }
        // Flips the tapped page's flag and repaints only that row's checkbox in place, without
        // asking the adapter to rebind.
        downloadAdapter.setOnItemClickListener { _, view, position ->
            val button = view.findViewById<ImageButton>(R.id.checked_button)
            val image = images[position]
            image.selected = !image.selected
            button.setImageResource(if (image.selected) R.drawable.checked else R.drawable.unchecked)
        }
        binding.downloadButton.setOnClickListener {
            startDownload()
        }
        // Returning true consumes the long press; the only visible effect is the warning when no
        // page is ticked.
        binding.downloadButton.setOnLongClickListener {
            val selectImages = illust.meta_pages.filter { it -> it.selected }
            if (selectImages.isEmpty()) {
                Toast.makeText(this, R.string.select_empty, Toast.LENGTH_SHORT).show()
            }
            true
        }
    }

    /**
     * For example, with pages 0 and 2 ticked, this queues two single-page downloads, for index 0
     * and for index 2, each in its own IO coroutine. It then opens the download manager screen at
     * once, without waiting for those coroutines.
     */
    private fun startDownload() {
        val selectImages = illust.meta_pages.filter { it -> it.selected }
        if (selectImages.isEmpty()) {
            Toast.makeText(this, R.string.select_empty, Toast.LENGTH_SHORT).show()
        } else {
            val groupStoreMethod = DownloadSettings.groupStoreMethod
            // Each selected page is queued separately by its index in the original page list
            for (image in selectImages) {
                val index = illust.meta_pages.indexOf(image)
                CoroutineScope(Dispatchers.IO).launch {
                    DownloadManager.shared.addIllust(illust, intArrayOf(index))
                }
            }
            intent = Intent(this, DownloadManagerActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onProgress(task: DownloadTask, progress: Float) {
        downloadHelper.onProgress(task, illust, progress)
    }

    override fun onCancel(task: DownloadTask) {
        downloadHelper.onCancel(task, illust)
    }

    override fun onFinished(task: DownloadTask) {
        downloadHelper.onFinished(task, illust)
    }

    override fun onPause(task: DownloadTask) {
        downloadHelper.onPause(task, illust)
    }

    companion object {
        /**
         * The intent-extra key under which callers must put the Illust before starting this
         * activity.
         */
        const val IllustKey = "MultiDownloadActivity"
    }
}
