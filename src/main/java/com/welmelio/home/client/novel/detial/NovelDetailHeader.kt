/*
 * Renders the top of a novel detail screen: a cover image beside a column holding the title, an
 * optional translated title, a tappable author name and a copyable novel ID, plus a separate
 * wrapping row of tag badges. The header only reads translation progress and the translated title
 * from the view model's state flows and recomposes when either changes; it never starts a
 * translation itself. Tapping the author row opens the profile activity, and tapping the ID row
 * copies the id and shows a toast. TagFlowRow depends only on the strings it is given.
 */
package com.welmelio.home.client.novel.detial

import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.Coil
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.welmelio.home.R
import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.client.novel.model.AuthorDetails
import com.welmelio.home.client.novel.model.ParsedNovel
import com.welmelio.home.client.profile.ProfileActivity
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.home.client.theme.getBadgeBackground
import com.welmelio.home.client.theme.getOnBadgeBackground

/**
 * Takes the already parsed novel and author details; the only live inputs are the two view model
 * flows collected below.
 */
@Composable
fun NovelDetailHeader(novel: ParsedNovel, author: AuthorDetails, viewModel: NovelViewModel, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val coverWidth = 100.dp
    val coverHeight = 140.dp
    val coverRadius = 4.dp
    // Both flows are collected as Compose state, so every emission recomposes this header; a null
    // or empty translated title is treated as no translation at all.
    val isTranslating by viewModel.isTranslating.collectAsState()
    val translatedTitle by viewModel.translatedTitle.collectAsState()
    val clipboardManager = LocalClipboardManager.current
    Row(modifier = modifier, verticalAlignment = Alignment.Top) {
        // Coil loads the cover asynchronously through the context's shared image loader, and the
        // fixed 100 by 140 size keeps the text column in place before and after the image arrives.
        Image(
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(context)
                    .data(novel.coverUrl)
                    .build(),
                imageLoader = Coil.imageLoader(context),
            ),
            contentDescription = null,
            modifier = Modifier
                .size(coverWidth, coverHeight)
                .clip(RoundedCornerShape(coverRadius))
        )
        Spacer(modifier = Modifier.width(16.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The original title is dimmed once a translation is shown below it
                Text(
                    text = novel.title,
                    color = if (translatedTitle.isNullOrEmpty()) Color.White else Color.LightGray,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start,
                    maxLines = 3
                )
                // The spinner shows only while a translation is running and no title has arrived
                // yet: isTranslating true with a null title shows it, but isTranslating true with
                // title "X" hides it and shows the second row instead.
                if (isTranslating && translatedTitle.isNullOrEmpty()) {
                    Spacer(modifier = Modifier.width(8.dp))
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(16.dp)
                            .padding(1.dp),
                        color = Color.White,
                        strokeWidth = 2.dp
                    )
                }
            }

            // takeUnless turns both null and "" into null, so the let block is skipped and no
            // extra row or spacing is added for an untranslated title.
            translatedTitle.takeUnless { it.isNullOrEmpty() }?.let {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = it,
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Start,
                        maxLines = 3
                    )
                }
            }

            // Fixed 16dp gaps separate the title block, the author row and the ID row.
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.clickable {
                    val intent = Intent(context, ProfileActivity::class.java)
                    // The profile screen receives the novel's user id as an Int under the
                    // "user_id" extra key, so the value must convert to Int here.
                    intent.putExtra("user_id", novel.userId.toInt())
                    context.startActivity(intent)
                },
            ) {
                Text(
                    text = author.userName,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start
                )

                Spacer(modifier = Modifier.width(4.dp))
                Image(
                    painter = painterResource(id = R.drawable.icon_open_white),
                    contentDescription = null,
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                )
            }

            Spacer(modifier = Modifier.height(16.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically, modifier = Modifier.clickable {
                    // Only the bare id is copied, without the "ID: " label, so a novel shown as
                    // "ID: 12345" puts "12345" on the clipboard.
                    val annotated = AnnotatedString.Builder().apply {
                        append(novel.id.toString())
                    }.toAnnotatedString()
                    clipboardManager.setText(annotated)
                    // The toast confirms the copy using a localized string resource and the
                    // current context.
                    Toast.makeText(context, context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
                }) {
                Text(
                    text = "ID: ${novel.id}",
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start
                )

                Spacer(modifier = Modifier.width(4.dp))
                Image(
                    painter = painterResource(id = R.drawable.icon_copy_white),
                    contentDescription = null,
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                )
            }
        }
    }
}

/**
 * FlowRow needs the experimental layout opt-in; it places badges left to right and wraps to a new
 * line when the width runs out, with 8dp between badges and between lines.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TagFlowRow(tags: List<String>) {
    FlowRow(
        modifier = Modifier.padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each tag emits one badge in list order, duplicates included; an empty list leaves only
        // the padded, empty row.
        tags.map {
            Box(
                modifier = Modifier
                    .background(getBadgeBackground(PixivliteTheme.colors), RoundedCornerShape(16.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Text colour is paired with the badge background from the same theme so the tag
                // stays readable in each colour scheme.
                Text(
                    text = it,
                    color = getOnBadgeBackground(PixivliteTheme.colors),
                    fontSize = 11.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
