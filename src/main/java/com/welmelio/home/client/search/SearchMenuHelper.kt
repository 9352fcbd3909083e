/*
 * Builds the body of the search-options dialog and acts as its button listener. The init block
 * inflates the layout, finds the controls, and preselects each one from Settings by looking up the
 * saved string's index in the matching string array. onClick reads the selections back through the
 * same arrays and writes type, duration and the star filter to Settings. It then passes these,
 * with the rank string, to listener if one is set.
 */
package com.welmelio.home.client.search

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import com.welmelio.home.R
import com.welmelio.home.client.setting.Settings

class SearchMenuHelper(private val context: Context) : DialogInterface.OnClickListener {
    var listener: SearchMenuHelperListener? = null
    private val searchTypeSpinner: Spinner
    private val searchDurationSpinner: Spinner
    private val searchRankTypeSpinner: Spinner
    private val searchFilterStarSwitch: SwitchCompat
    private val searchFilterStarSeekBar: SeekBar
    /**
     * This is declared before the init block, and Kotlin runs initializers in order, so the view
     * already exists when init calls findViewById on it.
     */
    val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_search_menu, null)

    init {

        searchTypeSpinner = view.findViewById(R.id.search_type)
        searchDurationSpinner = view.findViewById(R.id.search_duration)
        searchRankTypeSpinner = view.findViewById(R.id.search_rank_type)
        searchFilterStarSwitch = view.findViewById(R.id.search_filter_star_count_switch)
        searchFilterStarSeekBar = view.findViewById(R.id.search_filter_star_count_seek_bar)

        // The seek bar can be changed only while the switch is on.
        searchFilterStarSwitch.setOnCheckedChangeListener { _, isChecked ->
            searchFilterStarSeekBar.isEnabled = isChecked
        }

        val searchTypes = context.resources.getStringArray(R.array.search_type)
        val searchType = Settings.searchType
        // The same array is read again in onClick, so a spinner position maps to the same string
        // in both directions.
        searchTypeSpinner.setSelection(searchTypes.toList().indexOf(searchType))

        val searchDurations = context.resources.getStringArray(R.array.search_duration)
        val searchDuration = Settings.searchDuration
        searchDurationSpinner.setSelection(searchDurations.toList().indexOf(searchDuration))


        val searchRankTypes = context.resources.getStringArray(R.array.search_rank_type)
        val searchRankType = Settings.searchRank
        searchRankTypeSpinner.setSelection(searchRankTypes.toList().indexOf(searchRankType))

        val enableSearchFilterStarCount = Settings.enableSearchFilterStarCount
        searchFilterStarSwitch.isChecked = enableSearchFilterStarCount
        searchFilterStarSeekBar.isEnabled = enableSearchFilterStarCount
        searchFilterStarSeekBar.progress = Settings.searchFilterStarCount
    }

    /**
     * which is ignored, so any dialog button given this helper saves the settings.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        val searchTypePos = searchTypeSpinner.selectedItemPosition
        val searchTypeStringArray = context.resources.getStringArray(R.array.search_type)
        val searchType = TargetSearchOption.createSearchOption(searchTypeStringArray[searchTypePos])
        Settings.putSearchType(searchType)

        val searchDurationPos = searchDurationSpinner.selectedItemPosition
        val searchDurationStringArray =
            context.resources.getStringArray(R.array.search_duration)
        // The array entries must equal the enum strings, such as "week"; any other text becomes
        // All.
        val searchDuration =
            SearchDuration.createSearchDuration(searchDurationStringArray[searchDurationPos])
        Settings.putSearchDuration(searchDuration)

        Settings.putEnableSearchFilterStarCount(searchFilterStarSwitch.isChecked)
        // The count is saved even when the filter is off, so the last value comes back the next
        // time the dialog opens.
        Settings.putSearchFilterStarCount(searchFilterStarSeekBar.progress)

        val searchRankTypePos = searchRankTypeSpinner.selectedItemPosition
        val searchRankTypeStringArray =
            context.resources.getStringArray(R.array.search_rank_type)
        // The rank type is not written to Settings here; it is only passed to the listener.
        val searchRankType = searchRankTypeStringArray[searchRankTypePos]
        // With no listener set, a click only saves the settings.
        if (listener != null) {
            listener!!.onResearch(
                searchDuration,
                searchType,
                searchRankType,
                searchFilterStarSwitch.isChecked,
                searchFilterStarSeekBar.progress
            )
        }
    }

    /**
     * Receives the options chosen when the dialog is confirmed, so the caller can search again
     * with them.
     */
    interface SearchMenuHelperListener {
        fun onResearch(
            duration: SearchDuration?,
            searchOption: TargetSearchOption?,
            searchRankType: String?,
            bookmarkLimitEnable: Boolean,
            bookmarkCountLimit: Int
        )
    }
}
