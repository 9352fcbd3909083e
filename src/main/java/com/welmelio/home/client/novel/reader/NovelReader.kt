/*
 * Shows a translated novel as swipeable pages. ReaderScreen collects the view model's translated
 * content map and renders each entry as one HorizontalPager page, with a language ribbon overlaid
 * at the top end. Each page is a PageContent list of Markdown blocks followed by
 * TranslateOperationTail, which reacts to the view model's shared translation state. On entry the
 * screen asks the view model to update typography and paginate, scrolls to the last page whenever
 * the entry count changes, and navigates to recharge when that event arrives. defaultTypography
 * supplies TextStyle.Default for every Markdown style.
 */
package com.welmelio.home.client.novel.reader

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.welmelio.home.R
import com.welmelio.home.client.novel.AppHomeState
import com.welmelio.home.client.novel.NavigationRoutes
import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.client.novel.detial.ErrorRetrySection
import com.welmelio.home.client.novel.detial.markdownColors
import com.welmelio.home.client.novel.model.NavigationEvent
import com.welmelio.home.client.novel.model.TranslatedText
import com.welmelio.home.client.novel.model.TranslationState
import com.welmelio.home.client.novel.widget.FloatingControlBar
import com.welmelio.home.client.novel.widget.drawRibbonBackground
import com.welmelio.home.utils.ChannelConfig
import com.mikepenz.markdown.compose.Markdown
import com.mikepenz.markdown.model.MarkdownColors
import com.mikepenz.markdown.model.MarkdownDimens
import com.mikepenz.markdown.model.MarkdownPadding
import com.mikepenz.markdown.model.MarkdownTypography
import com.mikepenz.markdown.model.markdownDimens
import com.mikepenz.markdown.model.markdownPadding

/**
 * The Markdown styling parameters are passed unchanged to every page; modifier ends up on each
 * page's LazyColumn rather than on the screen root.
 */
