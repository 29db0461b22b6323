// Stand-in for the Firebase Realtime Database SDK (not served by any package registry here): data
// lives in memory, in this process only. Written from the calls the app makes.
package com.google.firebase.database

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

interface ChildEventListener {
    fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?)
    fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?)
    fun onChildRemoved(snapshot: DataSnapshot)
    /** Never called by this stand-in. */
    fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?)
    fun onCancelled(error: DatabaseError)
}

/**
 * Carries only code and message; the real class also offers details and toException().
 */
class DatabaseError internal constructor(val code: Int, val message: String) {
    companion object {
        const val PERMISSION_DENIED = -3
    }
}

object ServerValue {
    /** Placeholder that becomes the write time (epoch ms) when written. */
    @JvmField
    val TIMESTAMP: Map<String, String> = mapOf(".sv" to "timestamp")
}

/** Names the database key of a getter, setter or field. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FIELD)
annotation class PropertyName(val value: String)
