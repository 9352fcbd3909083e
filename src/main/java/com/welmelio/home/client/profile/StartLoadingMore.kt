/*
 * Marks a load-more as in progress by setting the flag true.
 */
package com.welmelio.home.client.profile

import androidx.compose.runtime.MutableState

fun startLoadingMore(isLoadingMore: MutableState<Boolean>) {
    isLoadingMore.value = true
}
