/*
 * Holds one member's name, status, payment amount and method, dates, and image URLs.
 */
package com.renlerix.model

/**
 * Every field has a default, so a member can be built with no arguments.
 */
data class Member(
    val name: String = "",
    val status: String = "",
    val amount: Int = 0,
    val date: String = "",
    val lastAdded: Int = 0,
    val paymentMethod: String = "Cash",
    var id: String = "",
    val photoUrl: String = "",
    val cardImageUrl: String = "",
    val uid: String = ""
)
