/*
 * Search bar that reads the query from the view model's uiState flow and sends every edit back
 * through updateSearchText. The field therefore always shows what the model holds. Back pops the
 * navigation stack. The keyboard's search key and the search icon both apply the same non-blank
 * check before calling onSearch.
 */
package com.welmelio.home.client.novel.search

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import com.welmelio.home.R
import com.welmelio.home.client.novel.AppHomeState
import com.welmelio.home.client.novel.NovelViewModel

/**
 * Back button, the query field (kept in the view model's search state) and a search button; the
 * search button and the keyboard's search key both run onSearch.
 */
@Composable
fun CustomSearchBar(appHomeState: AppHomeState, viewModel: NovelViewModel, onSearch: () -> Unit) {
    // collectAsState recomposes the bar on each new uiState, keeping the field in step with
    // updateSearchText.
    val uiState by viewModel.uiState.collectAsState()
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = { appHomeState.navController.popBackStack() }) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.navigation_back))
        }
        // singleLine together with ImeAction.Search makes the keyboard show a search key instead
        // of inserting a newline.
        OutlinedTextField(
            value = uiState.searchText,
            onValueChange = { viewModel.updateSearchText(it) },
            modifier = Modifier.weight(1f),
            singleLine = true,
            placeholder = { Text(stringResource(R.string.history_search_hint)) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { if (uiState.searchText.isNotBlank()) onSearch() })
        )
        // Blank text is ignored here as on the keyboard key. For example, "   " never reaches
        // onSearch, and nothing happens on the tap.
        IconButton(onClick = { if (uiState.searchText.isNotBlank()) onSearch() }) {
            Icon(Icons.Default.Search, contentDescription = stringResource(R.string.history_search_hint))
        }
    }
}
