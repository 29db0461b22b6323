/*
 * Holds a comment whose replies are further comments keyed by string; null means no replies.
 */
package com.renlerix.model

import java.util.HashMap

/**
 * Replies share this type, so replies can themselves hold replies to any depth.
 */
data class Comment(
    val id: String = "",
    val userId: String = "",
    val userName: String = "",
    val userProfileUrl: String = "",
    val commentText: String = "",
    val timestamp: Long = 0L,
    val replies: HashMap<String, Comment>? = null // Replies to this comment
)
