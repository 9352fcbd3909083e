/*
 * Acts as a String callback that writes a tapped image URL into shared Compose state, so readers
 * of that state recompose.
 */
package com.welmelio.home.client.comic.translate

import androidx.compose.runtime.MutableState

internal class ImageClickHandler(private val selectedImageUrl: MutableState<String?>) :
    Function1<String, Unit> {
    override operator fun invoke(imageUrl: String) {
        selectedImageUrl.value = imageUrl
    }
}
