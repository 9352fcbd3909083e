package com.welmelio.home.client.novel.reader

import androidx.compose.runtime.Composable
import com.welmelio.home.client.novel.NovelViewModel

@Composable
fun FontSettingsDialog(
    viewModel: NovelViewModel,
    onDismiss: () -> Unit
) {
}