@Composable
fun ReaderScreen(
    appHomeState: AppHomeState,
    viewModel: NovelViewModel,
    novelId: String,
    colors: MarkdownColors = markdownColors,
    typography: MarkdownTypography = defaultTypography(),
    padding: MarkdownPadding = markdownPadding(),
    dimens: MarkdownDimens = markdownDimens(),
    modifier: Modifier = Modifier,
) {
    val translatedContentText by viewModel.translatedContentText.collectAsState()
    // pageCount is a lambda, so the pager re-reads the map size on recomposition; an empty map
    // yields zero pages.
    val pagerState = rememberPagerState(pageCount = { translatedContentText.size })
    // Plain remember, so the dialog flag resets to false whenever the screen leaves composition.
    var showSettings by remember { mutableStateOf(false) }

    // 首次进入页面时，更新设置 并 分页
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time the screen enters composition, not on every
        // recomposition.
        viewModel.updateTypographyAndPaginate()
    }

    // 监听translatedContentText变化，滚动到最新页（最后一页）
    LaunchedEffect(translatedContentText.size) {
        // Keyed on size only, so replacing entries without changing the count does not scroll;
        // growing from 2 to 3 entries animates to index 2, and the guard avoids targeting index -1
        // when the map is empty.
        if (translatedContentText.isNotEmpty()) {
            val latestPageIndex = translatedContentText.size - 1
            pagerState.animateScrollToPage(latestPageIndex)
        }
    }

    // 监听导航事件
    LaunchedEffect(Unit) {
        // collect suspends for as long as the screen is composed and is cancelled when it leaves;
        // every NavigateToRecharge pushes the recharge route again.
        viewModel.navigationEvents.collect { event ->
            when (event) {
                is NavigationEvent.NavigateToRecharge -> {
                    appHomeState.navController.navigate(NavigationRoutes.Recharge.route)
                }
            }
        }
    }

    Scaffold() {

        // With enabled set to false this handler is inactive, so back presses go to the default
        // handling and this block does not run.
        BackHandler(
            enabled = false
        ) {
            // 拦截返回事件
            viewModel.finishTranslateContent()
            appHomeState.navController.popBackStack()
        }

        // 使用 Box 创建堆叠布局
        Box(modifier = Modifier
            .padding(it)
            .fillMaxSize()) {

            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize()
                    .wrapContentSize(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically
            ) { page ->
                val contentText = translatedContentText.values.elementAt(page)
                // Page n shows the n-th value in the map's iteration order, found by walking the
                // values each time the page composes.
                val language = contentText.language.displayText()

                // Children of this Box stack in order, so the ribbon drawn after PageContent sits
                // on top of the text.
                Box(modifier = Modifier.fillMaxSize()) {
                    PageContent(
                        index = page,
                        contentText = contentText,
                        viewModel = viewModel,
                        colors = colors,
                        typography = typography,
                        modifier = modifier,
                        padding = padding,
                        dimens = dimens,
                    )

                    // drawRibbonBackground comes before padding, so the ribbon covers the padded
                    // area around the label.
                    Text(
                        modifier = Modifier
                            .drawRibbonBackground()
                            .padding(
                                horizontal = 8.dp,
                                vertical = 6.dp
                            )
                            .align(Alignment.TopEnd),
                        text = language,
                        color = Color.White,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }

            // 悬浮控制栏
            if (!ChannelConfig.isGooglePlayChannel()) {
                // Passing currentPage recomposes the bar whenever the visible page changes.
                FloatingControlBar(
                    appHomeState,
                    viewModel,
                    pagerState.currentPage,
                    onSettingsClick = { showSettings = true },
                    modifier = Modifier
                        .padding(16.dp)
                        .align(Alignment.BottomCenter)
                )
            }

        }
    }

    // The dialog sits outside the Scaffold and is removed once its dismiss callback clears the
    // flag.
    if (showSettings) {
        FontSettingsDialog(viewModel) { showSettings = false }
    }
}


@Composable
fun PageContent(
    index: Int,
    contentText: TranslatedText,
    viewModel: NovelViewModel,
    colors: MarkdownColors,
    typography: MarkdownTypography,
    modifier: Modifier = Modifier.fillMaxSize(),
    padding: MarkdownPadding = markdownPadding(),
    dimens: MarkdownDimens = markdownDimens(),
) {
    // The outer bottom padding shrinks the viewport, while contentPadding adds scrollable space
    // after the last item; together they leave 128dp below the tail when it is scrolled to the
    // end.
    LazyColumn(
        modifier = modifier.padding(
            start = 16.dp,
            bottom = 64.dp
        ),
        contentPadding = PaddingValues(bottom = 64.dp)
    ) {
        // One Markdown block per textPages chunk; a null contentType puts all chunks in a single
        // reuse pool.
        items(
            count = contentText.textPages.size,
            contentType = { null }
        ) {
            Markdown(
                content = contentText.textPages[it],
                colors = colors,
                typography = typography,
                modifier = Modifier.fillMaxSize(),
                padding = padding,
                dimens = dimens,
            )
        }

        // The tail is appended after the chunks even when textPages is empty.
        item {
            TranslateOperationTail(index, viewModel)
        }
    }
}


@Composable
fun TranslateOperationTail(
    index: Int,
    viewModel: NovelViewModel
) {
    // Translation state is shared by the whole view model, so every page past the first shows the
    // same control.
    val state by viewModel.translationContentState.collectAsState()
    val context = LocalContext.current
    // Page 0 never shows translation controls; for it this composable emits nothing.
    if (index > 0) {
        when (state) {
            is TranslationState.Idle -> {
                // Idle offers a button that starts translating the novel content with the current
                // context.
                Button(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        viewModel.startTranslateNovelContent(context)
                    }
                ) {
                    Text(stringResource(R.string.continue_reading))
                }
            }

            is TranslationState.Connecting -> {
                // While connecting, an indeterminate bar replaces the button.
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.primary
                )
            }

            is TranslationState.Translating,
            is TranslationState.Completed -> {}

            is TranslationState.Error -> {
                // The cast is needed because state is a delegated property and cannot be
                // smart-cast. Retry calls startStreamTranslation rather than the Idle path's
                // startTranslateNovelContent, and reset clears the translation cache.
                ErrorRetrySection(
                    message = (state as TranslationState.Error).message,
                    onRetry = {
                        viewModel.startStreamTranslation(context)
                    },
                    onReset = {
                        viewModel.clearTranslationCacheAndReset()
                    }
                )
            }

        }
    }
}


/**
 * Each call builds a new object with all thirteen styles set to TextStyle.Default, so headings,
 * code and quotes render like body text unless the caller passes its own typography.
 */
fun defaultTypography(): MarkdownTypography = object : MarkdownTypography {
    override val text: TextStyle = TextStyle.Default
    override val code: TextStyle = TextStyle.Default
    override val h1: TextStyle = TextStyle.Default
    override val h2: TextStyle = TextStyle.Default
    override val h3: TextStyle = TextStyle.Default
    override val h4: TextStyle = TextStyle.Default
    override val h5: TextStyle = TextStyle.Default
    override val h6: TextStyle = TextStyle.Default
    override val quote: TextStyle = TextStyle.Default
    override val paragraph: TextStyle = TextStyle.Default
    override val ordered: TextStyle = TextStyle.Default
    override val bullet: TextStyle = TextStyle.Default
    override val list: TextStyle = TextStyle.Default
}
