/*
 * Shows a scrollable, read-only explanation page for comic translation and offers a way to reach a
 * recharge flow. ComicTranslateInfoActivity sets PixivliteTheme content with
 * ComicTranslateInfoScreen and passes it two callbacks: back finishes the activity, and recharge
 * starts NovelActivity with a "navigate_to" extra of "recharge". The screen stacks its sections in
 * a fixed order: example images built from ImageWithLabel, InfoSection title and body pairs
 * separated by dividers, a tinted card on input limits, and a full-width button. All texts come
 * from string resources, and every composable reads its colors from PixivliteTheme.colorScheme, so
 * each must be composed inside PixivliteTheme.
 */
package com.welmelio.home.client.comic.translate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welmelio.home.R
import com.welmelio.home.client.novel.NovelActivity
import com.welmelio.home.client.theme.PixivliteTheme

/**
 * The screen does no navigation itself and only invokes the two lambdas, so the caller decides
 * what back and recharge mean.
 */
@Composable
fun ComicTranslateInfoScreen(
    onBack: () -> Unit,
    onNavigateToRecharge: () -> Unit,
) {
    val colorScheme = PixivliteTheme.colorScheme

    // The Scaffold inner padding is applied before verticalScroll, so the scrolling area starts
    // below the top bar. The 16.dp padding after verticalScroll sits inside the scrolled content
    // and moves with it. spacedBy(24.dp) puts a gap between every pair of children, dividers
    // included.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.comic_translate_info_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colorScheme.primary,
                    titleContentColor = colorScheme.onPrimary,
                    navigationIconContentColor = colorScheme.onPrimary,
                )
            )
        },
        containerColor = colorScheme.background,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            // === 效果展示 ===
            TranslationEffectSection()

            // Dividers are siblings of the sections rather than parts of them, so each divider
            // gets the full 24dp gap above and below it.
            HorizontalDivider(color = colorScheme.outlineVariant)

            // === 价格信息 ===
            InfoSection(
                title = stringResource(R.string.comic_translate_info_price_title),
                content = stringResource(R.string.comic_translate_info_price_desc)
            )

            // === 保障说明 ===
            HorizontalDivider(color = colorScheme.outlineVariant)
            InfoSection(
                title = stringResource(R.string.comic_translate_info_guarantee_title),
                content = stringResource(R.string.comic_translate_info_guarantee_desc)
            )

            // === 额度使用说明 ===
            HorizontalDivider(color = colorScheme.outlineVariant)
            InfoSection(
                title = stringResource(R.string.comic_translate_info_usage_title),
                content = stringResource(R.string.comic_translate_info_usage_desc)
            )

            // === 提示卡片 ===
            HorizontalDivider(color = colorScheme.outlineVariant)
            // This block uses a Card on secondaryContainer instead of InfoSection so that it
            // stands out from the plain sections. Its texts use onSecondaryContainer to contrast
            // with that background.
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = colorScheme.secondaryContainer
                )
            ) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(
                        text = stringResource(R.string.comic_translate_output_size_title),
                        color = colorScheme.onSecondaryContainer,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The input-limit and compression strings are joined with a newline into one
                    // Text. They therefore share the 22.sp line height and read as one paragraph,
                    // instead of being split by the 8dp column spacing.
                    Text(
                        text = "${stringResource(R.string.comic_translate_info_input_limit)}\n" +
                                stringResource(R.string.comic_translate_image_compression_desc),
                        color = colorScheme.onSecondaryContainer,
                        fontSize = 14.sp,
                        lineHeight = 22.sp,
                    )
                }
            }

            // === 最佳尺寸说明 ===
            HorizontalDivider(color = colorScheme.outlineVariant)
            // The remaining sections use InfoSection only, so the page order and wording change by
            // editing these calls and their string resources.
            InfoSection(
                title = stringResource(R.string.comic_translate_optimal_size_title),
                content = stringResource(R.string.comic_translate_optimal_size_desc)
            )

            // === 图片限制说明 ===
            HorizontalDivider(color = colorScheme.outlineVariant)
            InfoSection(
                title = stringResource(R.string.comic_translate_image_limit_title),
                content = stringResource(R.string.comic_translate_image_limit_desc)
            )

            // === GPU 使用说明 ===
            HorizontalDivider(color = colorScheme.outlineVariant)
            InfoSection(
                title = stringResource(R.string.comic_translate_gpu_info_title),
                content = stringResource(R.string.comic_translate_gpu_info_desc)
            )

            // === 支持说明 ===
            HorizontalDivider(color = colorScheme.outlineVariant)
            InfoSection(
                title = stringResource(R.string.comic_translate_info_support_title),
                content = stringResource(R.string.comic_translate_info_support_desc)
            )

            // === 立即充值按钮 ===
            Button(
                onClick = onNavigateToRecharge,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorScheme.primary,
                )
            ) {
                // The button takes its color from the theme primary; its label stays at 16.sp to
                // match the card heading above.
                Text(
                    text = stringResource(R.string.comic_translate_info_recharge_now),
                    fontSize = 16.sp
                )
            }

            // This spacer adds bottom room below the button. The 24dp column gap, this 16dp spacer
            // and the 16dp content padding give 56dp of space after the button when scrolled to
            // the end.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Shows a heading followed by three bundled example drawables in a fixed order: original, Chinese
 * translation, English translation. Each image is labelled and framed by ImageWithLabel.
 */
