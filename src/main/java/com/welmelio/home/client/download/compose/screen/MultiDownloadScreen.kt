/*
 * Shows a Compose screen where the user picks pages of a multi-page illustration and starts
 * downloading them. MultiDownloadScreen collects the view model's uiState and passes the counts
 * and button state to a top bar and a bottom bar. It lays the pages out as a grid of
 * MultiDownloadImageCard cells. Each tap calls back into the view model: toggle a page, select or
 * deselect all, or start the download. One-shot events such as toasts, errors and the download
 * start are handled in LaunchedEffect blocks keyed on state fields.
 */
package com.welmelio.home.client.download.compose.screen

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.welmelio.home.R
import com.welmelio.home.client.download.viewmodel.DownloadButtonState
import com.welmelio.home.client.download.viewmodel.MultiDownloadViewModel
import com.welmelio.home.client.theme.AppChromeColors
import com.welmelio.home.client.theme.ChromeBottomBarContainer
import com.welmelio.home.client.theme.ChromeTopBarContainer
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.home.client.theme.chromeNavigationBarContentPadding
import com.welmelio.home.client.theme.chromeStatusBarContentPadding
import com.welmelio.home.notification.NotificationPermissionHelper
import com.welmelio.home.utils.ResourceUtils
import com.welmelio.pixivhelper.illust.Illust
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Multi-download screen for selecting and downloading multiple images
 *
 * @param viewModel ViewModel for managing multi-download state
 * @param illust The illustration to download
 * @param onBack Callback when back button is pressed
 * @param onDownloadComplete Callback when download is initiated
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MultiDownloadScreen(
    viewModel: MultiDownloadViewModel,
    illust: Illust,
    onBack: () -> Unit,
    onDownloadComplete: () -> Unit
) {
    // The screen recomposes each time the view model emits a new state, and everything below reads
    // from this snapshot.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current

    // Initialize ViewModel with illust
    LaunchedEffect(illust) {
        // Because the effect is keyed on illust, it runs on first composition and again only when
        // a different illust is passed, not on every recomposition.
        viewModel.initIllust(illust)
    }

    // Notify once the download has started
    LaunchedEffect(uiState.downloadStarted) {
        // The effect re-runs only when the flag changes, so onDownloadComplete fires once per
        // switch to true; it is not reset here.
        if (uiState.downloadStarted) {
            onDownloadComplete()
        }
    }

    // Handle empty selection toast
    LaunchedEffect(uiState.showEmptySelectionToast) {
        if (uiState.showEmptySelectionToast) {
            // The message comes from a string resource, while errors below show the raw text from
            // the view model.
            Toast.makeText(context, R.string.select_empty, Toast.LENGTH_SHORT).show()
            // Clearing the flag lets a later empty-selection event set it to true again. That
            // changes the effect key and shows the toast again; without the reset, the key would
            // stay true and nothing would re-run.
            viewModel.resetToastState()
        }
    }

    // Handle error
    LaunchedEffect(uiState.errorMessage) {
        uiState.errorMessage?.let { errorMsg ->
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
            // The error is cleared after it is shown so that a later error changes the key and
            // shows its own toast.
            viewModel.clearError()
        }
    }

    // The chrome colors are read once per composition and handed to the bars and the Scaffold, so
    // these parts share one palette.
    val toolbarColors = AppChromeColors.toolbar
    val bottomNavigationColors = AppChromeColors.bottomNavigation
    val pageColors = AppChromeColors.pageBackground

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            MultiDownloadTopBar(
                title = illust.title,
                selectedCount = viewModel.getSelectedCount(),
                totalCount = uiState.pages.size,
                containerColor = toolbarColors,
                onBack = onBack,
                onSelectAll = {
                    if (viewModel.getSelectedCount() == uiState.pages.size) {
                        // This tap acts as a toggle. With 5 of 5 pages selected it deselects all,
                        // and with 3 of 5 it selects all. With 0 pages, 0 == 0 also takes the
                        // deselect branch.
                        viewModel.deselectAll()
                    } else {
                        viewModel.selectAll()
                    }
                }
            )
        },
        bottomBar = {
            MultiDownloadBottomBar(
                selectedCount = viewModel.getSelectedCount(),
                totalCount = uiState.pages.size,
                downloadButtonState = uiState.downloadButtonState,
                containerColor = bottomNavigationColors,
                onDownload = {
                    val activity = context as? AppCompatActivity
                    if (activity != null && NotificationPermissionHelper.needsRuntimePostNotifications(context)) {
                        // When the context is an AppCompatActivity on a device that needs the
                        // runtime notification permission, the download waits for the opt-in flow.
                        // Otherwise, including when the context is not an activity, it starts at
                        // once.
                        NotificationPermissionHelper.runAfterNotificationOptIn(activity) {
                            viewModel.startDownload()
                        }
                    } else {
                        viewModel.startDownload()
                    }
                }
            )
        },
        containerColor = pageColors
    ) { paddingValues ->
        LazyVerticalGrid(
            columns = GridCells.Fixed(ResourceUtils.getMediumImageCount(context)),
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentPadding = PaddingValues(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Items are keyed by position, and the same index is sent back to togglePageSelection,
            // so a cell and the page it changes always refer to the same slot in pages.
            val pages = uiState.pages
            itemsIndexed(pages, key = { index, _ -> index }) { index, page ->
                MultiDownloadImageCard(
                    imageUrl = page.metaPage.image_urls.medium,
                    selected = page.selected,
                    onClick = { viewModel.togglePageSelection(index) }
                )
            }
        }
    }
}

