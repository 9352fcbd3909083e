/*
 * A click callback that asks the coordinator to retry the captured item by its id.
 */
package com.welmelio.home.client.superresolution.batch

internal class RetryItemAction(
    private val coordinator: BatchSuperResCoordinator,
    private val item: BatchSuperResItem
) : () -> Unit {
    override fun invoke() {
        coordinator.retryItem(item.id)
    }
}
