/*
 * Bridges the image upload result to savePostToFirebase and treats an empty URL list as a failed
 * upload.
 */
package com.renlerix.ui

import android.view.View
import android.widget.Toast

/**
 * Receives the uploaded image URLs and hands them, with the post's values, to savePostToFirebase.
 */
internal class UploadedUrlsCallback(
    private val activity: CreatePostActivity,
    private val desc: String,
    private val category: String,
    private val isEdit: Boolean,
    private val editPostId: String?,
    private val pollQuestion: String?,
    private val pollOptions: List<String>?,
    private val linkMeta: Map<String, String?>?
) : Function1<List<String>, Unit> {

    override fun invoke(urls: List<String>) {
        if (urls.isNotEmpty()) {
            // The first URL becomes the cover imageUrl and the whole list is passed as imageUrls.
            // Link fields come from the url, title, description and image keys of linkMeta, and a
            // null map or missing key passes null.
            activity.savePostToFirebase(
                this.desc,
                urls[0],
                urls,
                this.category,
                this.isEdit,
                this.editPostId,
                this.pollQuestion,
                this.pollOptions,
                linkMeta?.get("url"),
                linkMeta?.get("title"),
                linkMeta?.get("description"),
                linkMeta?.get("image")
            )
        } else {
            // Restoring the overlay and button here lets the user retry after an empty upload
            // result.
            activity.binding.loadingOverlay.visibility = View.GONE
            activity.binding.btnPost.isEnabled = true
            Toast.makeText(activity, "Image upload failed!", Toast.LENGTH_SHORT).show()
        }
    }
}
