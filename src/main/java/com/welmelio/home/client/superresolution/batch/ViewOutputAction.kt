/*
 * A click callback that passes the captured output string to the view-output handler.
 */
package com.welmelio.home.client.superresolution.batch

internal class ViewOutputAction(
    private val onViewOutput: (String) -> Unit,
    private val output: String
) : () -> Unit {
    override fun invoke() = onViewOutput(output)
}
