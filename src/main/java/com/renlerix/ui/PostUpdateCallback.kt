/*
 * Applies edits to an existing post once a snapshot with role and verified fields arrives. It
 * recomputes the verified flag and reads the activity's current location fields. It then sends the
 * content fields through updateChildren on the post's node. Children missing from the map, such as
 * userId, timestamp and the poll fields, keep their stored values. Success shows a toast and
 * finishes the activity, and failure hides the overlay and re-enables the post button.
 */
package com.renlerix.ui

import android.view.View
import android.widget.Toast
import com.google.firebase.database.DataSnapshot

internal class PostUpdateCallback(
    private val description: String,
    private val imageUrl: String,
    private val imageUrls: List<String>?,
    private val category: String?,
    private val activity: CreatePostActivity,
    private val linkUrl: String?,
    private val linkTitle: String?,
    private val linkDesc: String?,
    private val linkImage: String?,
    private val postId: String
) : Function1<DataSnapshot, Unit> {

    override fun invoke(snapshot: DataSnapshot) {
        val role = snapshot.child("role").getValue(String::class.java) ?: "member"
        val isVerifiedInUserNode = snapshot.child("verified").getValue(Boolean::class.java) ?: false
        val isVerified = role == "admin" || role == "official" || isVerifiedInUserNode
        // In Realtime Database a null value, such as a missing category or link field, deletes
        // that child instead of keeping its old value.
        val updates = mapOf(
            "description" to description,
            "imageUrl" to imageUrl,
            "imageUrls" to imageUrls,
            "category" to category,
            "isVerified" to isVerified,
            "locationName" to activity.selectedLocationName,
            "latitude" to activity.selectedLatitude,
            "longitude" to activity.selectedLongitude,
            "linkUrl" to linkUrl,
            "linkTitle" to linkTitle,
            "linkDesc" to linkDesc,
            "linkImage" to linkImage
        )
        activity.db.child(this.postId).updateChildren(updates).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Toast.makeText(activity, "Post updated!", Toast.LENGTH_SHORT).show()
                activity.finish()
            } else {
                activity.binding.loadingOverlay.visibility = View.GONE
                activity.binding.btnPost.isEnabled = true
                Toast.makeText(activity, "Update failed: ${task.exception?.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
