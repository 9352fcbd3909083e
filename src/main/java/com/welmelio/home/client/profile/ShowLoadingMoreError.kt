/*
 * Clears the loading-more flag after a failed load, then shows the exception message as a short
 * toast.
 */
package com.welmelio.home.client.profile

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

fun showLoadingMoreError(
    context: Context,
    exception: Exception,
    isLoadingMore: MutableState<Boolean>
) {
    isLoadingMore.value = false
    Toast.makeText(context, exception.localizedMessage, Toast.LENGTH_SHORT).show()
}
