/*
 * A click callback that hands the context and a new RetryItemAction for the captured item to
 * runSuperResWithNotificationOptIn on every call.
 */
package com.welmelio.home.client.superresolution.batch

import android.content.Context

internal class RetryWithNotificationOptInAction(
    private val androidCtx: Context,
    private val coordinator: BatchSuperResCoordinator,
    private val item: BatchSuperResItem
) : () -> Unit {
    override fun invoke() = runSuperResWithNotificationOptIn(androidCtx, RetryItemAction(coordinator, item))
}
