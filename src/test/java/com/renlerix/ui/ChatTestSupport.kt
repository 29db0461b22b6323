package com.renlerix.ui

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import com.renlerix.TestSupport

/** The chat tests' accounts (with the display name and photo registration gives them) and list rows. */
object ChatTestSupport {
    class Account(val email: String, val uid: String, val name: String, val photo: String)

    /** Creates an approved account named [name] and leaves it signed in. */
    fun account(name: String, role: String = "member", status: String = "approved", photo: String = ""): Account {
        val email = TestSupport.freshEmail()
        val uid = TestSupport.createUser(email = email, name = name, role = role, status = status, extra = mapOf("photoUrl" to photo))
        val profile = UserProfileChangeRequest.Builder().setDisplayName(name)
        if (photo.isNotEmpty()) profile.setPhotoUri(Uri.parse(photo))
        FirebaseAuth.getInstance().currentUser!!.updateProfile(profile.build())
        return Account(email, uid, name, photo)
    }

    fun signIn(account: Account) {
        val auth = FirebaseAuth.getInstance()
        auth.signInWithEmailAndPassword(account.email, "secret123")
        TestSupport.waitFor("sign-in") { auth.currentUser?.uid == account.uid }
    }

    /** Lays the list out and returns row [i]. */
    fun RecyclerView.row(i: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    fun RecyclerView.count() = adapter!!.itemCount
}
