/*
 * Describes one notification record for Firebase Realtime Database; defaults on every field give
 * the no-argument constructor that Firebase's data mapping needs.
 */
package com.renlerix.model

import com.google.firebase.database.PropertyName

/**
 * The isRead getter carries PropertyName so the stored key is isRead, not a name derived from the
 * getter.
 */
data class Notification(
    val id: String = "",
    val notifId: String = "",
    val title: String = "",
    val message: String = "",
    val body: String = "",
    val timestamp: Long = 0L,
    val type: String = "general",
    @get:PropertyName("isRead")
    val isRead: Boolean = false,
    val postId: String = "",
    val fromUserId: String = "",
    val fromUserName: String = "",
    val fromUserProfileUrl: String = ""
)
