/*
 * Shows a novel's detail screen as a loading indicator, the parsed novel with its author details,
 * or a retry prompt. The choice depends on two state flows published by NovelViewModel.
 * NovelDetailView requests the load when it enters composition, and RetryView requests it again
 * when its button is clicked.
 */
package com.welmelio.home.client.novel.detial

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.welmelio.home.R
import com.welmelio.home.client.novel.AppHomeState
import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.client.reader.widget.LoadingView
import kotlinx.coroutines.launch

@Composable
fun NovelDetailView(appHomeState: AppHomeState, viewModel: NovelViewModel, novelId: String) {


    // Keyed on Unit, so the load starts when this composable enters composition and does not
    // restart on recomposition, even if novelId changes.
    LaunchedEffect(Unit) {
        viewModel.startLoadingNovelDetail(novelId)
    }

    val isLoading = viewModel.isNovelTextLoading.collectAsState()
    val jsonResult = viewModel.currentNovelJsonResult.collectAsState()

    // Loading is checked first, so an earlier result stays hidden while a reload runs. A null
    // result after loading ends falls through to the retry view.
    when {
        isLoading.value -> LoadingView()

        jsonResult.value != null -> {
            val result = jsonResult.value!!

            CollapsingNovelDetail(appHomeState, viewModel, result.parsedNovel, result.authorDetails)
        }

        else -> RetryView(viewModel, novelId)
    }

}

@Composable
fun RetryView(viewModel: NovelViewModel, novelId: String) {
    val coroutineScope = rememberCoroutineScope()

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(stringResource(R.string.load_more_error))
            Spacer(modifier = Modifier.height(16.dp))

            Button(onClick = {
                coroutineScope.launch {
                    viewModel.startLoadingNovelDetail(novelId)
                }
            }) {
                Text("Retry")
            }
        }
    }
}
