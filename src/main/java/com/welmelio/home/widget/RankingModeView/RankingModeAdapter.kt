/*
 * Shows a list of ranking modes as selectable cells and tracks which one is selected. Each bound
 * row gets its localized title and a highlighted or normal look, depending on whether its position
 * matches selectedIndex. A click moves the selection, tells the registered listener, and rebinds
 * the old and new rows so that only one row stays highlighted.
 */
package com.welmelio.home.widget.RankingModeView

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.welmelio.home.R
import com.welmelio.home.client.base.ViewHolder
import com.welmelio.pixivhelper.illust.RankingMode

open class RankingModeAdapter(context: Context, dataSource: List<RankingMode>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var dataSource: List<RankingMode> = dataSource
    protected var context: Context = context
    /**
     * Starts at 0, so the first row is highlighted before any click; it is only a position and is
     * not reset when the data source changes.
     */
    protected var selectedIndex: Int = 0

    private var rankingModeOnSelectListener: RankingModeOnSelectListener? = null

    fun setRankingModeOnSelectListener(rankingModeOnSelectListener: RankingModeOnSelectListener?) {
        this.rankingModeOnSelectListener = rankingModeOnSelectListener
    }

    /**
     * Tells RecyclerView only how the size changed. For example, going from 5 to 8 items inserts 3
     * rows at position 5, going from 8 to 5 removes 3 rows starting at 5, and equal sizes rebind
     * every row.
     */
    fun updateDataSource(source: List<RankingMode>) {
        val prevLength = this.dataSource.count()
        val newLength = source.count()

        this.dataSource = source
        if (prevLength < newLength) {
            notifyItemRangeInserted(prevLength, newLength - prevLength)
        } else if (prevLength > newLength) {
            notifyItemRangeRemoved(newLength, prevLength - newLength)
        } else {
            notifyItemRangeChanged(0, newLength)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val itemView = ViewHolder.create(context, R.layout.layout_ranking_mode_item, parent)

        return itemView
    }

    override fun getItemCount(): Int {
        return dataSource.count()
    }

    private fun updateSelectedStatus(textView: TextView, container: LinearLayout, selected: Boolean) {
        if (selected) {
            container.background = ContextCompat.getDrawable(context, R.drawable.ranking_mode_background_selected)
            textView.setTextColor(context.getColor(R.color.md_white_1000))
        } else {
            container.background = ContextCompat.getDrawable(context, R.drawable.ranking_mode_background_normal)
            textView.setTextColor(context.getColor(R.color.primary_text_color))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewHolder = holder as ViewHolder
        val rankingMode = dataSource[position]
        val textView = viewHolder.getView<TextView>(R.id.ranking_title)
        textView.text = rankingMode.localeName(context)

        val container = viewHolder.getView<LinearLayout>(R.id.ranking_title_container)
        // Both branches of updateSelectedStatus set the background and the text color, so a
        // recycled view never keeps the look from its previous row.
        updateSelectedStatus(textView, container, selectedIndex == position)

        container.setOnClickListener { v ->
            val adapterIndex = viewHolder.bindingAdapterPosition
            if (adapterIndex == RecyclerView.NO_POSITION) return@setOnClickListener

            val prevSelectedIndex = selectedIndex
            selectedIndex = adapterIndex
            // The listener runs before the rows are rebound. Notifying both the old and the new
            // index clears the old highlight and draws the new one; clicking the selected row just
            // rebinds it twice.
            rankingModeOnSelectListener?.onRankingModeSelected(this, dataSource[adapterIndex])
            notifyItemChanged(prevSelectedIndex)
            notifyItemChanged(selectedIndex)
        }
    }

    fun interface RankingModeOnSelectListener {
        fun onRankingModeSelected(adapter: RankingModeAdapter, rankingMode: RankingMode)
    }
}
