package com.welmelio.home.client.superresolution.batch

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.client.superresolution.SuperResolutionCompareActivity
import com.welmelio.home.client.superresolution.work.OutputFormat
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.home.notification.NotificationPermissionHelper
import com.zhenxiang.realesrgan.UpscalingModel
import kotlinx.coroutines.launch

/**
 * Batch super-resolution: picked images go into the Room queue, which BatchSuperResCoordinator
 * runs one at a time. A finished item opens in the compare screen, where it can be saved.
 */
class BatchSuperResActivity : BaseActivity() {

    private val coordinator by lazy { getCoordinator(applicationContext) }

    // New items take the queue defaults (PNG, X4_PLUS) and wait for Start.
    private val pickImages = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) {
            lifecycleScope.launch {
                coordinator.repository.addFromUris(uris, OutputFormat.PNG, UpscalingModel.X4_PLUS)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PixivliteTheme {
                BatchSuperResScreen(
                    coordinator = coordinator,
                    onBack = { finish() },
                    onOpenInfo = { startActivity(Intent(this, BatchSuperResInfoActivity::class.java)) },
                    onAddImages = { pickImages.launch("image/*") },
                    onViewOutput = { outputUri ->
                        SuperResolutionCompareActivity.start(this, null, Uri.parse(outputUri).path)
                    }
                )
            }
        }
    }

    // Hands the notification grant result back, so a start waiting on the opt-in continues.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        NotificationPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    companion object {
        /**
         * One coordinator per process: it observes the unique work for as long as the process
         * lives, so a new screen must not start a second observer.
         */
        private var coordinator: BatchSuperResCoordinator? = null

        @Synchronized
        private fun getCoordinator(context: Context): BatchSuperResCoordinator =
            coordinator ?: BatchSuperResCoordinator(context).also { coordinator = it }

        fun start(context: Context) {
            context.startActivity(Intent(context, BatchSuperResActivity::class.java))
        }
    }
}
