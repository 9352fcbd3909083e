/*
 * Draws the reader's floating toolbar: a rounded 48dp row of icon buttons that either call the
 * novel view model, navigate with the app's NavController, or hand off to the caller. Back, export
 * and settings are always shown. Translate and recharge appear only outside the Google Play
 * channel. The export button opens a dropdown whose open/closed flag is local remembered state.
 * Each export item passes the caller's currentPageIndex to the view model.
 */
package com.welmelio.home.client.novel.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AttachMoney
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.welmelio.home.R
import com.welmelio.home.client.novel.AppHomeState
import com.welmelio.home.client.novel.NavigationRoutes
import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.home.utils.ChannelConfig

/**
 * currentPageIndex is read only inside the export item callbacks. Each callback uses the value
 * from the latest recomposition, not a value tracked inside the bar.
 */
@Composable
fun FloatingControlBar(
    appHomeState: AppHomeState,
    viewModel: NovelViewModel,
    currentPageIndex: Int,
    onSettingsClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // This theme colour is used only for the bar's background. The icons take their tint from
    // MaterialTheme's primary colour instead.
    val colorScheme = PixivliteTheme.colorScheme
    // The context resolves every label and content description. It is also passed to
    // startTranslateNovelContent.
    val context = LocalContext.current
    // The background is set before the padding, so the rounded surface covers the padded area as
    // well. SpaceAround leaves equal space around each button, so spacing adjusts when the channel
    // check removes two of them.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(
                color = colorScheme.surface,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(horizontal = 16.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceAround
    ) {
        // 返回按钮
        IconButton(
            onClick = {
                viewModel.finishTranslateContent()
                appHomeState.navController.popBackStack()
            },
            modifier = Modifier.size(48.dp)
        ) {
            // Before popping the back stack, the click handler above calls finishTranslateContent,
            // so the view model can end translation work before the reader screen leaves.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = context.getString(R.string.navigation_back),
                tint = MaterialTheme.colorScheme.primary
            )
        }

        // 翻译按钮
        if (!ChannelConfig.isGooglePlayChannel()) {
            // Shown only when ChannelConfig reports a non-Google Play channel; that check covers
            // both translate and recharge. On each tap, createNewTranslatePage runs before
            // startTranslateNovelContent.
            IconButton(
                onClick = {
                    viewModel.createNewTranslatePage()
                    viewModel.startTranslateNovelContent(context)
                },
                modifier = Modifier.size(48.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.Translate,
                    contentDescription = context.getString(R.string.translate),
                    tint = MaterialTheme.colorScheme.primary
                )
            }

            // Navigating to the recharge route pushes it on top of the reader, so popping the back
            // stack returns to this screen.
            IconButton(
                onClick = {
                    appHomeState.navController.navigate(NavigationRoutes.Recharge.route)
                },
                modifier = Modifier.size(48.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.AttachMoney,
                    contentDescription = context.getString(R.string.recharge),
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        }

        // Declared inside the Row, this flag survives recomposition but resets to closed once the
        // bar leaves composition.
        var showExportMenu by remember { mutableStateOf(false) }

        // 导出按钮（带下拉菜单）
        Box(
            contentAlignment = androidx.compose.ui.Alignment.TopStart
        ) {
            // A tap here only opens the menu; no export starts until an item is chosen.
            IconButton(
                onClick = { showExportMenu = true },
                modifier = Modifier.size(48.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.Description,
                    contentDescription = context.getString(R.string.export_as_txt),
                    tint = MaterialTheme.colorScheme.primary
                )
            }

            // The menu is anchored to the enclosing Box, so it opens from the export button's
            // position. Tapping outside it closes it through onDismissRequest.
            DropdownMenu(
                expanded = showExportMenu,
                onDismissRequest = { showExportMenu = false }
            ) {
                // Each item starts its export first and then closes the menu. The other two items
                // below do the same for EPUB and PDF.
                DropdownMenuItem(
                    text = { Text(context.getString(R.string.export_as_txt)) },
                    onClick = {
                        viewModel.exportAsTxtFromReader(currentPageIndex)
                        showExportMenu = false
                    }
                )
                DropdownMenuItem(
                    text = { Text(context.getString(R.string.export_as_epub)) },
                    onClick = {
                        viewModel.exportAsEpubFromReader(currentPageIndex)
                        showExportMenu = false
                    }
                )
                DropdownMenuItem(
                    text = { Text(context.getString(R.string.export_as_pdf)) },
                    onClick = {
                        viewModel.exportAsPdfFromReader(currentPageIndex)
                        showExportMenu = false
                    }
                )
            }
        }

        // 设置按钮
        IconButton(
            onClick = onSettingsClick,
            modifier = Modifier.size(48.dp)
        ) {
            // The settings action is forwarded unchanged to the caller's onSettingsClick; the bar
            // keeps no settings state of its own.
            Icon(
                imageVector = Icons.Default.Settings,
                contentDescription = context.getString(R.string.settings),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}
