/*
 * Binds one top-level Aria entity to a group row of the expandable download list. update fills the
 * thumbnail and title from the entity's str when present, then branches on type. A group shows its
 * sub-entity count both in the text view and as the LabelRelativeLayout corner label, with the
 * button hidden. A single download hides the count, shows the button and clears the label. Only
 * DownloadEntity rows have their numeric state mapped to a button state.
 */
package com.welmelio.home.client.download.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import com.arialyy.aria.core.common.AbsEntity
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.welmelio.home.R
import com.welmelio.home.widget.LabelRelativeLayout
import com.welmelio.home.widget.download.DownloadButton
import com.welmelio.pixivhelper.illust.Illust
import com.facebook.drawee.view.SimpleDraweeView

class GroupHolder(view: View) {
    private var imageView: SimpleDraweeView = view.findViewById(R.id.image_view)
    private var titleTextView: TextView = view.findViewById(R.id.title)
    private var progressTextView: TextView = view.findViewById(R.id.progress_text)
    private var speedTextView: TextView = view.findViewById(R.id.speed_text)
    private var groupFinishTextView: TextView = view.findViewById(R.id.group_finish_text)
    private var downloadButton: DownloadButton = view.findViewById(R.id.download_button)
    private var container: LabelRelativeLayout= view.findViewById(R.id.container)
    fun update(entity: AbsEntity, context: Context) {
        entity.let {
            // A null str skips the image and title, leaving what a recycled row showed before.
            if (it.str != null) {
                val illust = Illust.fromJson(it.str)
                imageView.setImageURI(illust.thumbImageUrl)
                titleTextView.text = illust.title
            }
            progressTextView.text = it.convertFileSize
            speedTextView.text = it.convertSpeed

            if (it is DownloadGroupEntity) {
                groupFinishTextView.text = it.subEntities.size.toString()
                groupFinishTextView.visibility = View.VISIBLE
                downloadButton.visibility = View.INVISIBLE
                // A group of 12 sub-entities gets the label "12" followed by the page string.
                container.labelText=it.subEntities.size.toString()+context.getString(R.string.page)
                container.labelTextColor=context.getColor(R.color.white)
                container.labelBackgroundColor=context.getColor(R.color.colorPrimary)
                // The dimen resource is read as whole pixels.
                container.labelTextSize=context.resources.getDimensionPixelSize(R.dimen.text_micro)
            } else {
                groupFinishTextView.visibility = View.INVISIBLE
                downloadButton.visibility = View.VISIBLE
                // Clearing the text and making the background transparent stops a row recycled
                // from a group from showing the old label; the label text color and size stay as
                // they were set.
                container.labelText = ""
                container.labelBackgroundColor = context.getColor(android.R.color.transparent)
            }

            // map the task state to the button state
            if (it is DownloadEntity)
                when (it.state) {
                    3 -> downloadButton.setCurrentState(0)
                    4 -> downloadButton.setCurrentState(1)
                    6 -> downloadButton.setCurrentState(0)
                    1 -> downloadButton.setCurrentState(2)
                    7 -> downloadButton.setCurrentState(3)
                    else -> {
                        downloadButton.setCurrentState(3)
                    }
                }
        }
    }
}
