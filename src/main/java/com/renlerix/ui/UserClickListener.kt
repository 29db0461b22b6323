/*
 * Opens another user's profile when their uid is tapped. Tapping the uid of the profile already
 * shown does nothing, and the official account's uid only shows a toast instead of opening a
 * profile.
 */
package com.renlerix.ui

import android.content.Intent
import android.widget.Toast

class UserClickListener(private val activity: ProfileActivity) : (String) -> Unit {
    override fun invoke(uid: String) {
        if (uid != activity.targetUid) {
            if (uid == "admin_official") {
                Toast.makeText(activity, "Foundation Official Account", Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent(activity, ProfileActivity::class.java).apply {
                    putExtra("USER_ID", uid)
                }
                activity.startActivity(intent)
            }
        }
    }
}
