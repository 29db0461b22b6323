/*
 * Increments a post's report count inside a database transaction and hides the post once the count
 * reaches three. A toast then says whether the change was committed.
 */
package com.renlerix.ui

import android.widget.Toast
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import com.renlerix.model.Post

class ReportTransaction(private val activity: ProfileActivity) : Transaction.Handler {
    override fun doTransaction(mutableData: MutableData): Transaction.Result {
        // With no post data read yet, the data is returned unchanged.
        val currentPost = mutableData.getValue(Post::class.java) ?: return Transaction.success(mutableData)
        currentPost.reportCount += 1
        // For example, a post at two reports goes to three here and is hidden; later reports leave
        // it hidden.
        if (currentPost.reportCount >= 3) {
            currentPost.isHidden = true
        }
        mutableData.value = currentPost
        return Transaction.success(mutableData)
    }

    override fun onComplete(error: DatabaseError?, committed: Boolean, snapshot: DataSnapshot?) {
        if (committed) {
            Toast.makeText(activity, "Report submitted. Thank you for keeping the community safe.", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(activity, "Report failed: ${error?.message}", Toast.LENGTH_SHORT).show()
        }
    }
}
