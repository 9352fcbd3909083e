/*
 * Draws the reader's bottom toolbar: a BottomAppBar that slides up from below while visible.value
 * is true and back down out of view when it is false. It holds one item per ReadingOperation, and
 * a click hands that operation to onOperationButtonClick.
 */
package com.welmelio.home.client.reader.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

@Composable
fun ReaderBottomOperationBar(visible: MutableState<Boolean>, onOperationButtonClick: (ReadingOperation) -> Unit) {
    @Composable
    fun IconForItem(operation: ReadingOperation, selected: Boolean) {
        // The selected flag is not read here; the icon comes from the theme-based
        // ReadingOperation.image getter.
        Image(painterResource(id = operation.image), contentDescription = null)
    }

    @Composable
    fun LabelForItem(operation: ReadingOperation, selected: Boolean) {
        // Every call below passes false, so labels always take the onSurface colour.
        Text(stringResource(operation.name), color = if (!selected) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.secondary, style = MaterialTheme.typography.labelMedium)
    }

    // The bar slides in from and out to below by its full height
    AnimatedVisibility(visible = visible.value,
        enter = slideInVertically { it },
        exit = slideOutVertically { it }
    ) {
        BottomAppBar {
            // Items follow the hand-written order of ReadingOperation.values(), so Close comes
            // first.
            for (operation in ReadingOperation.values()) {
                BottomNavigationItem(selected = false, onClick = { onOperationButtonClick(operation) },
                    icon = { IconForItem(operation, false) },
                    label =  { LabelForItem(operation, false) })
            }
        }
    }
}
