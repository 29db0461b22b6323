/*
 * Passes a post to the activity so that it is marked as viewed.
 */
package com.renlerix.ui

import com.renlerix.model.Post

class ViewPostListener(private val activity: ProfileActivity) : (Post) -> Unit {
    override fun invoke(post: Post) {
        activity.markPostAsViewed(post)
    }
}
