/*
 * Shows an original image beside its upscaled result and lets the user save the result into the
 * device gallery. Callers launch it through the companion start method, which packs the image URI
 * and result file path into the Intent; onCreate reads them back and passes them, with back and
 * download callbacks, to a Compose screen. Downloading runs saveResultToGallery, which checks the
 * path on the main thread, then saves on an IO coroutine, trying the MediaStore route on Android
 * 10 and later before falling back to a permission-checked legacy save. The isSavingResult flag is
 * Compose state shared with the screen: it is set before the coroutine starts and cleared on Main
 * when the coroutine finishes, is denied permission or fails.
 */
package com.welmelio.home.client.superresolution

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.home.helper.AlbumHelper
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Activity for comparing original and upscaled images.
 */
class SuperResolutionCompareActivity : BaseActivity() {
    private var originalImageUri: String? = null
    private var resultImagePath: String? = null
    /**
     * Backed by mutableStateOf so that changing it recomposes the screen, which receives it as
     * isSavingResult.
     */
    private var isSavingResult by mutableStateOf(false)
    /**
     * The SupervisorJob keeps one failed child from cancelling the scope, so later downloads can
     * still launch; the scope is cancelled in onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    companion object {
        private const val TAG = "SuperResolutionCompare"
        private const val EXTRA_ORIGINAL_URI = "extra_original_uri"
        private const val EXTRA_RESULT_PATH = "extra_result_path"

        // Either argument may be null; onCreate then reads null back and saveResultToGallery
        // reports that there is no result.
        fun start(context: Context, originalImageUri: String?, resultImagePath: String?) {
            val intent = Intent(context, SuperResolutionCompareActivity::class.java).apply {
                putExtra(EXTRA_ORIGINAL_URI, originalImageUri)
                putExtra(EXTRA_RESULT_PATH, resultImagePath)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read from the Intent in each onCreate rather than from savedInstanceState.
        originalImageUri = intent.getStringExtra(EXTRA_ORIGINAL_URI)
        resultImagePath = intent.getStringExtra(EXTRA_RESULT_PATH)

        setContent {
            PixivliteTheme {
                SuperResolutionCompareScreen(
                    originalImageUri = originalImageUri,
                    resultImagePath = resultImagePath,
                    onBack = { finish() },
                    onDownload = { saveResultToGallery() },
                    isSavingResult = isSavingResult
                )
            }
        }
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so that a pending save's withContext(Dispatchers.Main)
        // blocks do not run against a destroyed activity.
        scope.cancel()
        super.onDestroy()
    }

    private fun saveResultToGallery() {
        val currentResultPath = resultImagePath
        // Both checks run on the main thread and return before isSavingResult is set, so the flag
        // stays false on these paths.
        if (currentResultPath == null) {
            Toast.makeText(
                this,
                R.string.super_resolution_download_no_result,
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val resultFile = File(currentResultPath)
        if (!resultFile.exists()) {
            Toast.makeText(
                this,
                R.string.super_resolution_download_file_not_found,
                Toast.LENGTH_SHORT
            ).show()
            Log.e(TAG, "Download failed: result file not found at $currentResultPath")
            return
        }

        isSavingResult = true
        scope.launch(Dispatchers.IO) {
            try {
                val albumHelper = AlbumHelper(this@SuperResolutionCompareActivity)
                // The name is built from wall-clock milliseconds, so two saves in the same
                // millisecond would get the same name.
                val fileName = "SuperRes_${System.currentTimeMillis()}.png"

                // Try modern API first (Android 10+)
                val savedUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // An exception here becomes null, which sends control into the legacy branch
                    // below instead of the outer catch.
                    try {
                        Log.i(TAG, "Using modern MediaStore API for Android 10+")
                        albumHelper.saveImageToGalleryModern(fileName, resultFile)
                    } catch (e: Exception) {
                        Log.w(TAG, "Modern API failed, will try legacy method: ${e.message}", e)
                        null
                    }
                } else {
                    // Below Android 10 savedUri is always null, so the legacy branch always runs.
                    null
                }

                // If modern API failed or not available, use legacy method
                if (savedUri == null) {
                    Log.i(TAG, "Using legacy file-based save method")
                    // If permission is denied, the flag is reset and diagnostics are logged, and
                    // return@launch skips the success block.
                    if (!albumHelper.requestPermission()) {
                        withContext(Dispatchers.Main) {
                            isSavingResult = false
                            Toast.makeText(
                                this@SuperResolutionCompareActivity,
                                R.string.super_resolution_download_permission_denied,
                                Toast.LENGTH_LONG
                            ).show()
                            Log.w(TAG, "Download failed: permission denied")
                            Log.w(TAG, albumHelper.buildSaveDiagnostics())
                        }
                        return@launch
                    }
                    
                    // Its result is not used; any exception it throws goes to the outer catch,
                    // which reports the failure.
                    albumHelper.saveImageFileToGallery(fileName, resultFile)
                    Log.i(TAG, "Saved using legacy method")
                }

                withContext(Dispatchers.Main) {
                    isSavingResult = false
                    Toast.makeText(
                        this@SuperResolutionCompareActivity,
                        getString(R.string.super_resolution_download_success, fileName),
                        Toast.LENGTH_LONG
                    ).show()
                    // A non-null savedUri means the MediaStore route succeeded, so its URI is
                    // appended to the log line.
                    Log.i(TAG, "Successfully saved upscaled image: $fileName${if (savedUri != null) " (URI: $savedUri)" else ""}")
                }
            } catch (e: Exception) {
                // This catches failures from the AlbumHelper constructor, the permission request
                // and the legacy save; the toast shows the exception message or a fixed fallback.
                Log.e(TAG, "Failed to save upscaled image to gallery", e)
                withContext(Dispatchers.Main) {
                    isSavingResult = false
                    Toast.makeText(
                        this@SuperResolutionCompareActivity,
                        getString(R.string.super_resolution_download_failed, e.message ?: "Unknown error"),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
}
