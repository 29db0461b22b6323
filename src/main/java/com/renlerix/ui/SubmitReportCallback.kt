/*
 * A success callback that ignores its result and then runs a ReportTransaction on the post's node
 * under posts, so the report is counted.
 */
package com.renlerix.ui

import com.google.firebase.database.FirebaseDatabase
import com.renlerix.model.Post

class SubmitReportCallback(
    private val post: Post,
    private val activity: ProfileActivity
) : (Void?) -> Unit {
    override fun invoke(result: Void?) {
        val postRef = FirebaseDatabase.getInstance().getReference("posts").child(post.postId)
        postRef.runTransaction(ReportTransaction(activity))
    }
}
