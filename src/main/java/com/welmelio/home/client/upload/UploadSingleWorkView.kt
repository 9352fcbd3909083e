package com.welmelio.home.client.upload

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.welmelio.home.databinding.LayoutUploadSingleWorkBinding

/**
 * One page of the upload pager: shows the picked image at [uri].
 */
class UploadSingleWorkView(context: Context) : FrameLayout(context) {
    private val binding = LayoutUploadSingleWorkBinding.inflate(LayoutInflater.from(context), this, true)

    var uri: Uri? = null
        set(value) {
            field = value
            binding.imageView.setImageURI(value, null)
        }
}
