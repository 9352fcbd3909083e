/*
 * Shows a static, scrollable help page for batch super-resolution. The activity sets a Compose
 * tree wrapped in PixivliteTheme and passes the screen a back callback that finishes the activity.
 * BatchInfoSectionScreen lays out six title-and-description sections from string resources,
 * separated by dividers, under a themed top app bar. The private BatchInfoSection helper draws
 * each section. No state is kept beyond the scroll position.
 */
package com.welmelio.home.client.superresolution.batch

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welmelio.home.R
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.client.theme.PixivliteTheme

/**
 * Help page of batch super-resolution, opened from the batch screen's info action.
 */
class BatchSuperResInfoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PixivliteTheme {
                // finish() closes this activity, so the toolbar arrow behaves like a system back
                // press from this page.
                BatchSuperResInfoScreen(onBack = { finish() })
            }
        }
    }
}

@Composable
fun BatchSuperResInfoScreen(onBack: () -> Unit) {
    val colors = PixivliteTheme.colorScheme

    // The content lambda's padding is the space the top bar takes. The Column applies it before
    // verticalScroll so scrolled text never slides under the bar. It applies 16.dp after
    // verticalScroll, so that margin scrolls along with the content.
    Scaffold(
        containerColor = colors.background,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.super_resolution_batch_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.super_resolution_back_cd)
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colors.primary,
                    titleContentColor = colors.onPrimary,
                    navigationIconContentColor = colors.onPrimary
                )
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // Each call takes a title resource and then its body resource. They are resolved
            // during composition, so the text follows the current locale and configuration.
            BatchInfoSection(
                stringResource(R.string.super_resolution_batch_info_intro_title),
                stringResource(R.string.super_resolution_batch_info_intro_desc)
            )

            // Dividers sit only between sections and never after the last one. A new section needs
            // a divider placed before it as well.
            HorizontalDivider(color = colors.outlineVariant)

            BatchInfoSection(
                stringResource(R.string.super_resolution_batch_info_how_to_add_title),
                stringResource(R.string.super_resolution_batch_info_how_to_add_desc)
            )

            HorizontalDivider(color = colors.outlineVariant)

            BatchInfoSection(
                stringResource(R.string.super_resolution_batch_info_start_pause_title),
                stringResource(R.string.super_resolution_batch_info_start_pause_desc)
            )

            HorizontalDivider(color = colors.outlineVariant)

            BatchInfoSection(
                stringResource(R.string.super_resolution_batch_info_background_title),
                stringResource(R.string.super_resolution_batch_info_background_desc)
            )

            HorizontalDivider(color = colors.outlineVariant)

            BatchInfoSection(
                stringResource(R.string.super_resolution_batch_info_save_title),
                stringResource(R.string.super_resolution_batch_info_save_desc)
            )

            HorizontalDivider(color = colors.outlineVariant)

            BatchInfoSection(
                stringResource(R.string.super_resolution_batch_info_quota_title),
                stringResource(R.string.super_resolution_batch_info_quota_desc)
            )
        }
    }
}

/**
 * Renders one help entry as a bold title in the primary color above a body in onSurface. The two
 * are spaced 8.dp apart.
 */
@Composable
private fun BatchInfoSection(title: String, description: String) {
    val colors = PixivliteTheme.colorScheme
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = title,
            color = colors.primary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        // The 22.sp line height gives wrapped lines of the 14.sp description extra spacing. The
        // text wraps because the parent Column fills the available width.
        Text(
            text = description,
            color = colors.onSurface,
            fontSize = 14.sp,
            lineHeight = 22.sp
        )
    }
}
