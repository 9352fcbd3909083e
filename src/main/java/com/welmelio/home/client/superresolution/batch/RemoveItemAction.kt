/*
 * A click callback that asks the coordinator to remove the captured item, identified by its id.
 */
package com.welmelio.home.client.superresolution.batch

internal class RemoveItemAction(
    private val coordinator: BatchSuperResCoordinator,
    private val item: BatchSuperResItem
) : () -> Unit {
    override fun invoke() = coordinator.removeItem(item.id)
}
