/*
 * Draws one card in a lazy list holding a single account-deletion row; tapping the row sets the
 * caller's showAccountDeletionDialog state to true. Any composable that reads the same
 * MutableState recomposes and can react to the change.
 */
package com.welmelio.home.client.setting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.welmelio.home.R
import com.welmelio.home.client.reader.widget.SettingItemView
import com.welmelio.home.client.reader.widget.rememberSettingItemState

/**
 * The caller owns showAccountDeletionDialog; this item only ever writes true to it and never sets
 * it back to false.
 */
class AboutScreenDeleteItem(
    private val iconTint: Color,
    private val showAccountDeletionDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Card(
            modifier = Modifier.padding(10.dp),
            shape = MaterialTheme.shapes.large,
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The row state bundles the delete icon, the localized title and textColor set to
                // false; the title is resolved during composition, so it follows the current
                // locale.
                val deleteState = rememberSettingItemState(
                    icon = Icons.Default.DeleteForever,
                    title = stringResource(R.string.account_deletion),
                    textColor = false
                )
                // Tapping only flips the shared flag and does no deletion work itself.
                SettingItemView(state = deleteState, onClick = {
                    showAccountDeletionDialog.value = true
                }, iconTint = iconTint)
            }
        }
    }
}
