package com.renlerix.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.TestSupport
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the feed, comments, post and notification tests share: posts typed in, rows, popup menus, an admin. */
object FeedTestSupport {
    fun post(id: String, ts: Long, by: String, name: String = "Karim Author", extra: Map<String, Any> = emptyMap()) {
        FirebaseDatabase.getInstance().getReference("posts").child(id).setValue(
            mapOf("postId" to id, "userId" to by, "userName" to name, "description" to "Post $id", "timestamp" to ts) + extra
        )
        TestSupport.idle()
    }

    /** An account as registration leaves it: users/{uid} and the auth profile's name; signed in. */
    fun member(name: String, email: String = TestSupport.freshEmail(), role: String = "member"): String {
        val uid = TestSupport.createUser(email = email, name = name, role = role)
        FirebaseAuth.getInstance().currentUser!!.updateProfile(UserProfileChangeRequest.Builder().setDisplayName(name).build())
        return uid
    }

    fun layout(rv: RecyclerView, height: Int = 4000) {
        TestSupport.idle()
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, height)
    }

    fun row(rv: RecyclerView, i: Int): View = rv.findViewHolderForAdapterPosition(i)!!.itemView

    private fun popupList(): ListView = find<ListView>(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)!!

    /** The titles of the popup menu just shown (androidx PopupMenu, drawn in a PopupWindow). */
    fun popupTitles(): List<String> = popupList().let { list -> (0 until list.adapter.count).map { (list.adapter.getItem(it) as android.view.MenuItem).title.toString() } }

    fun choosePopup(title: String) {
        val list = popupList()
        val i = popupTitles().indexOf(title)
        list.performItemClick(null, i, list.adapter.getItemId(i))
        TestSupport.idle()
    }

    /** Signs in an account under the uid AdminConfig knows as an admin. */
    fun signInAsAdmin(): String = com.renlerix.ConfiguredAdmin.signIn()

    /** The first view of type [T] under [root]. */
    inline fun <reified T : View> find(root: View): T? = find(root, T::class.java)

    fun <T : View> find(root: View, type: Class<T>): T? = if (type.isInstance(root)) type.cast(root)
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    @Suppress("UNCHECKED_CAST")
    fun children(path: String): Map<String, Map<String, Any?>> = (TestSupport.valueAt(path) as? Map<String, Map<String, Any?>>).orEmpty()

    fun int(path: String) = (TestSupport.valueAt(path) as Number?)?.toInt()
}
