package com.welmelio.home.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * The scroll view at the root of the menu dialogs; its scroll bar stays shown, so the dialog indicates that more
 * options lie below.
 */
class IndicatingScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ScrollView(context, attrs) {
    init {
        isScrollbarFadingEnabled = false
    }
}
