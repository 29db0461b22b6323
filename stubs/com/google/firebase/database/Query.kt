// Stand-in for the Firebase Realtime Database SDK (not served by any package registry here): data
// lives in memory, in this process only. Written from the calls the app makes.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val path: List<String>,
    internal val orderBy: String? = null,
    internal val hasEqual: Boolean = false,
    internal val equal: Any? = null,
    internal val first: Int? = null,
    internal val last: Int? = null
) {
    /**
     * Calling it again replaces the order, where the real SDK throws on a second orderBy call.
     */
    fun orderByChild(path: String): Query = Query(this.path, path, hasEqual, equal, first, last)
    fun equalTo(value: String?): Query = Query(path, orderBy, true, value, first, last)
    /**
     * A second limit replaces the first and a limit of zero or less is accepted, where the real
     * SDK throws IllegalArgumentException for both.
     */
    fun limitToFirst(limit: Int): Query = Query(path, orderBy, hasEqual, equal, limit, null)
    fun limitToLast(limit: Int): Query = Query(path, orderBy, hasEqual, equal, null, limit)

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener =
        listener.also { Store.listen(this, it, null) }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) = Store.once(this, listener)

    fun addChildEventListener(listener: ChildEventListener): ChildEventListener =
        listener.also { Store.listen(this, null, it) }

    fun removeEventListener(listener: ValueEventListener) {
        Store.remove(path, listener)
    }

    fun removeEventListener(listener: ChildEventListener) {
        Store.remove(path, listener)
    }

    /**
     * The returned task is already complete, with no server round trip.
     */
    fun get(): Task<DataSnapshot> = Tasks.forResult(Store.read(this))

    /** Nothing to cache: everything is already in memory. */
    fun keepSynced(keepSynced: Boolean) {}
}

class DatabaseReference internal constructor(path: List<String>) : Query(path) {
    /** Last path segment; null at the root. */
    val key: String? get() = path.lastOrNull()

    fun child(pathString: String): DatabaseReference = DatabaseReference(path + Nodes.split(pathString))

    /** A child with a new unique key (nothing is written). */
    fun push(): DatabaseReference = DatabaseReference(path + Store.pushKey())

    fun setValue(value: Any?): Task<Void> {
        Store.write(listOf(path to Nodes.normalize(value)))
        return Tasks.forResult(null)
    }

    /** Writes each entry (keys may be paths "a/b"; null deletes) in one change. */
    fun updateChildren(update: Map<String, Any?>): Task<Void> {
        Store.write(update.map { (k, v) -> path + Nodes.split(k) to Nodes.normalize(v) })
        return Tasks.forResult(null)
    }

    fun removeValue(): Task<Void> = setValue(null)

    fun runTransaction(handler: Transaction.Handler) = Store.transact(path, handler)
}
