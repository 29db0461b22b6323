// Stand-in for the Firebase Realtime Database SDK (not served by any package registry here): data
// lives in memory, in this process only. This file holds the node helpers and the object mapper.
package com.google.firebase.database

import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Stored nodes: a leaf is a String, Long, Double or Boolean; an inner node is a TreeMap in key
 * order with at least one child. No node at all is null. Nodes are never changed once built.
 */
internal object Nodes {
    private fun intKey(k: String): Int? = k.toIntOrNull()?.takeIf { it.toString() == k }

    /** Keys that are 32-bit integers first, numerically; then the others as strings. */
    val KEY_ORDER = Comparator<String> { a, b ->
        val x = intKey(a)
        val y = intKey(b)
        when {
            x != null && y != null -> x.compareTo(y)
            x != null -> -1
            y != null -> 1
            else -> a.compareTo(b)
        }
    }

    private fun rank(v: Any?) = when (v) {
        null -> 0; false -> 1; true -> 2; is Number -> 3; is String -> 4; else -> 5
    }

    /** Value order: null, false, true, numbers, strings, objects. */
    fun compareValues(a: Any?, b: Any?): Int {
        val r = rank(a).compareTo(rank(b))
        if (r != 0) return r
        return when {
            a is Long && b is Long -> a.compareTo(b)
            a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
            a is String && b is String -> a.compareTo(b)
            else -> 0
        }
    }

    fun split(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }

    fun getAt(node: Any?, path: List<String>): Any? {
        var n = node
        for (k in path) n = (n as? Map<*, *>)?.get(k) ?: return null
        return n
    }

    /** A copy of [node] with [value] (already a node) at [path]; empty parents vanish. */
    fun setAt(node: Any?, path: List<String>, value: Any?, i: Int = 0): Any? {
        if (i == path.size) return value
        if (value == null && (node !is Map<*, *> || !node.containsKey(path[i]))) return node
        val m = TreeMap<String, Any>(KEY_ORDER)
        @Suppress("UNCHECKED_CAST")
        (node as? Map<String, Any>)?.let { m.putAll(it) }
        val c = setAt(m[path[i]], path, value, i + 1)
        if (c == null) m.remove(path[i]) else m[path[i]] = c
        return if (m.isEmpty()) null else m
    }

    /** Children of [node] in key order, or by the value at child path [orderBy] (ties by key). */
    fun ordered(node: Any?, orderBy: String?): List<Pair<String, Any>> {
        @Suppress("UNCHECKED_CAST")
        val entries = (node as? Map<String, Any>)?.entries?.map { it.key to it.value } ?: return emptyList()
        if (orderBy == null) return entries
        val by = split(orderBy)
        return entries.sortedWith { a, b ->
            compareValues(getAt(a.second, by), getAt(b.second, by)).takeIf { it != 0 }
                ?: KEY_ORDER.compare(a.first, b.first)
        }
    }

    /** Turns anything the app may write into a node (maps, lists, numbers, beans, TIMESTAMP). */
    fun normalize(v: Any?): Any? = when (v) {
        null -> null
        is String, is Boolean -> v
        is Int, is Long, is Short, is Byte -> (v as Number).toLong()
        is Number -> v.toDouble().let { d -> if (d % 1.0 == 0.0 && Math.abs(d) < 9.0e15) d.toLong() else d }
        is Map<*, *> ->
            if (v.size == 1 && v[".sv"] == "timestamp") System.currentTimeMillis()
            else build(v.entries.map { (k, x) -> (k as? String ?: throw RuntimeException("Map keys must be Strings")) to x })
        is Collection<*> -> build(v.mapIndexed { i, x -> i.toString() to x })
        is Array<*> -> throw RuntimeException("Serializing Arrays is not supported, please use Lists instead")
        else -> normalize(Mapper.serialize(v))
    }

    private fun build(entries: List<Pair<String, Any?>>): Any? {
        val m = TreeMap<String, Any>(KEY_ORDER)
        for ((k, x) in entries) normalize(x)?.let { m[k] = it }
        return if (m.isEmpty()) null else m
    }

    /** Node as the SDK hands it out: Long/Double/String/Boolean, HashMap, or a List for 0..n keys. */
    fun toJava(node: Any?): Any? {
        val m = node as? Map<*, *> ?: return node
        asList(m)?.let { list -> return list.mapTo(ArrayList()) { toJava(it) } }
        val out = HashMap<String, Any?>()
        for ((k, x) in m) out[k as String] = toJava(x)
        return out
    }

    /** Array-like map (all keys integers >= 0, more than half of 0..max present) as a List. */
    fun asList(m: Map<*, *>): List<Any?>? {
        val idx = m.keys.map { intKey(it as String)?.takeIf { i -> i >= 0 } ?: return null }
        val max = idx.maxOrNull() ?: return null
        if (max >= 2 * idx.size) return null
        val out = ArrayList<Any?>(List(max + 1) { null })
        for ((k, x) in m) out[(k as String).toInt()] = x
        return out
    }
}

/** Object mapper between nodes and the app's classes (getters/setters/fields, @PropertyName). */
internal object Mapper {
    private class Bean(
        val getters: Map<String, Method>,
        val setters: Map<String, Method>,
        val fields: Map<String, Field>,
        val readFields: Map<String, Field>
    )

    private val beans = ConcurrentHashMap<Class<*>, Bean>()

    private fun name(m: Method, prefix: Int): String =
        m.getAnnotation(PropertyName::class.java)?.value ?: m.name.substring(prefix).replaceFirstChar { it.lowercase() }

