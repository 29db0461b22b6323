/*
 * Holds one report on a post; every field has a default, and status starts as "pending".
 */
package com.renlerix.model

data class Report(
    val id: String = "",
    val postId: String = "",
    val reportedBy: String = "",
    val authorId: String = "",
    val reason: String = "",
    val timestamp: Long = 0L,
    val detail: String = "",
    val status: String = "pending"
)
