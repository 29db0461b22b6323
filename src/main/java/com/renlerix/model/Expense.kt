/*
 * Holds one expense record: a whole-number amount and a payment method that defaults to Cash.
 */
package com.renlerix.model

data class Expense(
    val description: String = "",
    val amount: Int = 0,
    val date: String = "",
    val paymentMethod: String = "Cash",
    var id: String = ""
)
