/*
 * Renders one download entry as a Compose card with a thumbnail, title, optional page badge,
 * status line, progress bar and one action button. The illust is parsed from the row's stored JSON
 * and cached with remember. The page badge comes from finding which page's URL matches the
 * download URL. Status text, colour, progress and the button all follow from table.state and
 * table.message, and a "__saving__" message overrides the state. The caller supplies the resume,
 * pause and delete callbacks, and the card only picks which one a tap calls.
 */
package com.welmelio.home.client.download.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.welmelio.home.R
import com.welmelio.home.client.download.database.DownloadTable
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.home.client.theme.success
import com.welmelio.home.widget.imageview.LabelDraweeView
import com.welmelio.pixivhelper.illust.Illust

@Composable
fun DownloadItemCard(
    table: DownloadTable,
    onResume: () -> Unit,
    onPause: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Keyed on the JSON string, so parsing reruns only when the stored value changes, not on every
    // recomposition; title, thumbnail URL and page lookup all read from this result.
    val illust = remember(table.illustValue) { Illust.fromJson(table.illustValue) }

    // 1-based page number of this download within a multi-page illust, or null
    val pageIndex = remember(table.url, illust) {
        // Single-page illusts get no badge. Example: page_count 3 and table.url equals
        // meta_pages[1]'s large URL gives idx 1, so pageIndex 2 and the badge reads "p2"; no match
        // gives idx -1 and a null, hiding the badge.
        if (illust.page_count > 1) {
            val idx = illust.meta_pages.indexOfFirst {
                // Either the original or the large URL counts as a match, so a download of either
                // size resolves to the same page.
                it.image_urls.original == table.url || it.image_urls.large == table.url
            }
            if (idx >= 0) idx + 1 else null
        } else null
    }

    // The theme colours are read once here and reused for every child below.
    val colorScheme = PixivliteTheme.colorScheme
    val primary = colorScheme.primary

    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(80.dp)
                    .background(
                        color = colorScheme.onSurface.copy(alpha = 0.08f),
                        shape = RoundedCornerShape(8.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The factory only creates the view. The update block sets the label and thumbnail
                // from the current item, so they stay in step on recomposition and when the view
                // is reused for another item.
                AndroidView(
                    factory = { ctx -> LabelDraweeView(ctx) },
                    update = { view ->
                        val ctx = view.context
                        view.apply {
                            // The label count comes from table.pageCount, not from
                            // illust.page_count. Example: pageCount 4 gives the text "4" followed
                            // by the page string resource.
                            if (table.pageCount > 1) {
                                val textSize = ctx.resources.getDimensionPixelSize(R.dimen.text_micro)
                                setLabelTextSize(textSize)
                                setLabelText(table.pageCount.toString() + ctx.getString(R.string.page))
                                val labelGap = ctx.resources.getDimensionPixelSize(R.dimen.spacing_small)
                                setLabelDistance(labelGap)
                                setLabelVisual(true)
                            } else {
                                // Visibility is set on both branches so a reused view never keeps
                                // the label of an earlier multi-page item.
                                setLabelVisual(false)
                            }
                            // The thumbnail is set in update, not factory, so it follows the
                            // current item when the view is reused.
                            setImageURI(illust.thumbImageUrl)
                        }
                    },
                    modifier = Modifier.fillMaxSize()
                )
            }

            Spacer(modifier = Modifier.width(12.dp))

            // Weight 1 lets the text column take the width left between the 80dp thumbnail plus
            // spacer and the trailing button.
            Column(modifier = Modifier.weight(1f)) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weighting the title, not the badge, keeps the badge at its natural width
                    // while a long title wraps to two lines and then ellipsizes.
                    Text(
                        text = illust.title,
                        color = colorScheme.onSurface,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f)
                    )
                    if (pageIndex != null) {
                        Surface(
                            shape = RoundedCornerShape(4.dp),
                            color = primary.copy(alpha = 0.15f)
                        ) {
                            Text(
                                text = "p$pageIndex",
                                color = primary,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Medium,
                                modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(4.dp))

                // "__saving__" in the message marks a finished download being written to storage
                val statusText = when {
                    // Checked before any state, so a saving row reads as saving whatever its state
                    // value is.
                    table.message == "__saving__" -> stringResource(R.string.download_saving)
                    // States 1 and 2 both read as waiting. State 5 and any unlisted value fall to
                    // the empty string, which hides the status line below.
                    table.state == 1 -> stringResource(R.string.waiting)
                    table.state == 2 -> stringResource(R.string.waiting)
                    table.state == 3 -> stringResource(R.string.downloading)
                    table.state == 4 -> stringResource(R.string.paused)
                    else -> ""
                }

                // Uses the same branch order as statusText so text and colour always agree; the
                // waiting states use a fixed orange rather than a theme colour.
                val statusColor = when {
                    table.message == "__saving__" -> colorScheme.success
                    table.state == 1 -> Color(0xFFFF9800)
                    table.state == 2 -> Color(0xFFFF9800)
                    table.state == 3 -> colorScheme.success
                    table.state == 4 -> colorScheme.onSurface.copy(alpha = 0.6f)
                    else -> colorScheme.onSurface.copy(alpha = 0.6f)
                }

                // An empty status skips both the text and its spacer, so no gap is left above the
                // progress bar.
                if (statusText.isNotEmpty()) {
                    Text(
                        text = statusText,
                        color = statusColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                }

                // Waiting rows (states 1 and 2) show no bar; only downloading, paused or saving
                // rows do.
                if (table.state == 3 ||
                    table.state == 4 ||
                    table.message == "__saving__"
                ) {
                    val isSaving = table.message == "__saving__"
                    if (isSaving) {
                        // No progress value is passed during saving, so the bar is indeterminate
                        // and the percentage below is hidden.
                        LinearProgressIndicator(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(4.dp),
                            color = primary,
                            trackColor = colorScheme.onSurface.copy(alpha = 0.12f)
                        )
                    } else {
                        // table.progress is read as a 0 to 1 fraction; a paused row keeps showing
                        // the fraction it stopped at.
                        LinearProgressIndicator(
                            progress = { table.progress },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(4.dp),
                            color = primary,
                            trackColor = colorScheme.onSurface.copy(alpha = 0.12f)
                        )
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    if (!isSaving) {
                        // toInt truncates, so a progress of 0.456 shows "45%" and 0.999 shows
                        // "99%".
                        Text(
                            text = "${(table.progress * 100).toInt()}%",
                            color = colorScheme.onSurface.copy(alpha = 0.6f),
                            fontSize = 12.sp
                        )
                    }
                }
            }

            // Delete wins over pause and resume. A paused row whose progress has reached 1 shows
            // delete, not resume. A saving row or a state 5 row with full progress falls through
            // to the state check, and for state 5 no button is shown.
            if (table.progress >= 1f && table.state != 5 && table.message != "__saving__") {
                IconButton(
                    onClick = onDelete,
                    modifier = Modifier.size(40.dp)
                ) {
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = stringResource(R.string.delete),
                        modifier = Modifier.size(24.dp),
                        tint = colorScheme.error
                    )
                }
            } else if (table.state == 3 ||
                table.state == 4 ||
                table.state == 1
            ) {
                // The outer condition admits only states 1, 3 and 4, so the when covers every case
                // that can reach it. States 1 and 4 resume, and 3 pauses.
                IconButton(
                    onClick = {
                        when (table.state) {
                            1 -> onResume()
                            3 -> onPause()
                            4 -> onResume()
                        }
                    },
                    modifier = Modifier.size(40.dp)
                ) {
                    // Only a downloading row shows the pause icon; waiting and paused rows show
                    // play, matching the callback chosen above.
                    val icon = when (table.state) {
                        3 -> Icons.Default.Pause
                        else -> Icons.Default.PlayArrow
                    }
                    val desc = when (table.state) {
                        // The content description follows the same state split as the icon, so
                        // accessibility text matches what a tap does.
                        3 -> stringResource(R.string.pause)
                        else -> stringResource(R.string.resume)
                    }
                    Icon(
                        imageVector = icon,
                        contentDescription = desc,
                        modifier = Modifier.size(24.dp),
                        tint = primary
                    )
                }
            }
        }
    }
}
