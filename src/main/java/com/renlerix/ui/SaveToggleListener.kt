/*
 * Forwards a bookmark toggle, with whether the post should now be saved, to the activity.
 */
package com.renlerix.ui

import com.renlerix.model.Post

class SaveToggleListener(private val activity: ProfileActivity) : (Post, Boolean) -> Unit {
    override fun invoke(post: Post, shouldSave: Boolean) {
        activity.toggleSave(post, shouldSave)
    }
}
