/*
 * Forwards each Boolean emitted into this collector straight to the callback.
 */
package com.welmelio.home.client.profile

import kotlinx.coroutines.flow.FlowCollector

class ListAtTopCollector<T>(
    private val onListAtTopChanged: (Boolean) -> Unit
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onListAtTopChanged(value)
    }
}
