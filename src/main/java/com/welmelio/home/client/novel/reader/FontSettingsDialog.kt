/*
 * Shows the reader's typography settings in a dialog. It loads the saved settings into local
 * state, builds the dialog body, and hands over a callback that has the view model update
 * typography and repaginate.
 */
package com.welmelio.home.client.novel.reader

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import com.welmelio.home.client.novel.NovelViewModel

@Composable
fun FontSettingsDialog(
    viewModel: NovelViewModel,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // Edits stay in this state until the dialog's save button stores them.
    val settings = remember { mutableStateOf(ReaderSettings.load(context)) }
    // Keyed only on onDismiss, so a later viewModel or context keeps the first captured ones,
    // while the settings state survives recomposition.
    val content = remember(onDismiss) {
        ReaderSettingsDialogContent(onDismiss, settings, context) { viewModel.updateTypographyAndPaginate() }
    }
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = MaterialTheme.shapes.large) {
            content()
        }
    }
}
