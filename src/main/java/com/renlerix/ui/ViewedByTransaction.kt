/*
 * Counts a unique view of a post inside a database transaction. The uid goes into viewedBy and
 * viewsCount rises by one, but a uid already present aborts the transaction, so repeat views never
 * count twice.
 */
package com.renlerix.ui

import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction

class ViewedByTransaction(private val uid: String) : Transaction.Handler {
    override fun doTransaction(mutableData: MutableData): Transaction.Result {
        val currentPost = mutableData.getValue(com.renlerix.model.Post::class.java) ?: return Transaction.success(mutableData)
        val newViewedBy = (currentPost.viewedBy ?: emptyMap()).toMutableMap()
        if (!newViewedBy.containsKey(uid)) {
            val newCount = currentPost.viewsCount + 1
            newViewedBy[uid] = true
            mutableData.value = currentPost.copy(viewsCount = newCount, viewedBy = newViewedBy)
            return Transaction.success(mutableData)
        }
        return Transaction.abort()
    }
    /**
     * The completion is ignored, so an aborted repeat view stays silent.
     */
    override fun onComplete(error: com.google.firebase.database.DatabaseError?, committed: Boolean, snapshot: com.google.firebase.database.DataSnapshot?) {}
}
