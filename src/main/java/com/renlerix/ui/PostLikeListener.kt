/*
 * Passes a like tap, with the post and its current liked flag, to the activity's like toggle.
 */
package com.renlerix.ui

import com.renlerix.ui.adapter.PostAdapter

class PostLikeListener(private val activity: ProfileActivity) : (PostAdapter.PostState) -> Unit {
    override fun invoke(state: PostAdapter.PostState) {
        activity.toggleLike(state.post, state.isLiked)
    }
}
