package com.welmelio.home.utils

import android.graphics.Color

import com.facebook.drawee.drawable.ProgressBarDrawable

object ImageLoader {
    /**
     * A new bar each call, because a drawable is drawn by one view at a time.
     */
    fun getProgressBar(): ProgressBarDrawable = ProgressBarDrawable().apply {
        color = Color.rgb(47, 223, 189)
        barWidth = 6
    }
}
