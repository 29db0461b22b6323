/*
 * Holds one post as stored in Firebase Realtime Database, with optional multi-image, poll,
 * location and link-preview data beside its counters and its per-user like, view and vote maps.
 */
package com.renlerix.model

import com.google.firebase.database.PropertyName

/**
 * Because every parameter has a default, Kotlin emits a no-argument constructor, which the
 * Firebase mapper needs to build a Post from a snapshot. The PropertyName annotations fix the
 * stored keys to isVerified, isHidden and comments rather than names derived from the accessors.
 */
data class Post(
    val postId: String = "",
    val userId: String = "",
    val userName: String = "",
    val userPhoto: String = "",
    val description: String = "",
    val imageUrl: String = "",
    val imageUrls: List<String>? = null, // Multiple images
    val category: String? = null,
    val timestamp: Long = 0L,
    var likesCount: Int = 0,
    var commentsCount: Int = 0,
    var viewsCount: Int = 0,
    val likedBy: Map<String, Boolean>? = null,
    val viewedBy: Map<String, Boolean>? = null,
    @get:PropertyName("isVerified")
    val isVerified: Boolean = false,
    var reportCount: Int = 0,
    @get:PropertyName("isHidden") @set:PropertyName("isHidden")
    var isHidden: Boolean = false,
    // Poll fields
    val pollQuestion: String? = null,
    val pollOptions: List<String>? = null,
    val pollVotes: List<Int>? = null,
    val userVotes: Map<String, Int>? = null,
    @get:PropertyName("comments") @set:PropertyName("comments")
    var comments: HashMap<String, @JvmSuppressWildcards Any>? = null,
    
    // Location
    val locationName: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,

    // Link preview
    val linkUrl: String? = null,
    val linkTitle: String? = null,
    val linkDesc: String? = null,
    val linkImage: String? = null
) {
    // Explicit No-Arg constructor not needed with default values in Kotlin
}
