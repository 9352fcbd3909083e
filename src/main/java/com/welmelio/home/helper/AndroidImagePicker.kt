package com.welmelio.home.helper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.facebook.drawee.view.SimpleDraweeView
import java.io.File

/**
 * Picks one image from the system picker for the activity, copies it into the cache directory
 * (imageFile) and shows it in the given view.
 */
class AndroidImagePicker(private val activity: Activity) {

    companion object {
        const val REQUEST_CODE_PICK_IMAGE = 0x1a01
    }

    /**
     * The picked image, copied into the cache; null until a pick succeeds.
     */
    @JvmField
    var imageFile: File? = null

    @Suppress("DEPRECATION")
    fun startPicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE)
        } catch (e: Exception) {
            // No app handles the picker intent.
            Toast.makeText(activity, e.localizedMessage, Toast.LENGTH_SHORT).show()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, imageView: SimpleDraweeView?) {
        if (requestCode != REQUEST_CODE_PICK_IMAGE || resultCode != Activity.RESULT_OK) return
        val uri = data?.data ?: return
        val file = copyToCache(uri) ?: return
        imageFile = file
        imageView?.setImageURI(Uri.fromFile(file), null)
    }

    private fun copyToCache(uri: Uri): File? {
        return try {
            val file = File(activity.cacheDir, "picked_image_${System.currentTimeMillis()}.jpg")
            activity.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            } ?: return null
            file
        } catch (e: Exception) {
            Toast.makeText(activity, e.localizedMessage, Toast.LENGTH_SHORT).show()
            null
        }
    }
}
