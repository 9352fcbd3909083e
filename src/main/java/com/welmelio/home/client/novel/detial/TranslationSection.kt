/*
 * Renders a translation panel for a novel: the source caption always comes first, then a control
 * chosen by the view model's translation state. Three view model flows are collected as Compose
 * state, so any emission recomposes the panel. Idle offers a start button, Connecting shows an
 * indeterminate bar, Translating shows a bar with a percentage, and Completed shows the translated
 * text. Error hands off to ErrorRetrySection, whose two buttons call back into the view model to
 * restart the stream or to clear the cache and reset.
 */
package com.welmelio.home.client.novel.detial

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.client.novel.model.TranslationState

/**
 * 번역 섹션 전체를 담당하는 Composable
 * 번역 전 원문, 번역 중 프로그레스 바, 번역 완료 후 번역문, 오류 시 재시도 등 모든 상태를 처리합니다.
 */
@Composable
fun TranslationSection(
    viewModel: NovelViewModel
) {
    val translationState by viewModel.translationState.collectAsState()
    val translatedContent by viewModel.translatedContent.collectAsState()
    // The caption is the source text that the section translates.
    val novelJson by viewModel.currentNovelJsonResult.collectAsState()
    // The context is read at composition and captured by the start and retry lambdas that pass it
    // to startStreamTranslation.
    val context = LocalContext.current

    Column(modifier = Modifier.padding(16.dp)) {
        // 항상 원문은 먼저 보여줌
        Text("Original Text:", color = Color.Gray, style = MaterialTheme.typography.bodySmall)
        // If the JSON result or its parsed novel is null, an empty string is shown instead of
        // failing.
        NovelContent(text = novelJson?.parsedNovel?.caption.orEmpty())

        Spacer(modifier = Modifier.height(16.dp))

        // Binding the state to a local val lets each branch smart-cast and read progress or
        // message.
        when (val state = translationState) {
            is TranslationState.Idle -> {
                Button(onClick = { viewModel.startStreamTranslation(context) }, modifier = Modifier.fillMaxWidth()) {
                    Text("Start Translation")
                }
            }

            is TranslationState.Connecting -> {
                // Without a progress value this bar is indeterminate, since no fraction is known
                // yet.
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.primary
                )
            }

            is TranslationState.Translating -> {
                Column {
                    LinearProgressIndicator(
                        progress = state.progress,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // The fraction is scaled and truncated, so a progress of 0.456 reads as 45%.
                    Text(
                        text = "Translated ${ (state.progress * 100).toInt() }%",
                        modifier = Modifier.align(Alignment.End),
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }

            is TranslationState.Completed -> {
                // A Completed state with null or empty content shows nothing, and the block
                // animates in once text arrives.
                AnimatedVisibility(visible = translatedContent.orEmpty().isNotEmpty()) {
                    Column {
                        Text("Translated Text:", color = Color.Gray, style = MaterialTheme.typography.bodySmall)
                        NovelContent(text = translatedContent.orEmpty())
                    }
                }
            }

            is TranslationState.Error -> {
                ErrorRetrySection(
                    message = state.message,
                    onRetry = { viewModel.startStreamTranslation(context) },
                    onReset = { viewModel.clearTranslationCacheAndReset() }
                )
            }
        }
    }
}

/**
 * Holds no state of its own, so the caller decides what retry and reset do.
 */
@Composable
fun ErrorRetrySection(
    message: String,
    onRetry: () -> Unit,
    onReset: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = "⚠️ $message",
            color = MaterialTheme.colorScheme.error
        )
        Spacer(modifier = Modifier.height(8.dp))
        Button(onClick = onRetry) {
            Text("Retry Translation")
        }
        Spacer(modifier = Modifier.height(4.dp))
        // The secondary container color sets the reset button apart from the retry button above
        // it.
        Button(onClick = onReset, colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.secondary)) {
            Text("Reset Cache & Retry")
        }
    }
}
