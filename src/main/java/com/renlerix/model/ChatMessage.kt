/*
 * Holds one chat message with its sender's details, text, timestamp, seen flag and id.
 */
package com.renlerix.model

data class ChatMessage(
    val senderId: String = "",
    val senderEmail: String = "",
    val senderName: String = "",
    val senderPhotoUrl: String = "",
    var message: String = "",
    var timestamp: Long = 0L,
    var seen: Boolean = false,
    var id: String = ""
)
