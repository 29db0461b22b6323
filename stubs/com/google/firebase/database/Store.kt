// Stand-in for the Firebase Realtime Database SDK (not served by any package registry here): data
// lives in memory, in this process only. This file holds the shared tree and the listeners.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import java.security.SecureRandom
import java.util.TreeMap

/** The one tree shared by every FirebaseDatabase in the process; all access under its lock. */
internal object Store {
    private var root: Any? = null
    private val regs = ArrayList<Reg>()

    private class Reg(val query: Query, val value: ValueEventListener?, val child: ChildEventListener?) {
        var last: Any? = null
        @Volatile var active = true
    }

    private fun post(r: () -> Unit) {
        Handler(Looper.getMainLooper()).post(r)
    }

    /** What [q] sees: the node at its path, or its filtered children. */
    private fun view(q: Query): Any? {
        val node = Nodes.getAt(root, q.path)
        if (!q.hasEqual && q.first == null && q.last == null) return node
        var kids = Nodes.ordered(node, q.orderBy)
        if (q.hasEqual) {
            val by = q.orderBy?.let { Nodes.split(it) }
            kids = kids.filter { (k, v) ->
                if (by == null) k == q.equal else Nodes.compareValues(Nodes.getAt(v, by), q.equal) == 0
            }
        }
        q.first?.let { kids = kids.take(it) }
        q.last?.let { kids = kids.takeLast(it) }
        if (kids.isEmpty()) return null
        return TreeMap<String, Any>(Nodes.KEY_ORDER).apply { kids.forEach { put(it.first, it.second) } }
    }

    fun read(q: Query): DataSnapshot = synchronized(this) { DataSnapshot(q.path, view(q), q.orderBy) }

    /** Applies (path, node) changes in order, then queues the events they cause. */
    fun write(changes: List<Pair<List<String>, Any?>>) = synchronized(this) {
        for ((p, v) in changes) root = Nodes.setAt(root, p, v)
        for (r in regs.toList()) {
            val now = view(r.query)
            if (now != r.last) {
                fire(r, r.last, now)
                r.last = now
            }
        }
    }

    /**
     * onCancelled is never called: there are no security rules, so no listener is ever refused as
     * it can be by the real database.
     */
    private fun fire(r: Reg, old: Any?, new: Any?) {
        val q = r.query
        r.value?.let { l ->
            val s = DataSnapshot(q.path, new, q.orderBy)
            post { if (r.active) l.onDataChange(s) }
        }
        val l = r.child ?: return
        val before = Nodes.ordered(old, q.orderBy)
        val after = Nodes.ordered(new, q.orderBy)
        val oldMap = before.toMap()
        val newMap = after.toMap()
        for ((k, v) in before) if (k !in newMap) {
            val s = DataSnapshot(q.path + k, v)
            post { if (r.active) l.onChildRemoved(s) }
        }
        for (added in listOf(true, false)) {
            var prev: String? = null
            for ((k, v) in after) {
                val p = prev
                val s = DataSnapshot(q.path + k, v)
                if (added && k !in oldMap) post { if (r.active) l.onChildAdded(s, p) }
                if (!added && k in oldMap && oldMap[k] != v) post { if (r.active) l.onChildChanged(s, p) }
                prev = k
            }
        }
    }

    fun listen(q: Query, value: ValueEventListener?, child: ChildEventListener?) = synchronized(this) {
        val r = Reg(q, value, child)
        regs += r
        r.last = view(q)
        fire(r, null, r.last)
    }

    fun once(q: Query, l: ValueEventListener) {
        val s = read(q)
        post { l.onDataChange(s) }
    }

    /** Removes [l] wherever it was added at [path], on the plain reference or on a query. */
    fun remove(path: List<String>, l: Any) = synchronized(this) {
        regs.removeAll { r -> ((r.value === l || r.child === l) && r.query.path == path).also { if (it) r.active = false } }
    }

    /** Runs [h] on the current data; commits if the data did not change meanwhile, else retries. */
    fun transact(path: List<String>, h: Transaction.Handler) {
        repeat(25) {
            val current = synchronized(this) { Nodes.getAt(root, path) }
            val result = try {
                // The handler runs on the calling thread, whereas the real SDK calls doTransaction
                // on its own background thread.
                h.doTransaction(MutableData(current))
            } catch (e: Exception) {
                val err = DatabaseError(-11, "User code called from the Firebase Database runloop threw an exception:\n$e")
                post { h.onComplete(err, false, null) }
                return
            }
            synchronized(this) {
                if (Nodes.getAt(root, path) == current) {
                    result.data?.let { write(listOf(path to it.node)) }
                    val s = DataSnapshot(path, Nodes.getAt(root, path))
                    post { h.onComplete(null, result.data != null, s) }
                    return
                }
            }
        }
        post { h.onComplete(DatabaseError(-8, "The transaction had too many retries"), false, null) }
    }

    private const val PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"
    private val random = SecureRandom()
    private var lastPush = 0L
    private val lastRandom = IntArray(12)

    /** 8 chars of time + 12 random chars; same-millisecond keys count up, so keys sort by creation. */
    fun pushKey(): String = synchronized(this) {
        val now = System.currentTimeMillis()
        // A clock that steps back keeps the last time and counts up, where the real generator
        // draws fresh random characters for any time other than the last one.
        if (now <= lastPush) {
            var i = 11
            while (lastRandom[i] == 63) lastRandom[i--] = 0
            lastRandom[i]++
        } else {
            lastPush = now
            for (i in 0 until 12) lastRandom[i] = random.nextInt(64)
        }
        var t = lastPush
        val time = CharArray(8)
        for (i in 7 downTo 0) { time[i] = PUSH_CHARS[(t % 64).toInt()]; t /= 64 }
        String(time) + lastRandom.joinToString("") { PUSH_CHARS[it].toString() }
    }
}