@Composable
fun TranslationEffectSection() {
    val colorScheme = PixivliteTheme.colorScheme

    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = stringResource(R.string.comic_translate_info_effect_title),
            color = colorScheme.primary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )

        // 原图
        ImageWithLabel(
            imageRes = R.drawable.example_01,
            label = stringResource(R.string.comic_translate_info_original)
        )

        // 中文翻译
        ImageWithLabel(
            imageRes = R.drawable.example_translated_01,
            label = stringResource(R.string.comic_translate_info_translated_chinese)
        )

        // 英文翻译
        ImageWithLabel(
            imageRes = R.drawable.example_translated_02,
            label = stringResource(R.string.comic_translate_info_translated_english)
        )
    }
}

/**
 * Places a caption above a drawable inside an elevated card; imageRes must be a drawable resource
 * id, since painterResource loads it. The label doubles as the image contentDescription, so screen
 * readers announce the same caption. ContentScale.FillWidth scales the image to the card width and
 * keeps its aspect ratio, so the height follows the image: an 800x1200 picture in a 360dp-wide
 * card is drawn about 540dp tall.
 */
@Composable
fun ImageWithLabel(
    imageRes: Int,
    label: String
) {
    val colorScheme = PixivliteTheme.colorScheme

    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = label,
            color = colorScheme.onSurfaceVariant,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )

        Card(
            modifier = Modifier.fillMaxWidth(),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
        ) {
            Image(
                painter = painterResource(imageRes),
                contentDescription = label,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
        }
    }
}

/**
 * Renders one titled paragraph, with the title in the same 18.sp bold primary style as the effect
 * heading. The body uses onSurface at 14.sp with a 22.sp line height, so long resource texts wrap
 * with even spacing.
 */
@Composable
fun InfoSection(
    title: String,
    content: String
) {
    val colorScheme = PixivliteTheme.colorScheme

    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = title,
            color = colorScheme.primary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = content,
            color = colorScheme.onSurface,
            fontSize = 14.sp,
            lineHeight = 22.sp,
        )
    }
}

/**
 * Hosts ComicTranslateInfoScreen as its own activity and maps its two callbacks onto activity
 * navigation.
 */
class ComicTranslateInfoActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content is rebuilt from resources on every creation, so nothing needs to be saved in
        // savedInstanceState.
        setContent {
            PixivliteTheme {
                // onBack calls finish(), which closes this page. Recharge starts NovelActivity
                // without finishing this activity, so pressing back from recharge returns here.
                ComicTranslateInfoScreen(
                    onBack = { finish() },
                    onNavigateToRecharge = {
                        // Recharge is reached through NovelActivity, as on the other translate screens.
                        startActivity(Intent(this, NovelActivity::class.java).putExtra("navigate_to", "recharge"))
                    }
                )
            }
        }
    }

    companion object {
        /**
         * The intent carries no extras, and onCreate reads none, so callers only need a Context to
         * open this page.
         */
        fun newIntent(context: Context): Intent = Intent(context, ComicTranslateInfoActivity::class.java)
    }
}
