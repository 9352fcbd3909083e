/*
 * Wraps the icon for one bottom-bar operation and its selection state as a composable lambda that
 * can be passed around.
 */
package com.welmelio.home.client.novel.detial

import androidx.compose.runtime.Composable

internal class NovelDetailBottomBarIcon(
    private val operation: NovelDetailOperation,
    private val isSelected: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = IconForItem(operation = operation, isSelected = isSelected)
}
