/*
 * A click callback that hands the context and a new RunItemNowAction for the captured item to
 * runSuperResWithNotificationOptIn on every call.
 */
package com.welmelio.home.client.superresolution.batch

import android.content.Context

internal class RunWithNotificationOptInAction(
    private val androidCtx: Context,
    private val coordinator: BatchSuperResCoordinator,
    private val item: BatchSuperResItem
) : () -> Unit {
    override fun invoke() = runSuperResWithNotificationOptIn(androidCtx, RunItemNowAction(coordinator, item))
}
