/*
 * Orders posts newest first by comparing b's timestamp against a's.
 */
package com.renlerix.ui

import com.renlerix.model.Post

class PostTimestampComparator : Comparator<Post> {
    override fun compare(a: Post, b: Post): Int {
        return compareValues(b.timestamp, a.timestamp)
    }
}
