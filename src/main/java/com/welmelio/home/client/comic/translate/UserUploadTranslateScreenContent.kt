/*
 * Renders the upload screen as a column with a language selector on top and a two-column grid of
 * picked bitmaps below it, ending with an add tile. All state lives in the caller's MutableState
 * holders. The screen reads the selected images and the target language, and writes only the
 * dialog flag; deleting and picking are handed to the callbacks.
 */
package com.welmelio.home.client.comic.translate

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welmelio.home.client.comic.translate.models.LanguageCode

@Composable
internal fun UserUploadTranslateContent(
    paddingValues: PaddingValues,
    selectedImages: MutableState<List<Bitmap>>,
    targetLanguage: MutableState<LanguageCode>,
    showLanguageDialog: MutableState<Boolean>,
    onImagePickerClick: () -> Unit,
    onDeleteImage: (Int) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //Translate Language
        LanguageSelectionSection(
            selectedLanguage = targetLanguage.value,
            onClick = {
                showLanguageDialog.value = true
            },
        )

        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The delete callback gets the position in the list as it was at composition, so the
            // first tile reports 0.
            itemsIndexed(selectedImages.value) { index, image ->
                UploadImageItem(image) { onDeleteImage(index) }
            }
            // At most 10 images can be picked
            if (selectedImages.value.size < 10) {
                // The tile comes after the images, so with 9 images it fills the tenth cell and
                // with 10 it is gone, in line with the cap applied when loading.
                item {
                    AddImageItem(onImagePickerClick)
                }
            }
        }
    }
}
