/*
 * Fixed set of bottom-bar operations for the detail page, each pairing a drawable with a label
 * string. A composable stacks one operation's icon above its label. The selected flag is passed to
 * both the icon and the label builders.
 */
package com.welmelio.home.client.novel.detial

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.welmelio.home.R

/**
 * The detail page's bottom-bar operations: image is the icon, name the label's string resource.
 */
sealed class NovelDetailOperation(@DrawableRes val image: Int, @StringRes val name: Int) {
    data object Close : NovelDetailOperation(R.drawable.back_arrow, R.string.navigation_back)
    data object Translate : NovelDetailOperation(R.drawable.example_translated_01, R.string.translate)
    data object Read : NovelDetailOperation(R.drawable.operation_reading_mode, R.string.operation_read)
    data object Recharge : NovelDetailOperation(R.drawable.premium_background, R.string.recharge)
    data object More : NovelDetailOperation(R.drawable.ic_more, R.string.more)

    companion object {
        /**
         * Hand-written list, so a new subclass appears wherever values() is used only once it is
         * added here; the list order is the order returned.
         */
        fun values(): List<NovelDetailOperation> = listOf(Close, Translate, Read, Recharge, More)
    }
}

/**
 * Icon above label for one bottom-bar operation.
 */
@Composable
fun OperationContent(operation: NovelDetailOperation, isSelected: Boolean) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The result of NovelDetailBottomBarIcon is itself invoked here, which draws the icon
        // before the label.
        NovelDetailBottomBarIcon(operation, isSelected)()
        LabelForItem(operation, isSelected)
    }
}
