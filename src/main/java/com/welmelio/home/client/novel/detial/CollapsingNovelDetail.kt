/*
 * Builds a novel detail screen as one lazy list whose items are, in order, a header, summary,
 * author, series navigation, tags and body text, each drawn by its own composable. The list
 * content lambda is remembered against every value it captures, so it is rebuilt only when one of
 * them changes. NovelContent renders a markdown string with the shared color set.
 * NovelNavigationButtons turns the optional previous and next entries of a series into buttons
 * that open the detail route for that entry.
 */
package com.welmelio.home.client.novel.detial

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.welmelio.home.client.novel.AppHomeState
import com.welmelio.home.client.novel.NavigationRoutes
import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.client.novel.model.AuthorDetails
import com.welmelio.home.client.novel.model.ParsedNovel
import com.welmelio.home.client.novel.model.SeriesNavigation
import com.welmelio.home.client.novel.reader.defaultTypography
import com.mikepenz.markdown.compose.Markdown
import com.mikepenz.markdown.model.DefaultMarkdownColors
import com.mikepenz.markdown.model.MarkdownColors
import com.mikepenz.markdown.model.MarkdownDimens
import com.mikepenz.markdown.model.MarkdownPadding
import com.mikepenz.markdown.model.MarkdownTypography
import com.mikepenz.markdown.model.markdownDimens
import com.mikepenz.markdown.model.markdownPadding

/**
 * Shared color set used as NovelContent's default; the seven colors are passed by position, so
 * their order must match the DefaultMarkdownColors constructor.
 */
val markdownColors = DefaultMarkdownColors(
    Color.Black,
    Color(0xFFD32F2F),
    Color(0xFF1976D2),
    Color(0xFF1A73E8),
    Color(0xFFE1F5FE),
    Color(0xFFE3F2FD),
    Color(0xFFB0BEC5)
)

@Composable
fun CollapsingNovelDetail(
    appHomeState: AppHomeState,
    viewModel: NovelViewModel,
    novel: ParsedNovel,
    authorDetails: AuthorDetails,
) {
    // Context, coroutine scope and clipboard manager are read here, in composable scope, so the
    // list items can capture them.
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val manager = LocalClipboardManager.current
    // Every captured value is a remember key; leaving one out would keep an old lambda holding a
    // stale value after that input changes.
    val content: LazyListScope.() -> Unit = remember(
        context,
        novel,
        coroutineScope,
        manager,
        viewModel,
        authorDetails,
        appHomeState
    ) {
        {
            // The header is the only item that receives the context, coroutine scope and clipboard
            // manager.
            item {
                novelHeader(
                    context = context,
                    novel = novel,
                    coroutineScope = coroutineScope,
                    manager = manager
                )
            }

            item {
                NovelSummaryItem(novel)
            }
            item {
                NovelAuthorItem(
                    viewModel = viewModel,
                    authorDetails = authorDetails
                )
            }
            item {
                NovelNavigationItem(
                    appHomeState = appHomeState,
                    novel = novel
                )
            }
            item {
                NovelTagsItem(novel)
            }
            item {
                NovelTextItem(novel)
            }
        }
    }
    // The items have no keys, so the list tells them apart only by their position in the content
    // lambda.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(8.dp),
        content = content
    )
}

/**
 * Forwards to Markdown; omitted typography, padding and dimens are recomputed by their default
 * calls on each recomposition.
 */
@Composable
fun NovelContent(
    modifier: Modifier = Modifier,
    text: String,
    colors: MarkdownColors = markdownColors,
    typography: MarkdownTypography = defaultTypography(),
    padding: MarkdownPadding = markdownPadding(),
    dimens: MarkdownDimens = markdownDimens(),
) {

    Markdown(
        content = text,
        colors = colors,
        typography = typography,
        modifier = modifier,
        padding = padding,
        dimens = dimens
    )
}

@Composable
fun NovelNavigationButtons(
    appHomeState: AppHomeState,
    navigation: SeriesNavigation?
) {
    // A null navigation emits nothing, not even the spacers. Each button navigates to the detail
    // route plus "/" plus the entry id, so an id of 42 gives the route followed by "/42".
    if (navigation != null) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The 8 dp spacedBy gap adds to each spacer; with only a previous entry the order is
            // spacer, gap, button, gap, spacer, leaving 24 dp above and below the button.
            Spacer(Modifier.height(16.dp))

            // Previous Chapter Button
            navigation.prevNovel?.let { prevChapter ->
                Button(
                    onClick = {
                        appHomeState.navController.navigate(
                            "${NavigationRoutes.Detail.route}/${prevChapter.id}"
                        )
                    }
                ) {
                    // One line with an ellipsis keeps a long title from making the button taller.
                    Text(
                        text = prevChapter.title,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            // Next Chapter Button
            navigation.nextNovel?.let { nextChapter ->
                Button(
                    onClick = {
                        appHomeState.navController.navigate(
                            "${NavigationRoutes.Detail.route}/${nextChapter.id}"
                        )
                    }
                ) {
                    // Same one-line limit as the previous button, so both buttons keep the same
                    // height.
                    Text(
                        text = nextChapter.title,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
        }
    }
}
