/*
 * Helpers for the chat and comment tests: signIn switches accounts and waits until the new one is
 * current, and the list helpers lay out a RecyclerView before reading rows.
 */
package com.renlerix.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.renlerix.TestSupport

/** The chat tests' sign-in and list rows. */
object ChatTestSupport {
    fun signIn(account: TestSupport.Account) {
        val auth = FirebaseAuth.getInstance()
        auth.signInWithEmailAndPassword(account.email, "secret123")
        // Sign-in finishes asynchronously, so the helper polls until the uid matches.
        TestSupport.waitFor("sign-in") { auth.currentUser?.uid == account.uid }
    }

    /** Lays the list out and returns row [i]. */
    fun RecyclerView.row(i: Int): View {
        TestSupport.layout(this)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    fun RecyclerView.count() = adapter!!.itemCount
}
