/*
 * Holds one user's profile, role, status and last-login device details as an immutable value, so
 * an altered user must be made with copy.
 */
package com.renlerix.model

/**
 * Because every parameter has a default, a user can be built with no arguments, and starts as a
 * "pending" "member" with initialTransactionCreated false.
 */
data class User(
    val uid: String = "",
    val displayName: String = "",
    val email: String = "",
    val photoUrl: String = "",
    val phone: String = "",
    val address: String = "",
    val bloodGroup: String = "",
    val dob: String = "",
    val signatureUrl: String = "",
    val cardImageUrl: String = "",
    val role: String = "member",
    val status: String = "pending",
    val initialTransactionCreated: Boolean = false,
    val lastLoginIp: String = "",
    val lastLoginTime: Long = 0,
    val appVersion: String = "",
    val batteryLevel: String = "",
    val deviceModel: String = "",
    val connectionType: String = ""
)
