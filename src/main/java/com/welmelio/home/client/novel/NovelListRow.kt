/*
 * Renders one novel search result as a row: a cover with a likes-or-views badge, a title with
 * matches of the search query highlighted, an author and caption line, and a wrapping row of
 * chips. NovelListRow works out every display string from the Novel on each composition. It uses
 * remember, keyed on the inputs, to cache the plain-text caption, the number formatter and the
 * highlighted title. The chip row comes from NovelListRowTagFlow and NovelListRowTagChip, and
 * buildHighlightedTitle builds the styled title. NovelListRowSkeleton repeats the row's padding,
 * cover size and divider inset, so a loading placeholder takes the same space as a real row.
 */
package com.welmelio.home.client.novel

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import coil.Coil
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.welmelio.home.R
import com.welmelio.home.client.novel.widget.SkeletonView
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.home.client.theme.getBadgeBackground
import com.welmelio.home.client.theme.getOnBadgeBackground
import com.welmelio.pixivhelper.novel.Novel
import java.text.NumberFormat
import java.util.Locale

/**
 * A caption longer than this many characters is cut and gets an ellipsis, so a 200-character
 * caption shows its first 140 characters followed by "…".
 */
private const val META_SNIPPET_MAX = 140

/**
 * Only this many leading tags are considered for chips. A blank tag among them is skipped and no
 * later tag takes its place, so fewer than four tag chips may appear.
 */
private const val TAG_CHIP_MAX = 4

/**
 * A blank title and a null or blank author name each fall back to a dash. onClick fires for a tap
 * anywhere on the content row, but not on the divider below it.
 */
@Composable
fun NovelListRow(
    novel: Novel,
    modifier: Modifier = Modifier,
    query: String = "",
    showDivider: Boolean = true,
    onClick: () -> Unit,
) {
    val colorScheme = PixivliteTheme.colorScheme
    val typography = androidx.compose.material3.MaterialTheme.typography
    val context = LocalContext.current
    val titleText = novel.title.ifBlank { "—" }
    val imageUrl = novel.imageUrls.mediaImageUrl
    val author = novel.user.name?.takeIf { it.isNotBlank() } ?: "—"
    val caption = novel.caption
    // The HTML is parsed again only when caption changes. Newlines become spaces so paragraph
    // breaks from the HTML do not use up the meta line's two-line limit.
    val snippetPlain = remember(caption) {
        when {
            caption.isBlank() -> ""
            else -> HtmlCompat.fromHtml(caption, HtmlCompat.FROM_HTML_MODE_COMPACT)
                .toString()
                .replace('\n', ' ')
                .trim()
        }
    }
    // Truncation counts characters of the plain text, after the HTML tags have been removed.
    val snippet = snippetPlain.take(META_SNIPPET_MAX).let { part ->
        if (snippetPlain.length > META_SNIPPET_MAX) "$part…" else part
    }
    val authorLabel = stringResource(
        R.string.novel_search_author_label,
        author,
    )
    // With an empty snippet the meta line is just the author label, without the divider string.
    val metaText = when {
        snippet.isNotEmpty() -> stringResource(
            R.string.novel_search_meta_divider,
            authorLabel,
            snippet,
        )

        else -> authorLabel
    }

    // The formatter is created once per row and groups digits by the default locale, so 12345
    // shows as "12,345" in an English locale.
    val nf = remember { NumberFormat.getIntegerInstance() }
    // Both colors are keys, so a theme change rebuilds the highlight spans and does not reuse
    // stale colors.
    val highlighted = remember(query, titleText, colorScheme.primary, colorScheme.onSurface) {
        buildHighlightedTitle(titleText, query, colorScheme.onSurface, colorScheme.primary)
    }

    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The cover slot is 76 by 102 dp. NovelListRowSkeleton uses the same size so the
            // layout does not shift when real content replaces it.
            Box(
                modifier = Modifier
                    .width(76.dp)
                    .height(102.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                val imageLoader = Coil.imageLoader(context)
                val painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(context)
                        .data(imageUrl.ifEmpty { null })
                        .crossfade(true)
                        .build(),
                    imageLoader = imageLoader,
                )
                Image(
                    painter = painter,
                    contentDescription = stringResource(R.string.novel_search_row_cover_cd),
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(6.dp))
                        .background(colorScheme.surfaceVariant),
                    contentScale = ContentScale.Crop,
                )
                // The badge shows when either count is positive, and likes win. With 3 bookmarks
                // and 500 views it shows the likes text; with 0 bookmarks and 500 views it shows
                // the views text.
                if (novel.totalBookmarks > 0 || novel.totalView > 0) {
                    val hasLike = novel.totalBookmarks > 0
                    val badgeText = if (hasLike) {
                        stringResource(
                            R.string.novel_search_badge_likes,
                            nf.format(novel.totalBookmarks),
                        )
                    } else {
                        stringResource(
                            R.string.novel_search_badge_views,
                            nf.format(novel.totalView),
                        )
                    }
                    // A translucent black backing keeps the white badge text readable over any
                    // cover image.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(6.dp)
                            .background(
                                Color.Black.copy(alpha = 0.62f),
                                RoundedCornerShape(4.dp),
                            )
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                    ) {
                        Text(
                            text = badgeText,
                            color = Color.White,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium,
                            maxLines = 1,
                        )
                    }
                }

            }

            // weight(1f) gives the text column all the width left after the 76 dp cover and the 12
            // dp gap.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // The title keeps the colors from the AnnotatedString spans, so no color is set
                // here.
                Text(
                    text = highlighted,
                    style = typography.titleMedium.copy(
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                    ),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )

                Text(
                    text = metaText,
                    style = typography.bodySmall,
                    color = colorScheme.onSurfaceVariant,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )

                // The views chip in this row can repeat the count already shown in the cover
                // badge.
                NovelListRowTagFlow(novel = novel, numberFormat = nf)
            }
        }
        // The 100 dp inset equals the 12 dp row padding plus the 76 dp cover plus the 12 dp gap,
        // so the divider starts under the text column.
        if (showDivider) {
            HorizontalDivider(
                modifier = Modifier.padding(start = 100.dp),
                thickness = 0.5.dp,
                color = colorScheme.outlineVariant,
            )
        }
    }
}

