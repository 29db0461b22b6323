// Stand-in for the Firebase Auth SDK (not served by any package registry here): accounts live in
// memory, in this process only. Written from the calls the app makes.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** Account creation time, epoch milliseconds. */
interface FirebaseUserMetadata {
    val creationTimestamp: Long
}

class FirebaseUser internal constructor(
    val uid: String,
    email: String,
    internal val password: String,
    created: Long
) {
    val email: String? = email
    @Volatile var displayName: String? = null
        private set
    @Volatile var photoUrl: Uri? = null
        private set
    val metadata: FirebaseUserMetadata? = object : FirebaseUserMetadata {
        override val creationTimestamp: Long = created
    }

    /** Applies the fields that were set on the request; they show at once on this user. */
    fun updateProfile(request: UserProfileChangeRequest): Task<Void> {
        synchronized(this) {
            if (request.nameSet) displayName = request.name
            if (request.photoSet) photoUrl = request.photo
        }
        // Completes at once, whereas the real SDK's task completes only after the server accepts
        // the change.
        return Tasks.forResult(null)
    }

    /** Nothing to refetch in memory; completes successfully. */
    fun reload(): Task<Void> = Tasks.forResult(null)
}

class UserProfileChangeRequest private constructor(
    internal val name: String?,
    internal val nameSet: Boolean,
    internal val photo: Uri?,
    internal val photoSet: Boolean
) {
    class Builder {
        private var name: String? = null
        private var nameSet = false
        private var photo: Uri? = null
        private var photoSet = false

        fun setDisplayName(displayName: String?): Builder = apply { name = displayName; nameSet = true }
        fun setPhotoUri(photoUri: Uri?): Builder = apply { photo = photoUri; photoSet = true }
        fun build(): UserProfileChangeRequest = UserProfileChangeRequest(name, nameSet, photo, photoSet)
    }
}
