/*
 * Closed set of placeholder states: a page number with a colour, a page number with a progress
 * value and a colour, or an error with a retry callback.
 */
package com.welmelio.home.client.reader.widget

import androidx.compose.ui.graphics.Color

internal sealed class PlaceholderStyle() {

    class Activity(

        val pageNumber: Int,
        val backgroundColor: Color = Color.LightGray

    ) : PlaceholderStyle()

    class Progress(

        val pageNumber: Int,
        val progress: Float,
        val backgroundColor: Color = Color.LightGray

    ) : PlaceholderStyle()

    /**
     * Unlike the other two cases, this one carries no page number or background colour.
     */
    class Error(

        val exception: Throwable,
        val onRetryListener: () -> Unit

    ) : PlaceholderStyle()
}
