/*
 * Holds one note with its title, content, timestamp and a public flag.
 */
package com.renlerix.model

data class Note(
    var id: String = "",
    var title: String = "",
    var content: String = "",
    var timestamp: Long = 0,
    var isPublic: Boolean = false
)
