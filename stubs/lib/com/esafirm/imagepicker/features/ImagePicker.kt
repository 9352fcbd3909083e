// Stand-in for the unserved esafirm image picker: picks images through the system photo picker.
package com.esafirm.imagepicker.features

import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

class ImagePickerLauncher internal constructor(
    private val launcher: ActivityResultLauncher<PickVisualMediaRequest>,
) {
    /** Opens the picker; the callback given to registerImagePicker gets the chosen images. */
    fun launch() {
        launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }
}

/** Registers a multi-image picker (call while the fragment is being created); an empty list when cancelled. */
fun Fragment.registerImagePicker(callback: (List<Uri>) -> Unit): ImagePickerLauncher =
    ImagePickerLauncher(registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { callback(it) })
