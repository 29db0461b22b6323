/*
 * Creates a signed-in admin through TestSupport, overwrites its uid by reflection and moves its
 * users record to the new key. Code that reads either the current user's uid or the users node
 * then sees the same admin.
 */
package com.renlerix

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.FirebaseDatabase

/**
 * The admin that AdminConfig names (the screens that check AdminConfig.isAdmin know no other): an account made
 * through the app's auth whose uid is then set to AdminConfig's first entry, with its users record.
 */
object ConfiguredAdmin {
    const val UID = "ADMIN_UID_PLACEHOLDER_1"

    fun signIn(name: String = "Club Admin"): String {
        val made = TestSupport.createUser(name = name, role = "admin")
        val user = FirebaseAuth.getInstance().currentUser!!
        FirebaseUser::class.java.getDeclaredField("uid").apply { isAccessible = true }.set(user, UID)
        val users = FirebaseDatabase.getInstance().reference.child("users")
        // Removes the record under the original uid, so only the record keyed by UID remains.
        users.child(made).removeValue()
        users.child(UID).setValue(mapOf("uid" to UID, "displayName" to name, "email" to user.email, "status" to "approved", "role" to "admin"))
        TestSupport.idle()
        return UID
    }
}
