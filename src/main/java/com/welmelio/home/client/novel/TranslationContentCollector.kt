/*
 * Sorts each streamed translation-content response by its error code. Code zero goes to the view
 * model's content handler with the source text and position. The insufficient-balance and
 * balance-not-found codes trigger navigation to recharge plus a balance error state. Any other
 * code becomes an error state that carries the response's message.
 */
package com.welmelio.home.client.novel

import com.welmelio.home.R
import com.welmelio.home.client.novel.model.NavigationEvent
import com.welmelio.home.client.novel.model.TranslateManager
import com.welmelio.home.client.novel.model.TranslationState
import com.welmelio.home.client.novel.model.TranslationStreamResponse
import com.welmelio.home.client.novel.model.insufficientBalanceExceptionCode
import com.welmelio.home.client.novel.model.userBalanceNotFoundExceptionCode

import kotlinx.coroutines.flow.FlowCollector

class TranslationContentCollector<T>(
    private val viewModel: NovelViewModel,
    private val textToTranslated: String,
    private val position: TranslateManager.TranslationPosition
) : FlowCollector<TranslationStreamResponse> {
    override suspend fun emit(value: TranslationStreamResponse) {
        if (value.errorCode == 0) {
            viewModel.handleTranslationContentResponse(value, textToTranslated, position)
        } else if (value.errorCode == insufficientBalanceExceptionCode || value.errorCode == userBalanceNotFoundExceptionCode) {
            // This is a suspending emit, so it can pause the collector; the state updates around
            // it use non-suspending tryEmit.
            viewModel._navigationEvents.emit(NavigationEvent.NavigateToRecharge)
            viewModel._translationContentState.tryEmit(
                TranslationState.Error(
                    viewModel.appContext.getString(R.string.balance_not_enough)
                )
            )
        } else {
            // A null response message falls back to the unknown-error string.
            val errorMessage = value.errorMessage ?: viewModel.appContext.getString(R.string.error_unknown)
            viewModel._translationContentState.tryEmit(
                TranslationState.Error(errorMessage)
            )
        }
    }
}
