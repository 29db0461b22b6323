/*
 * Holds one inbox row: the last message, its timestamp, and an unread flag.
 */
package com.renlerix.model

data class InboxItem(
    var targetUid: String = "", // The other person's UID
    var targetName: String = "",
    var targetPhoto: String = "",
    var lastMessage: String = "",
    var timestamp: Long = 0L,
    var unread: Boolean = false
)
