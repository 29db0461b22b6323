// Stand-in for the Firebase Realtime Database SDK (not served by any package registry here): data
// lives in memory, in this process only. Written from the calls the app makes.
package com.google.firebase.database

object Transaction {
    interface Handler {
        fun doTransaction(currentData: MutableData): Result
        fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?)
    }

    /** data == null means abort. */
    class Result internal constructor(internal val data: MutableData?)

    @JvmStatic
    fun success(resultData: MutableData): Result = Result(resultData)

    @JvmStatic
    fun abort(): Result = Result(null)
}