/** 标签、页数、字数、浏览量、系列与 AI 标记组成的 Tag 行 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun NovelListRowTagFlow(
    novel: Novel,
    numberFormat: NumberFormat,
) {

    // Chips appear in a fixed order: tags, pages, characters, views, series, then AI. Any chip
    // whose value is zero or blank is left out.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Tag names are trimmed before the emptiness check, so a tag made only of spaces produces
        // no chip.
        novel.tags.take(TAG_CHIP_MAX).forEach { t ->
            val label = t.name.trim()
            if (label.isNotEmpty()) {
                NovelListRowTagChip(label)
            }
        }

        // The page count is passed unformatted, unlike the character and view counts, which go
        // through the shared NumberFormat.
        if (novel.pageCount > 0) {
            NovelListRowTagChip(
                text = stringResource(
                    R.string.novel_search_chip_pages,
                    novel.pageCount,

                    ),
            )
        }
        if (novel.textLength > 0) {
            NovelListRowTagChip(
                text = stringResource(
                    R.string.novel_search_chip_chars,
                    numberFormat.format(novel.textLength),
                ),
            )
        }
        if (novel.totalView > 0) {
            NovelListRowTagChip(
                text = stringResource(
                    R.string.novel_search_chip_views,
                    numberFormat.format(novel.totalView),
                ),
            )
        }
        // A series id of 0 is treated as no series. A series with a null or blank title also
        // produces no chip.
        if (novel.series.id != 0) {
            val sSeries = novel.series.title?.trim() ?: ""
            if (sSeries.isNotEmpty()) {
                NovelListRowTagChip(
                    text = stringResource(
                        R.string.novel_search_chip_series,
                        sSeries,
                    ),
                )
            }

        }
        // Any nonzero novelAiType adds the AI chip, whatever its exact value.
        if (novel.novelAiType != 0) {
            NovelListRowTagChip(
                text = stringResource(R.string.novel_is_ai),
            )
        }
    }
}

/**
 * This chip has a single line with an ellipsis and small badge styling, and its colors come from
 * the theme's badge helpers.
 */
