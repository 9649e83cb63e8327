package com.mellaza.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.theartofdev.edmodo.cropper.CropImage

/**
 * Picks an image from the gallery, the documents or the camera (with the image cropper's chooser).
 */
class ImagePicker {

    companion object {
        /**
         * A chooser between the gallery, optionally the documents and optionally the camera.
         */
        fun getPickImageIntent(context: Context, title: String, includeDocuments: Boolean, includeCamera: Boolean): Intent =
            CropImage.getPickImageChooserIntent(context, title, includeDocuments, includeCamera)

        /**
         * The picked image: the gallery's or document's uri, or the camera's photo.
         */
        fun getPickedImageUri(context: Context, data: Intent?): Uri? =
            CropImage.getPickImageResultUri(context, data)
    }
}
