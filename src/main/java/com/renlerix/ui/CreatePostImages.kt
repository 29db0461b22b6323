/*
 * Passes selectedImageUris to ImageCompressor.compressImages and returns the URIs it gives back.
 */
package com.renlerix.ui

import android.net.Uri
import com.renlerix.utils.ImageCompressor

internal fun CreatePostActivity.compressSelectedImages(): List<Uri> {
    return ImageCompressor.compressImages(this, selectedImageUris)
}
