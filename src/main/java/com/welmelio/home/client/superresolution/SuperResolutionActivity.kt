/*
 * Upscales one image through a background worker and keeps the screen in step with it. onCreate
 * reads the image URL, loads its dimensions with Coil, and starts a collector on the worker
 * manager's progress flow. A run request passes a notification opt-in, then a premium or
 * usage-quota check. It then writes the image to a temp PNG and hands it to the manager. The
 * collector copies the finished output into the cache and consumes a use. All UI state lives in
 * Compose snapshot fields that setContent reads, and the download, memory-trim and destroy paths
 * reset the same fields.
 */
package com.welmelio.home.client.superresolution

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.graphics.drawable.toBitmap

import com.welmelio.home.R
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.client.premium.PremiumIndexView
import com.welmelio.home.client.superresolution.batch.BatchSuperResActivity
import com.welmelio.home.client.superresolution.work.OutputFormat
import com.welmelio.home.client.superresolution.work.RealESRGANWorker
import com.welmelio.home.client.superresolution.work.RealESRGANWorkerManager
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.home.helper.AlbumHelper
import com.welmelio.home.notification.NotificationPermissionHelper
import com.welmelio.home.utils.isPremiumUser
import com.zhenxiang.realesrgan.UpscalingModel

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State is held in Compose snapshot fields, so each write from the collector, a run or a download
 * makes SuperResolutionScreen recompose with the new values.
 */
class SuperResolutionActivity : BaseActivity() {

    /**
     * SupervisorJob keeps one failing child, such as a save, from cancelling the progress
     * collector. onDestroy uses cancelChildren rather than cancel, so the scope can still launch
     * afterwards.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Built on first use with applicationContext, so the manager never holds this activity.
     */
    private val superImageWorkerManager: RealESRGANWorkerManager by lazy {
        RealESRGANWorkerManager(applicationContext)
    }

    /**
     * Null means no image was passed; loadOriginalImageInfo and onRunRequest then return at once.
     */
    var imageUrl: String? = null
    private var isRunning by mutableStateOf(false)
    private var isSavingResult by mutableStateOf(false)
    /**
     * Fraction from 0 to 1 for the progress bar, or null when progress is unknown.
     */
    private var workerProgress by mutableStateOf<Float?>(null)
    private var resultPath by mutableStateOf<String?>(null)
    private var runLog by mutableStateOf("")
    private var originalInputFilePath by mutableStateOf<String?>(null)
    private var originalImageWidth by mutableIntStateOf(0)
    private var originalImageHeight by mutableIntStateOf(0)
    /**
     * -1 marks the size as unknown until a run writes the temp input file and measures it.
     */
    private var originalFileSizeBytes by mutableLongStateOf(-1L)
    /**
     * Mirror of SuperResolutionUsageManager's count, re-read after each consumed use or ad reward.
     */
    private var remainingCountState by mutableIntStateOf(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL)
        remainingCountState = SuperResolutionUsageManager.getRemainingCount(this)

        // Load original image info
        scope.launch {
            loadOriginalImageInfo()
        }

        // Observe Worker progress
        scope.launch {
            // Only the second element of each emitted pair is read. Running at p = 42.5 gives
            // workerProgress 0.425 and "Worker: 42%". Any p outside 0..100 gives a null fraction
            // and the "running…" text. A Running emission also sets isRunning, so the screen shows
            // busy even when this instance did not start the run.
            superImageWorkerManager.workProgressFlow.collect { pair ->
                val progress = pair?.second
                when (progress) {
                    is RealESRGANWorker.Progress.Running -> {
                        isRunning = true
                        val p = progress.progress
                        workerProgress = if (p in 0f..100f) p / 100f else null
                        runLog = if (p in 0f..100f) "Worker: ${p.toInt()}%" else "Worker: running…"
                    }
                    is RealESRGANWorker.Progress.Success -> {
                        isRunning = false
                        workerProgress = null
                        runLog = "Worker finished in ${progress.executionTime}ms"
                        // Copy output to cache and set result path for compare/download.
                        val cacheDirFile = File(cacheDir, "superres_output_${System.currentTimeMillis()}.png")
                        // A thrown error while copying is only logged and leaves resultPath as it
                        // was, which is null after runViaSuperImageWorker cleared it.
                        runCatching {
                            contentResolver.openInputStream(progress.outputFileUri)?.use { input ->
                                FileOutputStream(cacheDirFile).use { out -> input.copyTo(out) }
                            }
                            resultPath = cacheDirFile.absolutePath
                        }.onFailure { e ->
                            Log.e(TAG, "Failed to copy Worker output to cache", e)
                        }

                        // Consume one use after successful upscaling (non-premium users only)
                        if (!isPremiumUser(this@SuperResolutionActivity)) {
                            SuperResolutionUsageManager.consumeOne(this@SuperResolutionActivity)
                            remainingCountState = SuperResolutionUsageManager.getRemainingCount(this@SuperResolutionActivity)
                            Log.i(TAG, "Worker success: consumed 1 use, remaining: $remainingCountState")
                        }

                        // Clear progress after Success
                        superImageWorkerManager.clearCurrentWorkProgress()
                    }
                    is RealESRGANWorker.Progress.Failed -> {
                        isRunning = false
                        workerProgress = null
                        runLog = "Worker failed: ${progress.error}"
                        // Clear progress after Failed
                        superImageWorkerManager.clearCurrentWorkProgress()
                    }
                    // Only the progress bar is reset here. isRunning keeps whatever
                    // runViaSuperImageWorker or a Running emission set, until Success or Failed
                    // arrives.
                    null -> {
                        workerProgress = null
                    }
                }
            }
        }

