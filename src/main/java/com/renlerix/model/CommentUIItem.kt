/*
 * Wraps a comment for display, marking whether it is a reply and its parent's id.
 */
package com.renlerix.model

data class CommentUIItem(
    val comment: Comment,
    val isReply: Boolean = false,
    val parentCommentId: String? = null
)
