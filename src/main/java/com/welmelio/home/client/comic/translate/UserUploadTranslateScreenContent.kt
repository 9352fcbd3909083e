package com.welmelio.home.client.comic.translate

import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.item
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welmelio.home.client.comic.translate.models.LanguageCode

/**
 * Stateless view: all selection state is owned by the caller and written back through the passed
 * MutableState holders.
 */
@Composable
private fun UserUploadTranslateScreenContent(
    paddingValues: PaddingValues,
    imagePickerLauncher: ManagedActivityResultLauncher<String, List<Uri>>,
    selectedLanguage: MutableState<LanguageCode>,
    showLanguagePicker: MutableState<Boolean>,
    selectedImages: MutableState<List<Bitmap>>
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
            selectedLanguageCode = selectedLanguage.value,
            onClickLanguageSelector = {
                showLanguagePicker.value = true
            },
        )

        // fillMaxSize inside the Column takes the height left below the language section.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            items(selectedImages.value) { image ->
                val clickEvent = remember(image) {
                    { selectedImages.value = selectedImages.value - image }
                }
                UploadImageItem(image, clickEvent)
            }
            // At most 10 images can be picked
            if (selectedImages.value.size < 10) {
                // The add tile sits after all images and disappears once the list holds 10,
                // matching the cap applied when loading.
                item {
                    AddImageItem(imagePickerLauncher::launch)
                }
            }
        }
    }
}
