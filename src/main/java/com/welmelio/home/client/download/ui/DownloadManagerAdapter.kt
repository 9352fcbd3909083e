/*
 * RecyclerView adapter for DownloadTable rows that keeps a url-to-row map so that updates arriving
 * as entities can find their row. A full bind draws the thumbnail, title and page label and wires
 * the button from the task state; a bind with payloads only refreshes progress. When a task
 * reaches state 5, the button plays its finish animation, after which the row is removed and the
 * map rebuilt.
 */
package com.welmelio.home.client.download.ui

import android.widget.TextView
import com.welmelio.home.R
import com.welmelio.home.client.download.core.DownloadManager
import com.welmelio.home.client.download.database.DownloadTable
import com.welmelio.home.widget.download.DownloadButton
import com.welmelio.home.widget.imageview.LabelDraweeView
import com.welmelio.pixivhelper.illust.Illust
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.concurrent.ConcurrentHashMap

class DownloadManagerAdapter() : BaseQuickAdapter<DownloadTable, BaseViewHolder>(R.layout.download_manager_item) {

    /**
     * Maps url to row index and is rebuilt after every list replacement or removal; if two rows
     * share a url, the later index wins.
     */
    private val positions = ConcurrentHashMap<String, Int>()

    override fun setNewData(data: MutableList<DownloadTable>?) {
        super.setNewData(data)
        // Cleared before rebuilding, so null data leaves the map empty.
        positions.clear()
        data?.forEachIndexed { index, downloadTable ->
            positions[downloadTable.url] = index
        }
    }

    override fun convert(helper: BaseViewHolder, item: DownloadTable) {
        helper.run {
            val imageView = getView<LabelDraweeView>(R.id.image_view)
            val title = getView<TextView>(R.id.title)

            val json = item.illustValue
            val pages = item.pageCount
            // The label appears only for multi-page tasks; for example, pageCount 3 shows "3"
            // followed by the page string.
            if (pages > 1) {
                imageView.apply {
                    setLabelTextSize(this@DownloadManagerAdapter.context.resources.getDimensionPixelSize(R.dimen.text_micro))
                    setLabelText("${pages}${this@DownloadManagerAdapter.context.getString(R.string.page)}")
                    setLabelDistance(this@DownloadManagerAdapter.context.resources.getDimensionPixelSize(R.dimen.spacing_small))
                    setLabelVisual(true)
                }
            } else {
                imageView.setLabelVisual(false)
            }
            // The illust JSON is parsed again on every bind.
            val illust = Illust.fromJson(json)

            imageView.setImageURI(illust.thumbImageUrl)
            title.text = illust.title
        }
    }

    /**
     * Full bind: super runs convert, then the button is wired with the item's current state.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Guards against indexing into an empty list.
        if (data.isNotEmpty()) {
            val item = data[position]
            handleProgress(holder, item)
        }
    }

    /**
     * Partial bind used for payload updates; after super, only the progress is pushed to the
     * button.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        if (data.isNotEmpty()) {
            val item = data[position]
            updateSpeed(holder, item)
        }
    }

    private fun handleProgress(helper: BaseViewHolder, item: DownloadTable) {
        val downloadButton =  helper.getView<DownloadButton>(R.id.download_button)

        updateButtonState(downloadButton, item)

        downloadButton.setOnClickListener {
            // State 3 toggles to pause, and any other state requests resume.
            if (item.state == 3) {
                DownloadManager.shared.pause(item)
            } else {
                DownloadManager.shared.resume(item)
            }
        }
    }

    // maps the task state onto the button state; finished tasks are removed after the animation
    private fun updateButtonState(downloadButton: DownloadButton, entity: DownloadTable) {
        when (entity.state) {
            // Task states map to button states; for example, task 3 becomes button 1, and any
            // state outside 2 to 5 becomes button 5.
            2 -> downloadButton.setCurrentState(0)
            3 -> downloadButton.setCurrentState(1)
            4 -> downloadButton.setCurrentState(4)
            5 -> downloadButton.finishDownloading(object : DownloadButton.EndAnimationListener {
                override fun animationDidFinished() {
                    // Both branches tell the list and rebuild the url-to-row map.
                    positions[entity.url]?.let {
                        // The last row clears the whole list and map through setNewData(null),
                        // while any other row goes through removeDownloadTable.
                        if (itemCount <= 1) {
                            setNewData(null)
                        } else {
                            removeDownloadTable(entity)
                        }
                    }
                }
            })
            else -> downloadButton.setCurrentState(5)
        }
    }

    private fun updateSpeed(helper: BaseViewHolder, entity: DownloadTable) {
        helper.getView<DownloadButton>(R.id.download_button).setProgress(entity.progress)
    }


    /**
     * Synchronized on the adapter, so it shares one lock with removeDownloadTable, setProgress and
     * indexItem.
     */
    @Synchronized
    fun updateState(entity: DownloadTable) {
        val position = indexItem(entity.url)
        // The size check covers a map that points past the current list; -1 means the url is
        // unknown.
        if (position == -1 || position >= data.size) return
        setData(position, entity)
    }

    @Synchronized
    fun removeDownloadTable(table: DownloadTable) {
        // Rows after the removed one shift up, so the map is rebuilt; for example, removing index
        // 1 of 3 rows moves the old index 2 to 1.
        remove(table)
        positions.clear()
        data.forEachIndexed { index, downloadTable ->
            positions[downloadTable.url] = index
        }
    }

    @Synchronized
    fun setProgress(entity: DownloadTable) {
        val position = indexItem(entity.url)
        if (position == -1 || position >= data.size) return

        setData(position, entity)
    }

    @Synchronized
    private fun indexItem(url: String): Int {
        // Returns -1 for a url with no row.
        return positions[url] ?: -1
    }
}
