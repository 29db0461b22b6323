/*
 * Records one user's poll vote atomically inside a Realtime Database transaction on a post. The
 * uid is added to userVotes and the chosen option's tally is incremented. A uid already present
 * aborts the transaction, so each user counts once. Only errors are reported to the user, by
 * toast.
 */
package com.renlerix.ui

import android.widget.Toast
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import com.renlerix.model.Post

class PollVoteTransaction(
    private val uid: String,
    private val optionIndex: Int,
    private val activity: ProfileActivity
) : Transaction.Handler {

    override fun doTransaction(mutableData: MutableData): Transaction.Result {
        val currentPost = mutableData.getValue(Post::class.java) ?: return Transaction.success(mutableData)

        if (currentPost.userVotes?.containsKey(uid) == true) return Transaction.abort()

        val newUserVotes = (currentPost.userVotes ?: emptyMap()).toMutableMap()
        newUserVotes[uid] = optionIndex

        val optionCount = currentPost.pollOptions?.size ?: 0
        // Missing tallies start as one zero per option; for example, three options give [0, 0, 0].
        val newPollVotes = (currentPost.pollVotes ?: List(optionCount) { 0 }).toMutableList()

        // An index past the tally list still records the user's vote but adds to no count.
        if (optionIndex < newPollVotes.size) {
            newPollVotes[optionIndex] += 1
        }

        mutableData.value = currentPost.copy(pollVotes = newPollVotes, userVotes = newUserVotes)
        return Transaction.success(mutableData)
    }

    override fun onComplete(
        error: DatabaseError?,
        committed: Boolean,
        snapshot: DataSnapshot?
    ) {
        if (error != null) Toast.makeText(activity, "Vote failed: ${error.message}", Toast.LENGTH_SHORT).show()
    }
}
