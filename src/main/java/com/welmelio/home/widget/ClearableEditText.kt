/*
 * The icon lives in the end slot of the compound drawables. A text watcher shows or hides it on
 * each edit, and onTouchEvent treats an ACTION_UP over that slot as a tap on it.
 */
package com.welmelio.home.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.welmelio.home.R

/**
 * Text field with a clear icon at its end, shown while it holds text; tapping the icon empties it.
 */
class ClearableEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Bounds are set here because setCompoundDrawablesRelative draws a drawable at its existing
     * bounds. This property must stay above init, which reads it.
     */
    private val clearDrawable = ContextCompat.getDrawable(context, R.drawable.close_button)?.apply {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }

    init {
        // Covers text given before the watcher exists, such as text from the layout.
        updateClearIcon()
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateClearIcon()
            }
        })
    }

    private fun updateClearIcon() {
        val icon = if (text.isNullOrEmpty()) null else clearDrawable
        val drawables = compoundDrawablesRelative
        // Index 2 is the end slot; the start, top and bottom drawables are kept.
        setCompoundDrawablesRelative(drawables[0], drawables[1], icon, drawables[3])
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val icon = compoundDrawablesRelative[2]
        if (icon != null && event.action == MotionEvent.ACTION_UP) {
            // In RTL the end is on the left. For a 400px-wide LTR field with 16px end padding and
            // a 48px icon, taps at x 336 or more hit it.
            val onIcon = if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                event.x <= paddingStart + icon.bounds.width()
            } else {
                event.x >= width - paddingEnd - icon.bounds.width()
            }
            if (onIcon) {
                // Emptying the text fires afterTextChanged, which hides the icon; returning true
                // keeps the tap from reaching the field.
                setText("")
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
