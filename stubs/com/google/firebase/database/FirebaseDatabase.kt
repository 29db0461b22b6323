// Stand-in for the Firebase Realtime Database SDK (not served by any package registry here): data
// lives in memory, in this process only. Written from the calls the app makes.
package com.google.firebase.database

class FirebaseDatabase private constructor() {
    /** The root. */
    val reference: DatabaseReference get() = DatabaseReference(emptyList())

    /**
     * Characters the real SDK rejects in paths, such as '.', '#', '$', '[' and ']', are accepted
     * here without a check.
     */
    fun getReference(path: String): DatabaseReference = DatabaseReference(Nodes.split(path))

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}
