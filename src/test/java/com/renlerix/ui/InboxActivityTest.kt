/*
 * Checks InboxActivity against inbox/<uid> in the realtime database: the empty state, the
 * newest-first order of conversation rows, and what tapping a row opens and updates. The
 * conversation entries are written directly into the database with the fields the rows display.
 */
package com.renlerix.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.R
import com.renlerix.TestSupport
import com.renlerix.ui.ChatTestSupport.count
import com.renlerix.ui.ChatTestSupport.row
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InboxActivityTest {
    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun listsMyConversationsNewestFirstAndTappingOneOpensIt() {
        val bob = TestSupport.account("Bob")
        val carl = TestSupport.account("Carl")
        // anna is created last and is the account whose inbox the activity shows.
        val anna = TestSupport.account("Anna")
        FirebaseDatabase.getInstance().getReference("inbox/${anna.uid}/admin_official/unread").setValue(false) // as a tap on the chat tab's official row leaves it
        val inbox = Robolectric.buildActivity(InboxActivity::class.java).setup().get()
        TestSupport.idle()
        // The empty text must show even though the inbox already holds the admin_official entry
        // written above.
        val empty = inbox.findViewById<TextView>(R.id.tvEmpty)!!
        assertEquals(listOf(View.VISIBLE, "No messages yet."), listOf(empty.visibility, empty.text.toString()))

        // carl's later timestamp (300 against 100) must put his row first.
        for ((who, time) in listOf(bob to 100L, carl to 300L)) {
            FirebaseDatabase.getInstance().getReference("inbox/${anna.uid}/${who.uid}").setValue(
                mapOf("targetUid" to who.uid, "targetName" to who.name, "targetPhoto" to "", "lastMessage" to "From ${who.name}", "timestamp" to time, "unread" to true)
            )
        }
        TestSupport.idle()
        val list = inbox.findViewById<RecyclerView>(R.id.rvChatList)!!
        assertEquals(View.GONE, empty.visibility)
        assertEquals(listOf("Carl", "Bob"), (0 until list.count()).map { list.row(it).findViewById<TextView>(R.id.tvUserName).text.toString() })

        // Tapping carl's row opens PrivateChatActivity for him and clears only his unread flag,
        // while bob's stays true.
        list.row(0).performClick()
        val opened = shadowOf(inbox).nextStartedActivity
        assertEquals(PrivateChatActivity::class.java.name, opened.component!!.className)
        assertEquals(listOf(carl.uid, "Carl"), listOf(opened.getStringExtra("TARGET_UID"), opened.getStringExtra("TARGET_NAME")))
        assertEquals(false, TestSupport.valueAt("inbox/${anna.uid}/${carl.uid}/unread"))
        assertEquals(true, TestSupport.valueAt("inbox/${anna.uid}/${bob.uid}/unread"))
    }
}
