/*
 * Decodes each image twice. The first pass reads only its size to pick a power-of-two sample
 * factor. The second decodes at that factor and writes a JPEG at quality 80 into the cache folder.
 * The files stay there until clearCache deletes the folder.
 */
package com.renlerix.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

/** Shrinks picked images to JPEG files in a cache folder before upload. Blocking: call off the main thread. */
object ImageCompressor {

    private const val FOLDER = "compressed_images"
    private const val MAX_SIDE = 1280
    private const val QUALITY = 80

    /** One compressed file per image, in the given order; an image that can't be decoded is passed on as it is. */
    fun compressImages(context: Context, uris: List<Uri>): List<Uri> {
        val dir = File(context.cacheDir, FOLDER).apply { mkdirs() }
        return uris.mapIndexed { index, uri ->
            try {
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                // If this pass fails, the size fields stay at zero or below and the sample stays
                // 1.
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
                // Halves the size until the longer side fits MAX_SIDE.
                var sample = 1
                // A 4000x3000 image checks 4000, 2000, then 1000 and settles on sample 4, giving
                // about 1000x750.
                while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
                // Opens a fresh stream, since the first pass consumed the previous one.
                val bitmap = context.contentResolver.openInputStream(uri)?.use {
                    BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
                } ?: return@mapIndexed uri
                // Time plus index keeps the names apart within one batch.
                val out = File(dir, "img_${System.currentTimeMillis()}_$index.jpg")
                FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
                bitmap.recycle()
                Uri.fromFile(out)
            } catch (e: Exception) {
                uri
            }
        }
    }

    /** Deletes the cache folder's files. */
    fun clearCache(context: Context) {
        File(context.cacheDir, FOLDER).deleteRecursively()
    }
}
