/*
 * Wraps a four-column grid of ranking-mode cells in a LinearLayout that can be inflated from code
 * or XML. Every constructor runs the same setup, which inflates the layout and attaches the
 * adapter. After that, setRankingModes can push a new list. Selection events from the adapter are
 * passed on to whichever listener this view holds at the time of the click.
 */
package com.welmelio.home.widget.RankingModeView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welmelio.home.R
import com.welmelio.pixivhelper.illust.RankingMode

class RankingModeTypeView : LinearLayout {

    /**
     * Empty until setRankingModes is called, so the adapter created during setup starts with no
     * rows.
     */
    private var rankingModes: List<RankingMode> = emptyList()
    protected lateinit var recyclerView: RecyclerView
    protected lateinit var rankingModeAdapter: RankingModeAdapter

    private var rankingModeOnSelectListener: RankingModeAdapter.RankingModeOnSelectListener? = null

    fun setRankingModeOnSelectListener(rankingModeOnSelectListener: RankingModeAdapter.RankingModeOnSelectListener?) {
        this.rankingModeOnSelectListener = rankingModeOnSelectListener
    }

    /**
     * Relies on rankingModeAdapter, which every constructor initializes through
     * setupRankingModeTypeView before any caller can reach this method.
     */
    fun setRankingModes(rankingModes: List<RankingMode>) {
        this.rankingModes = rankingModes
        rankingModeAdapter.updateDataSource(rankingModes)
    }

    constructor(context: Context) : super(context) {
        setupRankingModeTypeView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupRankingModeTypeView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupRankingModeTypeView(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        setupRankingModeTypeView(context)
    }

    /**
     * Passing this with attachToRoot set to true adds the inflated content as children of this
     * view, so findViewById below can find the recycler view.
     */
    private fun setupRankingModeTypeView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.fragment_rank_type, this, true)

        recyclerView = findViewById(R.id.rank_type_recycle_view)
        rankingModeAdapter = RankingModeAdapter(context, rankingModes)
        recyclerView.adapter = rankingModeAdapter
        // The wrapper reads rankingModeOnSelectListener at each click, so a listener set or
        // replaced after setup still receives events; with none set, clicks are ignored.
        rankingModeAdapter.setRankingModeOnSelectListener(
            RankingModeAdapter.RankingModeOnSelectListener { adapter, rankingMode ->
                if (rankingModeOnSelectListener != null) {
                    rankingModeOnSelectListener?.onRankingModeSelected(adapter, rankingMode)
                }
            }
        )
        val gridLayoutManager = GridLayoutManager(context, 4)
        recyclerView.layoutManager = gridLayoutManager
    }
}
