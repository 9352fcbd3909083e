package com.welmelio.home.client.comic.translate

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

// 选择图片项内容
private class AddImageItemContent(
    private val imagePickerLauncher: ManagedActivityResultLauncher<String, List<Uri>>
) : @Composable LazyGridItemScope.() -> Unit {
    @Composable
    override fun invoke(item: LazyGridItemScope) {
        val launcher = imagePickerLauncher
        // Keyed on the launcher, so the same click lambda survives recomposition and is rebuilt
        // only when a different launcher is passed.
        val onAddClick = remember(launcher) {
            {
                launcher.launch("image/*")
            }
        }
        AddImageItem(
            onAddClick = onAddClick
        )
    }
}
