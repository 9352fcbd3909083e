/*
 * Lays out the reader settings dialog as a title row, a scrollable list of setting entries and a
 * row of two buttons. Every entry gets the same MutableState, so an edit made in one is seen by
 * the others and by the buttons below. Nothing is stored until the confirm button runs. That
 * button saves to the Context, reports the value through onSettingsChanged and then dismisses.
 */
package com.welmelio.home.client.novel.reader

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welmelio.home.R

/**
 * Callers build it with a dismiss action, the shared state, a Context for saving and a change
 * callback. They then call it like a function from a composable context.
 */
internal class ReaderSettingsDialogContent(
    private val onDismiss: () -> Unit,
    private val settings: MutableState<ReaderSettings>,
    private val context: Context,
    private val onSettingsChanged: (ReaderSettings) -> Unit,
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.reader_settings_title),
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                )

                IconButton(onClick = onDismiss) {
                }
            }

            HorizontalDivider(
                modifier = Modifier.padding(vertical = 8.dp),
            )

            // Weight with fill set to false lets the list shrink to its content but never grow
            // past the space the other children leave. Without it, a tall list could push the
            // bottom buttons out of the column.
            LazyColumn(
                modifier = Modifier.weight(1f, fill = false),
            ) {
                item { FontSizeSettingItem(settings) }
                item { FontFamilySettingItem(settings) }
                item { LineHeightSettingItem(settings) }
                item { ParagraphSpacingSettingItem(settings) }
                item { ColorThemeItem(settings).Content(this) }
            }

            HorizontalDivider(
                modifier = Modifier.padding(vertical = 8.dp),
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Resets only the in-memory state to a fresh ReaderSettings. Stored settings and
                // onSettingsChanged are left alone until confirm is pressed.
                OutlinedButton(
                    onClick = { settings.value = ReaderSettings() },
                    modifier = Modifier.weight(1f),
                ) {
                }

                // Saving and notifying both read settings.value before onDismiss runs, so the
                // caller receives the same value that was just saved.
                Button(
                    onClick = {
                        ReaderSettings.save(context, settings.value)
                        onSettingsChanged(settings.value)
                        onDismiss()
                    },
                    modifier = Modifier.weight(1f),
                ) {
                }
            }
        }
    }
}
