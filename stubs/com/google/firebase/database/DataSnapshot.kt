// Stand-in for the Firebase Realtime Database SDK (not served by any package registry here): data
// lives in memory, in this process only. Written from the calls the app makes.
package com.google.firebase.database

/** Immutable view of the data at a location (or of a query's matching children). */
class DataSnapshot internal constructor(
    private val path: List<String>,
    private val node: Any?,
    private val orderBy: String? = null
) {
    val key: String? get() = path.lastOrNull()

    fun exists(): Boolean = node != null

    fun child(path: String): DataSnapshot = Nodes.split(path).let { DataSnapshot(this.path + it, Nodes.getAt(node, it)) }

    /** In key order, or in the query's orderByChild order. */
    val children: Iterable<DataSnapshot>
        get() = Nodes.ordered(node, orderBy).map { (k, v) -> DataSnapshot(path + k, v) }

    val childrenCount: Long get() = (node as? Map<*, *>)?.size?.toLong() ?: 0L

    /** Long, Double, String, Boolean, Map<String, Any?>, List (keys 0..n) or null. */
    val value: Any? get() = Nodes.toJava(node)

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(valueType: Class<T>): T? = Mapper.fromNode(node, valueType) as T?
}

/** The data a transaction handler reads and replaces. */
class MutableData internal constructor(internal var node: Any?) {
    var value: Any?
        get() = Nodes.toJava(node)
        set(value) {
            // A value that can't be stored, such as an array or a map with non-String keys, throws
            // RuntimeException here, where the real SDK throws DatabaseException.
            node = Nodes.normalize(value)
        }

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(valueType: Class<T>): T? = Mapper.fromNode(node, valueType) as T?
}
