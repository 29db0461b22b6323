/*
 * Shared test helpers that write posts straight into the realtime database and read rows, popup
 * menus and stored values back for the UI tests' assertions.
 */
package com.renlerix.ui

import android.view.View
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.TestSupport
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the feed, comments, post and notification tests share: posts typed in, rows, popup menus. */
object FeedTestSupport {
    /**
     * extra is added after the base fields, and with Map + its keys win, so a test can replace
     * description or add any field; by default description is "Post <id>", for example "Post p1".
     */
    fun post(id: String, ts: Long, by: String, name: String = "Karim Author", extra: Map<String, Any> = emptyMap()) {
        FirebaseDatabase.getInstance().getReference("posts").child(id).setValue(
            mapOf("postId" to id, "userId" to by, "userName" to name, "description" to "Post $id", "timestamp" to ts) + extra
        )
        TestSupport.idle()
    }

    /**
     * Throws if position i has no laid-out holder, which is why callers run a layout pass first.
     */
    fun row(rv: RecyclerView, i: Int): View = rv.findViewHolderForAdapterPosition(i)!!.itemView

    private fun popupList(): ListView = TestSupport.find(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, ListView::class.java)!!

    /** The titles of the popup menu just shown (androidx PopupMenu, drawn in a PopupWindow). */
    fun popupTitles(): List<String> = popupList().let { list -> (0 until list.adapter.count).map { (list.adapter.getItem(it) as android.view.MenuItem).title.toString() } }

    /**
     * Clicks the entry whose title matches exactly, passing the adapter's own item id as a real
     * tap would.
     */
    fun choosePopup(title: String) {
        val list = popupList()
        val i = popupTitles().indexOf(title)
        list.performItemClick(null, i, list.adapter.getItemId(i))
        TestSupport.idle()
    }

    @Suppress("UNCHECKED_CAST")
    fun children(path: String): Map<String, Map<String, Any?>> = (TestSupport.valueAt(path) as? Map<String, Map<String, Any?>>).orEmpty()

    /**
     * Converts any stored Number, such as a Long, to Int, and gives null when nothing is stored at
     * path.
     */
    fun int(path: String) = (TestSupport.valueAt(path) as Number?)?.toInt()
}
