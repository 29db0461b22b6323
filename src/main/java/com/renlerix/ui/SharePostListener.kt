/*
 * Forwards a share tap on a post to the activity's share routine.
 */
package com.renlerix.ui

import com.renlerix.model.Post

class SharePostListener(private val activity: ProfileActivity) : (Post) -> Unit {
    override fun invoke(post: Post) {
        activity.sharePost(post)
    }
}
