/*
 * Reopens the post composer in edit mode, preloading it with the post's id, description, single
 * image URL and image list.
 */
package com.renlerix.ui

import android.content.Intent
import com.renlerix.model.Post

class EditPostListener(private val activity: ProfileActivity) : (Post) -> Unit {
    override fun invoke(post: Post) {
        val intent = Intent(activity, CreatePostActivity::class.java).apply {
            putExtra("isEdit", true)
            putExtra("postId", post.postId)
            putExtra("description", post.description)
            putExtra("imgUrl", post.imageUrl)
            // A null image list is sent as an empty ArrayList, because the string-array extra
            // needs a concrete list.
            putStringArrayListExtra("imageUrls", ArrayList(post.imageUrls.orEmpty()))
        }
        activity.startActivity(intent)
    }
}
