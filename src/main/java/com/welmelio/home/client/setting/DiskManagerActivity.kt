/*
 * Shows storage use in three progress bars: the file system that holds the download root, the
 * compress capacity, and the ugoria directory capacity. The last two are measured against the
 * total downloaded file capacity. The first two bars are filled on the main thread in onCreate.
 * The ugoria directory size is computed on an IO coroutine and posted back to the main thread.
 * Each clear button deletes its files through DownloadManager.shared, measures again and refreshes
 * its bar.
 */
package com.welmelio.home.client.setting

import android.os.Bundle

import com.blankj.utilcode.util.FileUtils
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.client.download.core.DownloadManager
import com.welmelio.home.databinding.ActivityDiskManagerBinding
import com.welmelio.home.utils.displayCapacity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DiskManagerActivity : BaseActivity() {

    /**
     * Assigned in onCreate before updateView reads it.
     */
    lateinit var binding: ActivityDiskManagerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDiskManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        updateView()
    }

    private fun updateView() {
        binding.backButton.setOnClickListener {
            finish()
        }

        val dir = DownloadManager.downloadRootFile()
        val free = FileUtils.getFsAvailableSize(dir.absolutePath)
        val total = FileUtils.getFsTotalSize(dir.absolutePath)
        // For example, a 64 GB volume with 20 GB free gives usage 44 GB, drawn as 44 out of 64.
        val usage = total - free
        binding.progressBarSystem.max = total
        binding.progressBarSystem.progress = usage
        binding.progressBarSystem.progressText = usage.displayCapacity()

        val downloadFileTotal = DownloadManager.shared.downloadFileTotalCapacity()
        val downloadCompressTotal = DownloadManager.shared.downloadCompressCapacity()
        // The max is total downloaded capacity, so the bar shows how much of the downloads the
        // compressed files take up.
        binding.progressBarUgoriaCompress.max = downloadFileTotal
        binding.progressBarUgoriaCompress.progress = downloadCompressTotal
        binding.progressBarUgoriaCompress.progressText = downloadCompressTotal.displayCapacity()
        binding.ugoriaCompressClearButton.setOnClickListener {
            DownloadManager.shared.removeAllCompressFile()

            val left = DownloadManager.shared.downloadCompressCapacity()
            // The max is read again because removing compressed files also lowers the total
            // downloaded capacity.
            binding.progressBarUgoriaCompress.max = DownloadManager.shared.downloadFileTotalCapacity()
            binding.progressBarUgoriaCompress.progress = left
            binding.progressBarUgoriaCompress.progressText = left.displayCapacity()
        }

        // Measuring the directory can be slow, so it runs off the main thread. Views must be
        // updated on Main, hence the nested launch.
        CoroutineScope(Dispatchers.IO).launch {
            val capacity = DownloadManager.shared.ugoriaDirectoryCapacity()
            CoroutineScope(Dispatchers.Main).launch {
                binding.progressBarUgoriaExtract.max = downloadFileTotal
                binding.progressBarUgoriaExtract.progress = capacity
                binding.progressBarUgoriaExtract.progressText = capacity.displayCapacity()
            }
            binding.ugoriaExtractClearButton.setOnClickListener {
                // Deleting and measuring again run on IO, and only progress and text are refreshed
                // on Main. The bar's max keeps its earlier value.
                CoroutineScope(Dispatchers.IO).launch {
                    DownloadManager.shared.removeUgoriaDirectory()
                    val left = DownloadManager.shared.ugoriaDirectoryCapacity()
                    CoroutineScope(Dispatchers.Main).launch {
                        binding.progressBarUgoriaExtract.progress = left
                        binding.progressBarUgoriaExtract.progressText = left.displayCapacity()
                    }
                }
            }
        }
    }

}