@Composable
private fun NovelListRowTagChip(text: String) {
    val colorScheme = PixivliteTheme.colorScheme
    Text(
        text = text,
        modifier = Modifier
            .background(getBadgeBackground(PixivliteTheme.colors), RoundedCornerShape(4.dp))
            .padding(horizontal = 8.dp, vertical = 3.dp),
        color = getOnBadgeBackground(PixivliteTheme.colors),
        fontSize = 10.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * Splits text into alternating base-color and highlighted runs by searching the lowercased text
 * for the lowercased query. Example: text "Cat cat" with query "CAT" gives a highlighted "Cat", a
 * base " ", a highlighted "cat", then an empty base run when the search fails at index 7.
 */
private fun buildHighlightedTitle(
    text: String,
    query: String,
    baseColor: Color,
    highlightColor: Color,
): AnnotatedString {
    val q = query.trim()
    // An empty or whitespace-only query gives the whole title in the base color, with no bold.
    if (q.isEmpty()) {
        return AnnotatedString.Builder().apply {
            withStyle(SpanStyle(color = baseColor)) { append(text) }
        }.toAnnotatedString()
    }
    // Lowercasing with Locale.ROOT makes the match case-insensitive regardless of the device
    // language. The indexes found in lower are then used to slice the original text.
    val lower = text.lowercase(Locale.ROOT)
    val qLower = q.lowercase(Locale.ROOT)
    return AnnotatedString.Builder().apply {
        var start = 0
        // The loop runs while start is less than or equal to length, so a match that ends at the
        // text's end still gets one more pass, which finds nothing and exits through break. start
        // grows by q.length, which is positive here, so every pass makes progress and matches
        // never overlap.
        while (start <= text.length) {
            val i = lower.indexOf(qLower, start)
            if (i < 0) {
                withStyle(SpanStyle(color = baseColor)) {
                    append(text.substring(start))
                }
                break
            }
            // Unmatched text before a match is appended only when it is non-empty, so adjacent
            // matches produce no empty spans between them.
            if (i > start) {
                withStyle(SpanStyle(color = baseColor)) {
                    append(text.substring(start, i))
                }
            }
            // The end is capped at the text length, so the substring call cannot go past the end
            // of text.
            val hlEnd = (i + q.length).coerceAtMost(text.length)
            withStyle(
                SpanStyle(
                    color = highlightColor,
                    fontWeight = FontWeight.Bold,
                ),
            ) {
                append(text.substring(i, hlEnd))
            }
            // The search resumes just after the match, so "aaaa" with query "aa" highlights two
            // runs, not three.
            start = i + q.length
        }
    }.toAnnotatedString()
}

/** 与 [NovelListRow] 布局对齐的骨架行 */
@Composable
fun NovelListRowSkeleton(
    showDivider: Boolean = true,
    modifier: Modifier = Modifier,
) {
    // The placeholder is not clickable. Its three bars stand in for the title and the two-line
    // meta text, and three fixed-width blocks stand in for chips.
    val colorScheme = PixivliteTheme.colorScheme
    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // This matches the cover's 76 by 102 dp size and 6 dp corner radius from NovelListRow.
            SkeletonView(
                modifier = Modifier
                    .width(76.dp)
                    .height(102.dp)
                    .clip(RoundedCornerShape(6.dp)),
                alpha = 100,
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                SkeletonView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(18.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    alpha = 100,
                )
                SkeletonView(
                    modifier = Modifier
                        .fillMaxWidth(0.92f)
                        .height(14.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    alpha = 100,
                )
                SkeletonView(
                    modifier = Modifier
                        .fillMaxWidth(0.65f)
                        .height(14.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    alpha = 100,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The number of chip placeholders is fixed at three, whatever the real row's
                    // chip count turns out to be.
                    repeat(3) {
                        SkeletonView(
                            modifier = Modifier
                                .width(52.dp)
                                .height(22.dp)
                                .clip(RoundedCornerShape(4.dp)),
                            alpha = 100,
                        )
                    }
                }
            }
        }
        // The same 100 dp inset as NovelListRow keeps the dividers aligned when skeleton rows and
        // real rows are mixed in one list.
        if (showDivider) {
            HorizontalDivider(
                modifier = Modifier.padding(start = 100.dp),
                thickness = 0.5.dp,
                color = colorScheme.outlineVariant,
            )
        }
    }
}
