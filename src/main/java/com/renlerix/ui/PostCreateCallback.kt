/*
 * Builds and saves a new post once a snapshot with role and verified fields arrives. The callback
 * holds the post's content and takes the snapshot as its function argument. It merges a derived
 * verified flag, the signed-in user's profile and the activity's current location fields into a
 * Post. It then writes that Post under postId in the activity's db reference. Success shows a
 * toast and finishes the activity, while failure hides the loading overlay and re-enables the post
 * button for a retry.
 */
package com.renlerix.ui

import android.view.View
import android.widget.Toast
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.renlerix.model.Post

internal class PostCreateCallback(
    private val postId: String,
    private val user: FirebaseUser,
    private val description: String,
    private val imageUrl: String,
    private val imageUrls: List<String>?,
    private val category: String?,
    private val pollQuestion: String?,
    private val pollOptions: List<String>?,
    private val activity: CreatePostActivity,
    private val linkUrl: String?,
    private val linkTitle: String?,
    private val linkDesc: String?,
    private val linkImage: String?
) : Function1<DataSnapshot, Unit> {

    override fun invoke(snapshot: DataSnapshot) {
        val role = snapshot.child("role").getValue(String::class.java) ?: "member"
        val isVerifiedInUserNode = snapshot.child("verified").getValue(Boolean::class.java) ?: false
        // A post counts as verified when the role is admin or official or the verified flag is
        // true, so a member role with no verified child gives false.
        val isVerified = role == "admin" || role == "official" || isVerifiedInUserNode
        // Location is read from the activity when the snapshot arrives, not when the callback is
        // built, and the timestamp is the device clock at that moment.
        val post = Post(
            postId = this.postId,
            userId = this.user.uid,
            userName = this.user.displayName ?: "Anonymous",
            userPhoto = this.user.photoUrl?.toString() ?: "",
            description = this.description,
            imageUrl = this.imageUrl,
            imageUrls = this.imageUrls,
            category = this.category,
            timestamp = System.currentTimeMillis(),
            isVerified = isVerified,
            pollQuestion = this.pollQuestion,
            pollOptions = this.pollOptions,
            locationName = activity.selectedLocationName,
            latitude = activity.selectedLatitude,
            longitude = activity.selectedLongitude,
            linkUrl = this.linkUrl,
            linkTitle = this.linkTitle,
            linkDesc = this.linkDesc,
            linkImage = this.linkImage
        )
        activity.db.child(this.postId).setValue(post).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Toast.makeText(activity, "Your work has been shared!", Toast.LENGTH_SHORT).show()
                activity.finish()
            } else {
                activity.binding.loadingOverlay.visibility = View.GONE
                activity.binding.btnPost.isEnabled = true
                Toast.makeText(activity, "Failed to share post: ${task.exception?.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
