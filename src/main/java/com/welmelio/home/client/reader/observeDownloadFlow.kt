/*
 * Suspends while the download flow is collected to completion, applying each emitted page update
 * to the view model.
 */
package com.welmelio.home.client.reader

import com.welmelio.home.client.reader.models.ReaderPage
import kotlinx.coroutines.flow.Flow

suspend fun observeDownloadFlow(viewModel: ReaderViewModel, downloadFlow: Flow<Pair<Int, ReaderPage>>) {
    downloadFlow
        .collect(pageUpdater(viewModel))
}
