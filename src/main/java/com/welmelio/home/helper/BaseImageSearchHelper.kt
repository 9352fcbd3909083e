package com.welmelio.home.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.welmelio.home.R
import com.maning.mndialoglibrary.MProgressBarDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.jessyan.progressmanager.ProgressManager
import me.jessyan.progressmanager.body.ProgressInfo
import okhttp3.OkHttpClient
import java.io.ByteArrayOutputStream

/**
 * Shared parts of the image search helpers: the failure listener, the upload progress dialog,
 * the image compression before upload and the HTTP client whose uploads report progress.
 */
abstract class BaseImageSearchHelper : ImageSearchHelper {
    override var listener: ImageSearchHelper.OnImageSearchListener? = null

    private var progressDialog: MProgressBarDialog? = null

    protected val userAgent =
        "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36"

    /**
     * Request bodies sent through this client report their progress to the listeners added with
     * ProgressManager.addRequestListener for the request's URL.
     */
    protected val httpClient: OkHttpClient by lazy {
        ProgressManager.getInstance().with(OkHttpClient.Builder()).build()
    }

    /**
     * Helpers that receive a result page parse it here and open the result screen.
     */
    open fun parseHtml(context: Context, string: String) {}

    /**
     * Drops the previous search's dialog and shows a new one at 0%.
     */
    protected fun resetProgressDialog(context: Context) {
        dismissDialog()
        progressDialog = MProgressBarDialog.Builder(context).setStyle(1).build().also {
            it.showProgress(0, context.getString(R.string.image_uploading))
        }
    }

    /**
     * Called from the upload thread; the dialog is updated on the main thread.
     */
    protected fun updateDialogProgress(context: Context, progressInfo: ProgressInfo) {
        CoroutineScope(Dispatchers.Main).launch {
            progressDialog?.showProgress(
                progressInfo.percent.coerceAtLeast(0),
                context.getString(R.string.image_uploading)
            )
        }
    }

    protected fun dismissDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * Images larger than MAX_SIDE on a side are scaled down and sent as JPEG; smaller ones, and
     * data that does not decode as an image, are sent unchanged.
     */
    protected fun compressImage(data: ByteArray): ByteArray {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(data, 0, data.size, bounds)
        val longest = maxOf(bounds.outWidth, bounds.outHeight)
        if (longest <= MAX_SIDE) {
            return data
        }
        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return data
        val scale = MAX_SIDE.toFloat() / longest
        val scaled = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * scale).toInt().coerceAtLeast(1),
            (bitmap.height * scale).toInt().coerceAtLeast(1),
            true
        )
        val output = ByteArrayOutputStream()
        scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, output)
        return output.toByteArray()
    }

    companion object {
        private const val MAX_SIDE = 1200
        private const val JPEG_QUALITY = 90
    }
}
