/*
 * Opens the comments screen for a tapped post, passing the post's id and its author's uid as
 * intent extras.
 */
package com.renlerix.ui

import android.content.Intent
import com.renlerix.model.Post

class CommentsClickListener(private val activity: ProfileActivity) : (Post) -> Unit {
    override fun invoke(post: Post) {
        val intent = Intent(activity, CommentsActivity::class.java).apply {
            putExtra("POST_ID", post.postId)
            putExtra("POST_OWNER_ID", post.userId)
        }
        activity.startActivity(intent)
    }
}