    private fun name(f: Field): String = f.getAnnotation(PropertyName::class.java)?.value ?: f.name

    private fun usable(mod: Int) = !Modifier.isStatic(mod) && !Modifier.isTransient(mod)

    private fun bean(c: Class<*>): Bean = beans.getOrPut(c) {
        val getters = LinkedHashMap<String, Method>()
        val setters = HashMap<String, Method>()
        for (m in c.methods) {
            if (!usable(m.modifiers) || m.isBridge || m.isSynthetic || m.declaringClass == Any::class.java) continue
            val n = m.name
            val bool = m.returnType == java.lang.Boolean.TYPE || m.returnType == java.lang.Boolean::class.java
            when {
                m.parameterCount == 0 && n.length > 3 && n.startsWith("get") -> getters[name(m, 3)] = m
                m.parameterCount == 0 && n.length > 2 && n.startsWith("is") && bool -> getters[name(m, 2)] = m
                m.parameterCount == 1 && n.length > 3 && n.startsWith("set") -> setters[name(m, 3)] = m
            }
        }
        val fields = c.fields.filter { usable(it.modifiers) }.associateBy { name(it) }
        // A property known from a public getter (a Kotlin val) is read back through its field.
        val readFields = HashMap<String, Field>(fields)
        var k: Class<*>? = c
        while (k != null && k != Any::class.java) {
            for (f in k.declaredFields) {
                val n = name(f)
                if (usable(f.modifiers) && n in getters && n !in readFields) {
                    f.isAccessible = true
                    readFields[n] = f
                }
            }
            k = k.superclass
        }
        Bean(getters, setters, fields, readFields)
    }

    /** Bean -> Map of property name to raw property value. */
    fun serialize(o: Any): Map<String, Any?> {
        val b = bean(o.javaClass)
        val out = LinkedHashMap<String, Any?>()
        for ((n, f) in b.fields) out[n] = f.get(o)
        for ((n, m) in b.getters) out[n] = m.invoke(o)
        return out
    }

    /**
     * Conversion failures are plain RuntimeException here, where the real mapper throws
     * DatabaseException, so a catch for DatabaseException will not see them.
     */
    private fun fail(node: Any?, type: Type): Nothing =
        throw RuntimeException("Failed to convert value of type ${node?.javaClass?.name} to $type")

    /** Node -> value of [type] (a Class or a generic type from a setter or field). */
    fun fromNode(node: Any?, type: Type): Any? {
        if (node == null) return null
        return when (type) {
            is ParameterizedType -> {
                val raw = type.rawType as Class<*>
                val args = type.actualTypeArguments
                when {
                    Map::class.java.isAssignableFrom(raw) -> {
                        val m = node as? Map<*, *> ?: fail(node, type)
                        m.entries.associateTo(HashMap()) { (k, x) -> k as String to fromNode(x, args[1]) }
                    }
                    Collection::class.java.isAssignableFrom(raw) -> toList(node, type).mapTo(ArrayList()) { fromNode(it, args[0]) }
                    else -> fromNode(node, raw)
                }
            }
            is WildcardType -> fromNode(node, type.upperBounds[0])
            is TypeVariable<*> -> fromNode(node, type.bounds[0])
            is Class<*> -> fromClass(node, type)
            else -> fail(node, type)
        }
    }

    private fun toList(node: Any, type: Type): List<Any?> =
        (node as? Map<*, *>)?.let { Nodes.asList(it) }
            ?: throw RuntimeException("Expected a List while deserializing $type, but got ${Nodes.toJava(node)?.javaClass}")

    /**
     * Float and enum targets are not handled, unlike in the real mapper: a number or string aimed
     * at them falls through to toBean and fails.
     */
    private fun fromClass(node: Any, c: Class<*>): Any? = when (c) {
        Any::class.java -> Nodes.toJava(node)
        String::class.java -> node as? String ?: fail(node, c)
        java.lang.Boolean.TYPE, java.lang.Boolean::class.java -> node as? Boolean ?: fail(node, c)
        // Any number is narrowed with toInt(), so a Long outside the 32-bit range wraps silently,
        // where the real mapper throws.
        Integer.TYPE, Integer::class.java -> (node as? Number ?: fail(node, c)).toInt()
        java.lang.Long.TYPE, java.lang.Long::class.java -> (node as? Number ?: fail(node, c)).toLong()
        java.lang.Double.TYPE, java.lang.Double::class.java -> (node as? Number ?: fail(node, c)).toDouble()
        else -> when {
            Map::class.java.isAssignableFrom(c) ->
                (node as? Map<*, *> ?: fail(node, c)).entries.associateTo(HashMap()) { (k, x) -> k as String to Nodes.toJava(x) }
            Collection::class.java.isAssignableFrom(c) -> toList(node, c).mapTo(ArrayList()) { Nodes.toJava(it) }
            else -> toBean(node as? Map<*, *> ?: fail(node, c), c)
        }
    }

    private fun toBean(m: Map<*, *>, c: Class<*>): Any {
        val ctor = try {
            c.getDeclaredConstructor().apply { isAccessible = true }
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Class ${c.name} does not define a no-argument constructor.")
        }
        val o = ctor.newInstance()
        val b = bean(c)
        // Keys with no setter or readable field are skipped silently; the real mapper logs a
        // warning for each.
        for ((k, x) in m) {
            val setter = b.setters[k]
            val field = b.readFields[k]
            when {
                setter != null -> setter.invoke(o, fromNode(x, setter.genericParameterTypes[0]))
                field != null -> field.set(o, fromNode(x, field.genericType))
            } // unknown keys are ignored
        }
        return o
    }
}
