/*
 * Binds the image test card to the screen state and the view model. It reads the URL, the testing
 * flag, the result and the duration, and sends URL edits and test starts to the view model.
 */
package com.welmelio.home.client.proxy

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun LazyItemScope.ImageTestItemContent(
	viewModel: ProxySettingViewModel,
	uiState: State<ProxySettingUiState>
) {
	ImageTestCard(
		testImageUrl = uiState.value.testImageUrl,
		isTestingImage = uiState.value.isTestingImage,
		testResult = uiState.value.testResult,
		testDuration = uiState.value.testDuration,
		onUrlChange = viewModel::updateTestImageUrl,
		onStartTest = viewModel::testImageLoading
	)
}
