/*
 * Binds one sub-entity of a group download to a child row of the expandable list. Views are looked
 * up once in the constructor, so a recycled row only needs update. update parses the entity's str
 * as Illust JSON for the thumbnail and title, fills the size and speed text, and hides the group
 * count. It then maps the numeric task state onto a DownloadButton state.
 */
package com.welmelio.home.client.download.ui

import android.view.View
import android.widget.TextView
import com.arialyy.aria.core.common.AbsEntity
import com.welmelio.home.R
import com.welmelio.home.widget.download.DownloadButton
import com.welmelio.pixivhelper.illust.Illust
import com.facebook.drawee.view.SimpleDraweeView

class ChildHolder(view: View) {
    private var imageView: SimpleDraweeView = view.findViewById(R.id.image_view)
    private var titleTextView: TextView = view.findViewById(R.id.title)
    private var progressTextView: TextView = view.findViewById(R.id.progress_text)
    private var speedTextView: TextView = view.findViewById(R.id.speed_text)
    private var groupFinishTextView: TextView = view.findViewById(R.id.group_finish_text)
    private var downloadButton: DownloadButton = view.findViewById(R.id.download_button)
    fun update(entity: AbsEntity) {
        entity.let {
            // When str is null, the image and title are left unchanged, so a recycled row keeps
            // whatever it showed before.
            if (it.str != null) {
                val illust = Illust.fromJson(it.str)
                imageView.setImageURI(illust.thumbImageUrl)
                titleTextView.text = illust.title
            }
            progressTextView.text = it.convertFileSize
            speedTextView.text = it.convertSpeed
            groupFinishTextView.visibility = View.INVISIBLE

            // map the task state to the button state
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
