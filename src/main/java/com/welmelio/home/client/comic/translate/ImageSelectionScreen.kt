/*
 * Builds the page picker for translating one work: a top bar, a language row, a select-all button,
 * a three-column grid of page thumbnails with checkboxes, and a bottom bar. All selection state
 * lives here in remembered MutableState holders, and several of them are passed to
 * ImageSelectionBottomBar. The bar therefore reads and writes the same picked pages, upload flag,
 * original-size flag, target language and recharge message that the grid and dialogs use. Tapping
 * a page or its checkbox toggles its index. The language and recharge dialogs show whenever their
 * state is set, and close by clearing it.
 */
package com.welmelio.home.client.comic.translate

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import com.welmelio.home.R
import com.welmelio.home.client.comic.translate.models.LanguageCode
import com.welmelio.home.client.recharge.models.PurchaseService
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.pixivhelper.illust.Illust

/**
 * Picks pages of one work for translation. The bottom bar checks the balance, validates the picked
 * pages and creates the tasks; onSelected receives the picked page indices.
 */
@Composable
fun ImageSelectionScreen(
    illust: Illust,
    userId: Long,
    purchaseService: PurchaseService,
    onNavigateBack: () -> Unit,
    onSelected: (List<Int>) -> Unit,
    onNavigateToRecharge: () -> Unit,
    onShowInfo: () -> Unit,
    viewModel: ComicTranslateViewModel = viewModel()
) {
    val colors = PixivliteTheme.colorScheme
    val context = LocalContext.current
    // The scope is bound to this composition, so coroutines the bottom bar launches in it are
    // cancelled when the screen leaves.
    val scope = rememberCoroutineScope()

    // One entry per page; a single-page work has one.
    val imageUrls = remember(illust) {
        // A multi-page work gives one large URL per meta page. With no meta pages, the work's own
        // large URL is used, so the list never is empty. Because it is keyed on illust, the list
        // is rebuilt only when another work is passed in.
        if (illust.meta_pages.isNotEmpty()) illust.meta_pages.map { it.image_urls.large }
        else listOf(illust.image_urls.large)
    }
    // Built on the same condition as imageUrls, so both lists have the same length and index i
    // names the same page in each. A single page takes its original from meta_single_page instead
    // of image_urls.
    val originalUrls = remember(illust) {
        if (illust.meta_pages.isNotEmpty()) illust.meta_pages.map { it.image_urls.original }
        else listOf(illust.meta_single_page.original_image_url)
    }

    // Holds indices into imageUrls and starts empty. As a Set, it never counts a page twice.
    val selectedIndices = remember { mutableStateOf<Set<Int>>(emptySet()) }
    val isUploading = remember { mutableStateOf(false) }
    val useOriginal = remember { mutableStateOf(false) }
    // Null hides the recharge dialog; a non-null string is both the flag and the dialog's text.
    // Nothing in this function sets a message; the bottom bar receives this holder.
    val showRechargeDialog = remember { mutableStateOf<String?>(null) }
    // Stores the language code string rather than the LanguageCode, defaulting to ZH. Readers
    // convert it back with LanguageCode.fromCode.
    val selectedLanguage = remember { mutableStateOf(LanguageCode.ZH.code) }
    val showLanguageDialog = remember { mutableStateOf(false) }

    // Pages are fetched into the disk cache ahead of the upload, which reads them from there.
    LaunchedEffect(imageUrls) {
        // Each URL goes, in page order, to ImageSelectionItemPrefetch together with this effect's
        // coroutine scope. Keyed on imageUrls, the effect restarts if the list changes and is
        // cancelled when the screen leaves.
        imageUrls.forEach { ImageSelectionItemPrefetch(it)(this) }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.comic_translate_title)) },
                navigationIcon = { ImageSelectionBackButton(onNavigateBack)() },
                actions = { InfoIconButton(onShowInfo) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colors.primary,
                    navigationIconContentColor = colors.onPrimary,
                    titleContentColor = colors.onPrimary,
                    actionIconContentColor = colors.onPrimary
                )
            )
        },
        bottomBar = {
            ImageSelectionBottomBar(
                colors = colors,
                onNavigateToRecharge = onNavigateToRecharge,
                selectedIndices = selectedIndices,
                context = context,
                scope = scope,
                purchaseService = purchaseService,
                userId = userId,
                originalUrls = originalUrls,
                imageUrls = imageUrls,
                viewModel = viewModel,
                illust = illust,
                onConfirm = onSelected,
                isUploading = isUploading,
                useOriginal = useOriginal,
                showRechargeDialog = showRechargeDialog,
                selectedLanguage = selectedLanguage
            )
        },
        containerColor = colors.background
    ) { paddingValues ->
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // The click only raises the flag; the picker itself is drawn after the Scaffold.
            LanguageSelectionSection(
                selectedLanguage = LanguageCode.fromCode(selectedLanguage.value),
                onClick = { showLanguageDialog.value = true }
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // When every page is already picked, the tap clears the set; otherwise it picks
                // all. Example: 5 pages with 2 picked, a tap gives {0,1,2,3,4}, and the next tap
                // gives an empty set.
                TextButton(onClick = {
                    selectedIndices.value =
                        if (selectedIndices.value.size == imageUrls.size) emptySet() else imageUrls.indices.toSet()
                }) {
                    ImageSelectionSelectAllLabel(imageUrls, colors, selectedIndices)
                }
            }
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The notice spans all three columns, so it takes a row of its own above the
                // thumbnails.
                item(span = { GridItemSpan(maxLineSpan) }) { RetentionNotice(colors)(this) }
                // The index given here is the page index used by both URL lists and by
                // selectedIndices.
                itemsIndexed(imageUrls) { index, url ->
                    val selected = index in selectedIndices.value
                    // The set is replaced, not changed in place, so the state sees a new value and
                    // the grid recomposes. selected is read from the current composition, so the
                    // toggle always flips the page's shown state.
                    val toggle = {
                        selectedIndices.value =
                            if (selected) selectedIndices.value - index else selectedIndices.value + index
                    }
                    // The border colour is the only selection mark on the cell besides the
                    // checkbox.
                    Column(
                        modifier = Modifier
                            .border(2.dp, if (selected) colors.primary else colors.outlineVariant)
                            .clickable(onClick = toggle),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Cropping to a fixed 0.7 ratio gives every cell the same height, whatever
                        // each page's shape.
                        Image(
                            painter = rememberAsyncImagePainter(url),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.fillMaxWidth().aspectRatio(0.7f)
                        )
                        // The new value passed in is ignored and the same toggle runs, so the
                        // checkbox and a tap on the cell always agree.
                        Checkbox(checked = selected, onCheckedChange = { toggle() })
                    }
                }
            }
        }
    }

    // Picking a language stores its code and closes the dialog in one step; dismissing leaves the
    // old choice.
    if (showLanguageDialog.value) {
        LanguagePickerDialog(
            selectedLanguage = LanguageCode.fromCode(selectedLanguage.value),
            onDismiss = { showLanguageDialog.value = false },
            onLanguageSelected = { lang ->
                selectedLanguage.value = lang.code
                showLanguageDialog.value = false
            }
        )
    }

    // Confirm clears the message before navigating, so the dialog is gone if the user comes back.
    // Dismiss and Cancel only clear it.
    showRechargeDialog.value?.let { message ->
        AlertDialog(
            onDismissRequest = { showRechargeDialog.value = null },
            confirmButton = {
                TextButton(onClick = {
                    showRechargeDialog.value = null
                    onNavigateToRecharge()
                }) { Text(stringResource(R.string.comic_translate_recharge)) }
            },
            dismissButton = {
                TextButton(onClick = { showRechargeDialog.value = null }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            text = { Text(message) }
        )
    }
}
