/*
 * Holds one gallery entry, with its likes kept as a string-to-boolean map.
 */
package com.renlerix.model

import java.util.HashMap

data class GalleryItem(
    var id: String = "",
    val title: String = "",
    val imageUrl: String = "",
    val date: Long = 0L,
    val description: String = "",
    var likes: HashMap<String, Boolean> = HashMap()
)
