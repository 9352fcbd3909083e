/*
 * Reader screen states: loading, success, or an error holding its Throwable.
 */
package com.welmelio.home.client.reader

sealed class ReaderViewState {
    object Loading : ReaderViewState()
    object Success : ReaderViewState()
    data class Error(val message: Throwable) : ReaderViewState()
}
