/*
 * Composables for the novel detail page: the author and series block, the title and id header, and
 * a cover colour helper. Follow actions go to NovelViewModel. Both the follow button's colour and
 * what a tap does read authorDetails.isFollowed, so they change together whenever the model
 * supplies new details. Series links navigate through the AppHomeState's navController. The colour
 * helper runs inside a LaunchedEffect keyed on the URL, so it loads again only when the URL
 * changes.
 */
package com.welmelio.home.client.novel.detial

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.welmelio.home.R
import com.welmelio.home.client.novel.AppHomeState
import com.welmelio.home.client.novel.NavigationRoutes
import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.client.novel.model.AuthorDetails
import com.welmelio.home.client.novel.model.ParsedNovel
import com.welmelio.home.widget.CircleAvatar
import com.welmelio.pixivhelper.Restrict
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The detail page's actions: follow the author (tap: public, long press: private, tap again:
 * unfollow) and, for a novel in a series, open the series page.
 */
@Composable
fun NovelActionsItem(novel: ParsedNovel, model: NovelViewModel, state: AppHomeState) {
    // Author details come from the model's current novel result, not from the ParsedNovel
    // argument. While that result or its authorDetails is null, the author row is left out and
    // only the series link, if any, is drawn.
    val author = model.currentNovelJsonResult.value?.authorDetails
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)) {
        if (author != null) {
            AuthorDetail(model, author)
        }
        val seriesId = novel.seriesId
        // A null or empty series id hides the link. The label falls back to the id when
        // seriesTitle is null. For example, seriesId "123" with no title shows "123" and navigates
        // to the SeriesView route plus "/123".
        if (!seriesId.isNullOrEmpty()) {
            // The background comes before clickable and the inner padding after, so the rounded
            // background and the tap area both cover the padded label.
            Text(
                text = novel.seriesTitle ?: seriesId,
                color = Color.White,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .padding(top = 8.dp)
                    .background(Color.Black.copy(alpha = 0.3f), RoundedCornerShape(16.dp))
                    .clickable { state.navController.navigate("${NavigationRoutes.SeriesView.route}/$seriesId") }
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            )
        }
    }
}

/**
 * The author's avatar and name with the follow switch.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AuthorDetail(viewModel: NovelViewModel, authorDetails: AuthorDetails) {
    val context = LocalContext.current
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        CircleAvatar(url = authorDetails.profileImg.url)
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives the name all leftover width, which pushes the follow button to the
        // row's end.
        Text(text = authorDetails.userName, color = Color.White, fontSize = 14.sp, modifier = Modifier.weight(1f))
        // Gray marks an author already followed and the primary colour one not followed. A long
        // press on a followed author does nothing, so unfollowing only happens by tap.
        Box(
            modifier = Modifier
                .background(
                    if (authorDetails.isFollowed) Color.Gray else MaterialTheme.colorScheme.primary,
                    RoundedCornerShape(16.dp)
                )
                .combinedClickable(
                    onClick = {
                        if (authorDetails.isFollowed) viewModel.unFollowUser(context, authorDetails)
                        else viewModel.followUser(context, Restrict.pub, authorDetails)
                    },
                    onLongClick = {
                        if (!authorDetails.isFollowed) viewModel.followUser(context, Restrict.pri, authorDetails)
                    }
                )
                .padding(horizontal = 12.dp, vertical = 6.dp)
        ) {
            Text(
                text = stringResource(if (authorDetails.isFollowed) R.string.followed else R.string.follow),
                color = Color.White,
                fontSize = 13.sp
            )
        }
    }
}

/**
 * Title and id of the novel; a tap on the id copies it.
 */
@Composable
fun novelHeader(context: Context, novel: ParsedNovel, coroutineScope: CoroutineScope, manager: ClipboardManager) {
    Column(modifier = Modifier.fillMaxWidth().padding(8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(text = novel.title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        Text(
            text = "ID: ${novel.id}",
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.clickable {
                // The copy and the toast run in order inside a coroutine from the caller's scope.
                // The toast is shown after copyNovelId returns.
                coroutineScope.launch {
                    copyNovelId(manager, novel)
                    Toast.makeText(context, context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
                }
            }
        )
    }
}

/**
 * Loads the cover and reports its average colour once it is known.
 */
@Composable
fun calculateAverageColor(url: String, onColor: (Color) -> Unit) {
    val context = LocalContext.current
    LaunchedEffect(url) {
        // Hardware bitmaps are turned off so the loaded drawable can become a software bitmap
        // whose pixels getPixel can read.
        val request = ImageRequest.Builder(context).data(url).allowHardware(false).build()
        val result = Coil.imageLoader(context).execute(request)
        // A failed or cancelled load never calls onColor, so the caller keeps whatever colour it
        // had before.
        if (result is SuccessResult) {
            // The bitmap is scaled down to 1×1 with filtering, and that single pixel's ARGB int
            // becomes the Compose Color passed on.
            val pixel = android.graphics.Bitmap.createScaledBitmap(result.drawable.toBitmap(), 1, 1, true).getPixel(0, 0)
            onColor(Color(pixel))
        }
    }
}
