/*
 * A composable with no parameters and an empty body, so calling it adds nothing to the UI.
 */
package com.welmelio.home.client.novel.reader

import androidx.compose.runtime.Composable

@Composable
fun ReaderText(
) {
}
