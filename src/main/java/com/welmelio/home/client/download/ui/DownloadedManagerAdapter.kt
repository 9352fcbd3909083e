/*
 * Binds each DownloadTable row into a list item that shows the illustration thumbnail, its title,
 * the total length and the saved file path. The item's button either copies the file into the
 * gallery or opens it in a viewer. The button's label is also its state: updateButton shows "save"
 * when the path contains the app's package name and "open" otherwise. The click handler branches
 * on that label, and a successful save switches it to "open".
 */
package com.welmelio.home.client.download.ui

import android.app.AlertDialog
import android.content.Intent
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.AppUtils
import com.welmelio.home.R
import com.welmelio.home.client.download.core.DownloadManager
import com.welmelio.home.client.download.database.DownloadTable
import com.welmelio.home.helper.AlbumHelper
import com.welmelio.home.widget.imageview.LabelDraweeView
import com.welmelio.pixivhelper.illust.Illust
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class DownloadedManagerAdapter :
    BaseQuickAdapter<DownloadTable, BaseViewHolder>(R.layout.downloaded_manager_item) {

    override fun convert(helper: BaseViewHolder, item: DownloadTable) {
        val image = helper.getView<LabelDraweeView>(R.id.image_view)
        val title = helper.getView<TextView>(R.id.title)
        val progressText = helper.getView<TextView>(R.id.progress_text)
        val speedText = helper.getView<TextView>(R.id.speed_text)
        val saveButton = helper.getView<Button>(R.id.save_button)

        val illustValue = item.illustValue
        // The page label appears only for more than one page, e.g. pageCount 3 gives "3" followed
        // by the localized page string.
        if (item.pageCount > 1) {
            val pageCount = item.pageCount

            image.setLabelTextSize(context.resources.getDimensionPixelSize(R.dimen.text_micro))
            image.setLabelText(pageCount.toString() + context.getString(R.string.page))
            image.setLabelDistance(context.resources.getDimensionPixelSize(R.dimen.spacing_small))
            image.setLabelVisual(true)
        } else {
            image.setLabelVisual(false)
        }

        // The illustration is parsed from the stored JSON again on every bind.
        val illust = Illust.fromJson(illustValue)
        image.setImageURI(illust.thumbImageUrl)
        title.text = illust.title
        // The raw totalLength number is shown with no unit or formatting.
        progressText.text = item.totalLength.toString()

        // The click lambda captures filePath, so it uses the path worked out for this bind.
        var filePath = ""
        val id = illust.id.toString()
        if (item.pageCount > 1) {
            filePath = item.savedFile().absolutePath
            speedText.text = filePath
            updateButton(saveButton, filePath)
        } else {
            filePath = item.savedFile().absolutePath
            speedText.text = filePath
            updateButton(saveButton, filePath)
        }

        // Rows are recycled, so the listener is set again on each bind and replaces the one from
        // the row's earlier item.
        saveButton.setOnClickListener {

            if (saveButton.text == context.getString(R.string.save)) {
                val helper = AlbumHelper(context)
                // If permission is refused, only a toast appears and the label stays "save", so
                // the next tap tries again.
                val requested = helper.requestPermission()
                if (requested) {
                    // The second text line now shows whatever string saveImageFileToGallery
                    // returns in place of the original path.
                    speedText.text = helper.saveImageFileToGallery(id, File(filePath))
                    saveButton.setText(R.string.open)
                } else {
                    Toast.makeText(
                        context, R.string.permission_message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                val intent = Intent(Intent.ACTION_VIEW)
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the adapter's context is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                val uri = item.savedFileUri()
                // The grant flags let the chosen viewer read and write the URI from savedFileUri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.setDataAndType(uri, "image/*")
                context.startActivity(intent)
            }
        }
    }

    private fun getMimeType(url: String): String? {
        // The MIME type comes from the file extension, e.g. "x/y.png" gives "png", which maps to
        // "image/png".
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        return if (extension != null) {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        } else {
            null
        }
    }

    private fun whenFileNotExist(entity: DownloadTable, file: File) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.file_not_exist)
        builder.setCancelable(true)
        // Yes starts deleteById on the IO dispatcher in a new scope and does not wait for it, so
        // the dialog closes before the deletion finishes.
        builder.setPositiveButton(R.string.yes) { dialog, _ ->
            CoroutineScope(Dispatchers.IO).async {
                DownloadManager.shared.deleteById(entity.id)
            }
            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
        val dialog = builder.create()
        dialog.show()
    }

    private fun updateButton(button: Button, filename: String) {
        val appPackageName = AppUtils.getAppPackageName()
        // The check ignores case, so a path with the package name in any casing still gets the
        // "save" label.
        if (filename.contains(appPackageName, ignoreCase = true)) {
            button.setText(R.string.save)
        } else {
            button.setText(R.string.open)
        }
    }
}