        // isPremiumUser is evaluated again on each recomposition, so the flag follows the current
        // premium state rather than the state at creation.
        setContent {
            PixivliteTheme {
                SuperResolutionScreen(
                    imageUrl = imageUrl,
                    onBack = { finish() },
                    onOpenBatch = {
                        if (!isPremiumUser(this)) {
                            PremiumIndexView(this).showDialog()
                        } else {
                            BatchSuperResActivity.start(this)
                        }
                    },
                    onOpenCompare = { origin, result ->
                        SuperResolutionCompareActivity.start(this, origin, result)
                    },
                    onDownload = { onDownloadResult() },
                    isSavingResult = isSavingResult,
                    isRunning = isRunning,
                    runProgress = workerProgress,
                    resultPath = resultPath,
                    runLog = runLog,
                    onRunRequest = { scaleIndex -> onRunRequest(scaleIndex) },
                    originalInputFilePath = originalInputFilePath,
                    originalImageWidth = originalImageWidth,
                    originalImageHeight = originalImageHeight,
                    originalFileSizeBytes = originalFileSizeBytes,
                    remainingUses = remainingCountState,
                    isPremiumUser = isPremiumUser(this@SuperResolutionActivity)
                )
            }
        }
    }

    // Hands the notification grant result back, so the run waiting on the opt-in continues.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        NotificationPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    /**
     * The path and file-existence checks run on the main thread before any saving starts. A result
     * cleared by onTrimMemory therefore reports "no result", and a deleted cache file reports "not
     * found".
     */
    private fun onDownloadResult() {
        val path = resultPath
        if (path == null) {
            Toast.makeText(this, R.string.super_resolution_download_no_result, Toast.LENGTH_SHORT).show()
            return
        }
        val file = File(path)
        if (!file.exists()) {
            Toast.makeText(this, R.string.super_resolution_download_file_not_found, Toast.LENGTH_SHORT).show()
            Log.e(TAG, "Download failed: result file not found at $path")
            return
        }
        // Set before launching so the UI shows saving at once. Each exit from the coroutine below
        // resets it on Main.
        isSavingResult = true
        scope.launch(Dispatchers.IO) {
            try {
                val albumHelper = AlbumHelper(this@SuperResolutionActivity)
                // The same name is used by both save paths and is shown in the success toast.
                val fileName = "SuperRes_${System.currentTimeMillis()}.png"
                var savedUri: android.net.Uri? = null

                // Try modern API first (Android 10+)
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    try {
                        Log.i(TAG, "Using modern MediaStore API for Android 10+")
                        savedUri = albumHelper.saveImageToGalleryModern(fileName, file)
                    } catch (e: Exception) {
                        Log.w(TAG, "Modern API failed, will try legacy method: ${e.message}", e)
                        // Continue to legacy method below
                    }
                }

                // Fallback to legacy method (Android 9 and below, or if modern API failed)
                if (savedUri == null) {
                    Log.i(TAG, "Using legacy file-based save method")
                    // Without the storage grant, saving stops here and the permission toast plus
                    // diagnostics are shown instead.
                    if (!albumHelper.requestPermission()) {
                        withContext(Dispatchers.Main) {
                            isSavingResult = false
                            Toast.makeText(
                                this@SuperResolutionActivity,
                                R.string.super_resolution_download_permission_denied,
                                Toast.LENGTH_LONG
                            ).show()
                            Log.w(TAG, "Download failed: permission denied")
                            Log.w(TAG, albumHelper.buildSaveDiagnostics())
                        }
                        return@launch
                    }

                    // The legacy result is not stored in savedUri, so the success log below shows
                    // a URI only for the MediaStore path.
                    val outputFile = albumHelper.saveImageFileToGallery(fileName, file)
                    Log.i(TAG, "Saved using legacy method to: $outputFile")
                }

                withContext(Dispatchers.Main) {
                    isSavingResult = false
                    Toast.makeText(
                        this@SuperResolutionActivity,
                        getString(R.string.super_resolution_download_success, fileName),
                        Toast.LENGTH_LONG
                    ).show()
                    Log.i(TAG, "Successfully saved upscaled image: $fileName" +
                            (if (savedUri != null) " (URI: $savedUri)" else ""))
                }
            } catch (e: Exception) {
                // Catches errors from AlbumHelper construction and from the legacy save.
                // Modern-path errors were already caught above.
                Log.e(TAG, "Failed to save upscaled image to gallery", e)
                withContext(Dispatchers.Main) {
                    isSavingResult = false
                    Toast.makeText(
                        this@SuperResolutionActivity,
                        getString(R.string.super_resolution_download_failed, e.message ?: "Unknown error"),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * System callback for memory pressure during activity lifecycle.
     * Called when the system decides memory should be trimmed.
     *
     * TRIM_MEMORY_COMPLETE (level 80): clear all caches
     * TRIM_MEMORY_BACKGROUND (level 40): clear result references
     * TRIM_MEMORY_RUNNING_LOW (level 10): request GC
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Log.w(TAG, "onTrimMemory: level=$level")

        // Branches go from highest to lowest threshold so each level matches at most one. Level 60
        // (TRIM_MEMORY_MODERATE) takes the background branch. Level 20 (TRIM_MEMORY_UI_HIDDEN)
        // takes the running-low branch. Level 5 matches none.
        when {
            level >= TRIM_MEMORY_COMPLETE -> {
                Log.w(TAG, "CRITICAL memory pressure - clearing all caches")
                clearMemoryAggressively()
            }
            level >= TRIM_MEMORY_BACKGROUND -> {
                Log.w(TAG, "MODERATE memory pressure - clearing result cache")
                // Clearing the paths hides the result and the compare input in the UI, and makes
                // download report "no result". The files stay on disk.
                resultPath = null
                originalInputFilePath = null
                // Suggest GC for moderate pressure
                System.gc()
            }
            level >= TRIM_MEMORY_RUNNING_LOW -> {
                Log.w(TAG, "LOW memory in foreground - requesting GC")
                System.gc()
            }
        }
    }

    /**
     * System callback when device is critically low on memory.
     * This should clear all possible caches immediately.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        Log.e(TAG, "onLowMemory called - system critically low on memory")
        clearMemoryAggressively()
    }

    /**
     * Aggressively clear all possible memory caches and state.
     * Called in response to critical memory pressure.
     */
    private fun clearMemoryAggressively() {
        // Clear all path references
        resultPath = null
        // Unlike the background trim, this also empties the run log.
        originalInputFilePath = null
        runLog = ""

        // Clear Coil memory cache
        try {
            // Only the singleton loader's memory cache is cleared. The loaders that
            // loadOriginalImageInfo and runViaSuperImageWorker create are separate instances that
            // this does not reach.
            val imageLoader = coil.Coil.imageLoader(this)
            imageLoader.memoryCache?.clear()
            Log.i(TAG, "Cleared Coil memory cache")
        } catch (e: Exception) {
            Log.w(TAG, "Failed to clear Coil cache", e)
        }

        // Request garbage collection
        System.gc()

        Log.i(TAG, "Aggressive memory cleanup completed")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the progress collector and any in-flight load, run preparation or save. Work
        // already handed to the worker manager is not cancelled here.
        scope.coroutineContext.cancelChildren()
        // Clear references to help with GC
        resultPath = null
        originalInputFilePath = null
        Log.i(TAG, "Activity destroyed, references cleared")

        // Delayed GC after references are cleared
        scope.launch(Dispatchers.IO) {
            delay(500)
            System.gc()
            Log.i(TAG, "Delayed GC completed")
        }
    }

    /**
     * Fills in only the width and height, so the screen can show them before a run. The file size
     * is left at -1 until runViaSuperImageWorker measures its temp file.
     */
    private suspend fun loadOriginalImageInfo() {
        val url = imageUrl
        if (url == null) {
            Log.w(TAG, "loadOriginalImageInfo: imageUrl is null")
            return
        }

        Log.i(TAG, "loadOriginalImageInfo: start loading from $url")

        withContext(Dispatchers.IO) {
            try {
                val loader = coil.ImageLoader(this@SuperResolutionActivity)
                // allowHardware(false) asks Coil for a software bitmap instead of a hardware one.
                val request = coil.request.ImageRequest.Builder(this@SuperResolutionActivity)
                    .data(url)
                    .allowHardware(false)
                    .build()

                Log.i(TAG, "loadOriginalImageInfo: executing image request")
                val result = loader.execute(request)

                if (result is coil.request.SuccessResult) {
                    val bitmap = result.drawable.let { drawable ->
                        when (drawable) {
                            is BitmapDrawable -> drawable.bitmap ?: drawable.toBitmap()
                            else -> drawable.toBitmap()
                        }
                    }

                    Log.i(TAG, "loadOriginalImageInfo: image loaded successfully, size=${bitmap.width}x${bitmap.height}")

                    // State writes are moved to Main because this block runs on IO.
                    withContext(Dispatchers.Main) {
                        // Store dimensions only; file size will be calculated after creating input file
                        originalImageWidth = bitmap.width
                        originalImageHeight = bitmap.height
                        Log.i(TAG, "loadOriginalImageInfo: updated UI state - width=$originalImageWidth, height=$originalImageHeight")
                    }

                    bitmap.recycle()
                } else {
                    Log.e(TAG, "loadOriginalImageInfo: failed to load image, result=$result")
                }
            } catch (e: Exception) {
                Log.e(TAG, "loadOriginalImageInfo: exception", e)
            }
        }
    }

    private fun onRunRequest(scaleIndex: Int) {
        // The isRunning guard drops taps while a run is being prepared or the worker reports
        // progress. A null imageUrl leaves nothing to upscale.
        if (isRunning || imageUrl == null) return

        // The quota is only checked here and not consumed. The use is taken when the collector
        // sees Success.
        val runAfterOptIn: () -> Unit = {
            val isPremium = isPremiumUser(this@SuperResolutionActivity)
            if (isPremium) {
                // Premium users can always use the feature
                runViaSuperImageWorker(scaleIndex)
            } else {
                // Non-premium users: check remaining count
                val remaining = SuperResolutionUsageManager.getRemainingCount(this@SuperResolutionActivity)
                if (remaining > 0) {
                    // Has uses remaining, proceed with execution
                    runViaSuperImageWorker(scaleIndex)
                } else {
                    // No uses remaining, show choice dialog
                    showNoUsesChoiceDialogForWorker(scaleIndex)
                }
            }
        }

        // When the helper reports the runtime notification grant is needed, the run waits until
        // onRequestPermissionsResult passes the result to the helper. Otherwise it starts at once.
        if (NotificationPermissionHelper.needsRuntimePostNotifications(this)) {
            NotificationPermissionHelper.runAfterNotificationOptIn(
                this as androidx.appcompat.app.AppCompatActivity,
                runAfterOptIn
            )
        } else {
            runAfterOptIn()
        }
    }

    private fun runViaSuperImageWorker(scaleIndex: Int) {
        val url = imageUrl ?: return
        // These writes happen on Main before the launch, so the old result disappears and
        // isRunning blocks a second request straight away.
        resultPath = null
        isRunning = true
        workerProgress = null
        runLog = "Preparing input for Worker…"
        scope.launch(Dispatchers.IO) {
            try {
                val loader = coil.ImageLoader(this@SuperResolutionActivity)
                val request = coil.request.ImageRequest.Builder(this@SuperResolutionActivity)
                    .data(url)
                    .build()
                val result = loader.execute(request)
                if (result !is coil.request.SuccessResult) {
                    withContext(Dispatchers.Main) {
                        isRunning = false
                        runLog = "Failed to load image"
                    }
                    return@launch
                }
                // The image is decoded again here rather than reusing the bitmap from
                // loadOriginalImageInfo, which was already recycled.
                val bitmap = result.drawable.toBitmap()
                val inputFile = superImageWorkerManager.createTempImageFile()
                inputFile.let { file ->
                    FileOutputStream(file).use { out ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    }
                }

                // Store original image info for display
                withContext(Dispatchers.Main) {
                    originalInputFilePath = inputFile.absolutePath
                    originalImageWidth = bitmap.width
                    originalImageHeight = bitmap.height
                    // This is the size of the PNG written here, not of the downloaded file. It
                    // replaces the -1 placeholder.
                    originalFileSizeBytes = inputFile.length()
                    Log.i(TAG, "Original image info: ${bitmap.width}x${bitmap.height}, ${inputFile.length()} bytes")
                }

                bitmap.recycle()

                // Index 0 maps to X2_PLUS and 1 to X4_PLUS. Any other index, negative ones
                // included, maps to X4_PLUS_ANIME.
                val model = when (scaleIndex) {
                    0 -> UpscalingModel.X2_PLUS
                    1 -> UpscalingModel.X4_PLUS
                    else -> UpscalingModel.X4_PLUS_ANIME
                }
                // Only the temp file's name is passed, not its full path.
                val inputData = RealESRGANWorker.InputData(
                    "input.png",
                    inputFile.name,
                    OutputFormat.PNG,
                    model
                )
                withContext(Dispatchers.Main) {
                    // After this call, progress returns only through the collector started in
                    // onCreate. isRunning stays true until Success or Failed arrives there.
                    superImageWorkerManager.beginWork(inputData)
                }
            } catch (e: Exception) {
                // Failures while decoding, writing the temp file or starting work leave no run
                // queued, so the busy flag is reset for a retry.
                Log.e(TAG, "runViaSuperImageWorker failed", e)
                withContext(Dispatchers.Main) {
                    isRunning = false
                    runLog = "Error: ${e.message}"
                }
            }
        }
    }

    /**
     * Shows a dialog when user has no remaining uses before executing Worker-based upscaling.
     * If user watches ad and earns reward, automatically proceeds with the upscaling operation.
     */
    private fun showNoUsesChoiceDialogForWorker(scaleIndex: Int) {
        // Dismissing the dialog, which setCancelable allows, runs nothing. The request is simply
        // dropped and can be made again.
        AlertDialog.Builder(this)
            .setTitle(R.string.super_resolution_no_uses_dialog_title)
            .setMessage(R.string.super_resolution_no_uses_dialog_message)
            .setPositiveButton(R.string.super_resolution_choice_watch_ad) { _, _ ->
                val adProvider = SuperResolutionRewardedAdProviderHolder.provider
                // With no provider registered in the holder, no ad can be shown, and only a toast
                // appears.
                if (adProvider != null) {
                    adProvider.showRewardedAd(
                        activity = this,
                        onRewardEarned = {
                            SuperResolutionUsageManager.addReward(this)
                            val newRemaining = SuperResolutionUsageManager.getRemainingCount(this)
                            remainingCountState = newRemaining

                            if (newRemaining > 0) {
                                Log.i(TAG, "Ad reward verified, remaining uses: $newRemaining, starting upscale")
                                // Reward applied, proceed with operation
                                runViaSuperImageWorker(scaleIndex)
                            } else {
                                Log.e(TAG, "Ad reward failed to apply, remaining: $newRemaining")
                                Toast.makeText(
                                    this,
                                    R.string.super_resolution_reward_failed,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        },
                        onAdFailed = {
                            Toast.makeText(
                                this,
                                R.string.super_resolution_ad_failed,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    )
                } else {
                    Toast.makeText(
                        this,
                        R.string.super_resolution_no_ad_available,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            .setNegativeButton(R.string.super_resolution_choice_purchase_full) { _, _ ->
                PremiumIndexView(this).showDialog()
            }
            .setCancelable(true)
            .show()
    }

    companion object {
        private const val TAG = "SuperResolutionActivity"
        private const val EXTRA_IMAGE_URL = "extra_image_url"

        /**
         * A null imageUrl is still put in the intent. The activity then opens, but loading and
         * running do nothing.
         */
        fun start(context: Context, imageUrl: String?) {
            val intent = Intent(context, SuperResolutionActivity::class.java)
            intent.putExtra(EXTRA_IMAGE_URL, imageUrl)
            context.startActivity(intent)
        }
    }
}
