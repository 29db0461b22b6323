/*
 * Lists the users who liked a post in a bottom sheet built from the keys of its likedBy map; with
 * no likes, it shows a toast instead.
 */
package com.renlerix.ui

import android.widget.Toast
import com.renlerix.model.Post

class LikesListener(private val activity: ProfileActivity) : (Post) -> Unit {
    override fun invoke(post: Post) {
        val uids = post.likedBy?.keys?.toList() ?: emptyList()
        if (uids.isNotEmpty()) {
            LikesBottomSheet(uids).show(activity.supportFragmentManager, "LikesBottomSheet")
        } else {
            Toast.makeText(activity, "No likes yet", Toast.LENGTH_SHORT).show()
        }
    }
}
