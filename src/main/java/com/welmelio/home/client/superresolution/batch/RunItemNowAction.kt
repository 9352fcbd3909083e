/*
 * A click callback that tells the coordinator to run the captured item now, identified by its id.
 */
package com.welmelio.home.client.superresolution.batch

internal class RunItemNowAction(
    private val coordinator: BatchSuperResCoordinator,
    private val item: BatchSuperResItem
) : () -> Unit {
    override fun invoke() = coordinator.runItemNow(item.id)
}
