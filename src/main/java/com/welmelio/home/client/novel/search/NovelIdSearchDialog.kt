package com.welmelio.home.client.novel.search

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.welmelio.home.R

/**
 * Asked when the query is all digits: open the novel with that id, or search the digits as a
 * keyword. Dismissing searches by keyword too.
 */
@Composable
fun NovelIdSearchDialog(searchText: String, onConfirm: () -> Unit, onSearchByKeyword: () -> Unit) {
    AlertDialog(
        onDismissRequest = onSearchByKeyword,
        title = { Text(stringResource(R.string.novel_id_search_title)) },
        text = { Text(stringResource(R.string.novel_id_search_message, searchText)) },
        confirmButton = {
            TextButton(onClick = onConfirm) { Text(stringResource(R.string.novel_id_search_by_id)) }
        },
        dismissButton = {
            TextButton(onClick = onSearchByKeyword) { Text(stringResource(R.string.novel_id_search_by_keyword)) }
        }
    )
}
