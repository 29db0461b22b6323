/*
 * Forwards a poll option tap, with its option index, to the activity's vote handler.
 */
package com.renlerix.ui

import com.renlerix.model.Post

class PollVoteListener(private val activity: ProfileActivity) : (Post, Int) -> Unit {
    override fun invoke(post: Post, index: Int) {
        activity.handlePollVote(post, index)
    }
}
