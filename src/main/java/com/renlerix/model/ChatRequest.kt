/*
 * Summarises one user's chat: name, photo, last message, time and an unread-by-admin flag.
 */
package com.renlerix.model

data class ChatRequest(
    var uid: String = "",
    var userName: String = "",
    var userPhoto: String = "",
    var lastMessage: String = "",
    var timestamp: Long = 0L,
    var unreadByAdmin : Boolean = false
)
