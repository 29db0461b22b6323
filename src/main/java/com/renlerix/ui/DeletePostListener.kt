/*
 * Gates post deletion from the profile screen. The confirmation dialog opens only when the
 * signed-in uid owns the post or passes the admin check; anyone else gets a short refusal toast.
 */
package com.renlerix.ui

import android.widget.Toast
import com.renlerix.model.Post
import com.renlerix.utils.AdminConfig

class DeletePostListener(private val activity: ProfileActivity) : (Post) -> Unit {
    override fun invoke(post: Post) {
        val myUid = activity.auth.currentUser?.uid ?: ""
        if (myUid == post.userId || AdminConfig.isAdmin(myUid)) {
            activity.showDeleteConfirmDialog(post)
        } else {
            Toast.makeText(
                activity,
                "Permission denied: You cannot delete this post.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