/**
 * Shows the illust title on one line, ellipsized, above a dimmed "selected of total" line. The
 * action icon shows whether every page is selected.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MultiDownloadTopBar(
    title: String,
    selectedCount: Int,
    totalCount: Int,
    containerColor: Color,
    onBack: () -> Unit,
    onSelectAll: () -> Unit,
    modifier: Modifier = Modifier
) {
    val topToolbarColors = PixivliteTheme.colorScheme

    // The container draws the chrome color, and the TopAppBar itself is transparent so that color
    // shows through; its content is padded below the status bar.
    ChromeTopBarContainer(modifier = modifier, color = containerColor) {
        TopAppBar(
            title = {
                Column {
                    Text(
                        text = title,
                        color = topToolbarColors.onSurface,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Text(
                        text = stringResource(R.string.selected_count, selectedCount, totalCount),
                        color = topToolbarColors.onSurface.copy(alpha = 0.6f),
                        fontSize = 12.sp
                    )
                }
            },
            navigationIcon = {
                IconButton(onClick = onBack) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null
                    )
                }
            },
            actions = {
                IconButton(onClick = onSelectAll) {
                    // The check icon appears only when selectedCount equals totalCount. With 0 of
                    // 0 pages it also shows as checked.
                    Icon(
                        imageVector = if (selectedCount == totalCount) Icons.Filled.CheckCircle else Icons.Default.RadioButtonUnchecked,
                        contentDescription = null
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = Color.Transparent,
                navigationIconContentColor = topToolbarColors.onSurface,
                titleContentColor = topToolbarColors.onSurface,
                actionIconContentColor = topToolbarColors.onSurface
            ),
            modifier = Modifier.chromeStatusBarContentPadding()
        )
    }
}

/**
 * Shows the selection summary on the left and the download button on the right. The button's label
 * and enabled state come only from downloadButtonState and selectedCount.
 */
@Composable
private fun MultiDownloadBottomBar(
    selectedCount: Int,
    totalCount: Int,
    downloadButtonState: DownloadButtonState,
    containerColor: Color,
    onDownload: () -> Unit,
    modifier: Modifier = Modifier
) {
    val bottomToolbarColors = PixivliteTheme.colorScheme

    ChromeBottomBarContainer(
        modifier = modifier,
        color = containerColor,
        elevation = 8.dp
    ) {
        // The navigation bar inset is applied before the 16dp padding, so the content clears the
        // system bar and then gets its own margin.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .chromeNavigationBarContentPadding()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Selected count text
            Text(
                text = if (selectedCount > 0) {
                    // With at least one page selected it shows the count, for example 2 of 7. With
                    // none it shows a dimmed prompt instead.
                    stringResource(R.string.selected_count, selectedCount, totalCount)
                } else {
                    stringResource(R.string.please_select_images)
                },
                color = if (selectedCount > 0) {
                    bottomToolbarColors.onSurface
                } else {
                    bottomToolbarColors.onSurface.copy(alpha = 0.6f)
                },
                fontSize = 14.sp
            )

            // Download button
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Downloading and Completed have their own labels, and every other state falls
                // back to the plain download label.
                val buttonText = when (downloadButtonState) {
                    DownloadButtonState.Downloading -> stringResource(R.string.downloading)
                    DownloadButtonState.Completed -> stringResource(R.string.downloaded)
                    else -> stringResource(R.string.download)
                }

                // The button is enabled only in Idle with at least one selection. Downloading,
                // Completed, any other state, or a selection of 0 all disable it.
                val isEnabled = downloadButtonState == DownloadButtonState.Idle && selectedCount > 0

                Button(
                    onClick = onDownload,
                    enabled = isEnabled,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = PixivliteTheme.colorScheme.primary,
                        contentColor = Color.White,
                        disabledContainerColor = bottomToolbarColors.onSurface.copy(alpha = 0.12f)
                    )
                ) {
                    Text(text = buttonText)
                }
            }
        }
    }
}

/**
 * Individual download item showing selections
 */
@Composable
internal fun MultiDownloadImageCard(
    imageUrl: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Draws one square page cell. Tapping anywhere on it calls onClick, and a badge in the corner
    // shows whether the page is selected.
    val cardColors = PixivliteTheme.colorScheme
    val selectionColor = PixivliteTheme.colorScheme.primary

    // A 1:1 aspect ratio makes each cell a square as wide as its grid column, so the cell count
    // per row sets the thumbnail size.
    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .background(
                color = cardColors.surface,
                shape = RoundedCornerShape(8.dp)
            )
            .clickable { onClick() },
        contentAlignment = Alignment.TopStart
    ) {
        // Image
        AndroidView(
            factory = { context ->
                SimpleDraweeView(context)
            },
            update = { view ->
                // The update block runs on every recomposition, so a reused cell shows the
                // current imageUrl.
                view.setImageURI(imageUrl)
            },
            modifier = Modifier.fillMaxSize()
        )

        // Selection indicator
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(8.dp)
                .size(32.dp)
                .background(
                    color = if (selected) selectionColor else cardColors.surface.copy(alpha = 0.8f),
                    shape = RoundedCornerShape(16.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            // Selection is shown by both the icon shape and the tint: a white check on primary, or
            // a dimmed empty circle.
            Icon(
                imageVector = if (selected) Icons.Filled.CheckCircle else Icons.Default.RadioButtonUnchecked,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = if (selected) Color.White else cardColors.onSurface.copy(alpha = 0.6f)
            )
        }
    }
}
