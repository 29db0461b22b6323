package com.renlerix.ui

class PostTimestampComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((b as com.renlerix.model.Post).timestamp, (a as com.renlerix.model.Post).timestamp)
    }
}
