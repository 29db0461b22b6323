/*
 * Decides whether a user ID belongs to an admin. isAdmin checks only the built-in list and answers
 * at once. checkIsAdmin checks the same list first and, for any other ID, reads "users/<uid>/role"
 * once from the realtime database and reports whether it equals "admin".
 */
package com.renlerix.utils

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

object AdminConfig {
    private val HARDCODED_ADMINS = listOf(
        "ADMIN_UID_PLACEHOLDER_1",
        "ADMIN_UID_PLACEHOLDER_2"
    )

    /**
     * Check if a user is an admin by UID
     */
    fun isAdmin(uid: String?): Boolean {
        return uid != null && HARDCODED_ADMINS.contains(uid)
    }

    /**
     * The callback runs exactly once: immediately for a null or listed ID, otherwise after the
     * read. A missing role or a cancelled read counts as not admin.
     */
    fun checkIsAdmin(uid: String?, callback: (Boolean) -> Unit) {
        if (uid == null) {
            callback(false)
            return
        }
        if (HARDCODED_ADMINS.contains(uid)) {
            callback(true)
            return
        }
        
        val ref = FirebaseDatabase.getInstance().reference.child("users").child(uid).child("role")
        ref.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val role = snapshot.getValue(String::class.java)
                callback(role == "admin")
            }
            override fun onCancelled(error: DatabaseError) {
                callback(false)
            }
        })
    }
}
