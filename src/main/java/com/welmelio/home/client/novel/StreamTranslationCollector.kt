/*
 * Passes each streamed translation chunk to the view model, together with the target position and
 * the length of the parsed novel's caption.
 */
package com.welmelio.home.client.novel

import com.welmelio.home.client.novel.model.NovelJsonResult
import com.welmelio.home.client.novel.model.TranslateManager
import com.welmelio.home.client.novel.model.TranslationStreamResponse

import kotlinx.coroutines.flow.FlowCollector

class StreamTranslationCollector<T>(
    private val viewModel: NovelViewModel,
    private val position: TranslateManager.TranslationPosition,
    private val result: NovelJsonResult
) : FlowCollector<TranslationStreamResponse> {
    override suspend fun emit(value: TranslationStreamResponse) {
        // The caption length is read on every emission from the result captured at construction.
        viewModel.handleTranslationResponse(
            value,
            position,
            result.parsedNovel.caption.length
        )
    }
}
