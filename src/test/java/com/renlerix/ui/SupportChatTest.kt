/*
 * Tests the support chat between a member and the admins. A member's SupportChatActivity writes
 * messages, plus a summary, under support_chats keyed by the member's uid. An admin finds that
 * summary in AdminChatListActivity, opens the chat with the intent the list builds, and replies.
 * The same activity serves both sides: without extras it is the signed-in member's own chat, and
 * with CHAT_UID and CHAT_USER_NAME it is the admin's view of that member. Accounts are switched
 * with ChatTestSupport.signIn while earlier screens stay open, so live updates to the member's
 * list and to the admin's unread mark can be checked.
 */
package com.renlerix.ui

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renlerix.R
import com.renlerix.TestSupport
import com.renlerix.ui.ChatTestSupport.count
import com.renlerix.ui.ChatTestSupport.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SupportChatTest {
    @Before
    fun setUp() = TestSupport.reset()

    /** The support chat as MenuFragment opens it for a member. */
    private fun memberChat(): SupportChatActivity = open(Intent(RuntimeEnvironment.getApplication(), SupportChatActivity::class.java))

    /**
     * Idles after setup so the first read of the chat fills the list before any assertion.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(SupportChatActivity::class.java, intent).setup().get().also { TestSupport.idle() }

    private fun SupportChatActivity.send(text: String) {
        findViewById<EditText>(R.id.etMessage)!!.setText(text)
        findViewById<View>(R.id.btnSend)!!.performClick()
        TestSupport.idle()
    }

    private fun SupportChatActivity.messages() = findViewById<RecyclerView>(R.id.rvMessages)!!

    @Test
    fun aMemberWritesToTheAdminsAndTheSupportChatKeepsUp() {
        val anna = TestSupport.account("Anna", photo = "file:///photos/anna.png")
        val chat = memberChat()
        // A blank message writes nothing, so support_chats stays absent.
        chat.send(" ")
        assertNull(TestSupport.valueAt("support_chats"))
        chat.send("My ID card has not arrived")
        assertEquals(1, chat.messages().count())
        val stored = TestSupport.valueAt("support_chats/${anna.uid}") as Map<*, *>
        // Only the summary fields are compared here; the timestamp is checked on its own because
        // its value varies. unreadByAdmin is true after the member writes.
        assertEquals(mapOf("userName" to "Anna", "userPhoto" to anna.photo, "lastMessage" to "My ID card has not arrived", "unreadByAdmin" to true),
            stored.filterKeys { it in listOf("userName", "userPhoto", "lastMessage", "unreadByAdmin") })
        assertEquals(true, (stored["timestamp"] as Long) > 0)
        // Messages sit under the same node as the summary, keyed by generated ids, so single()
        // takes the only one.
        val message = (stored["messages"] as Map<*, *>).values.single() as Map<*, *>
        assertEquals(listOf(anna.uid, "My ID card has not arrived"), listOf(message["senderId"], message["message"]))
    }

    @Test
    fun anAdminSeesTheSupportChatsOpensOneAndAnswers() {
        val admin = TestSupport.account("Rafiq", role = "admin")
        // The account created last is the one the member chat is opened as.
        val anna = TestSupport.account("Anna")
        val annas = memberChat()
        annas.send("Can I pay by Nagad?")

        // As MenuFragment opens it for an admin.
        ChatTestSupport.signIn(admin)
        // The admin's list is built with no intent extras.
        val list = Robolectric.buildActivity(AdminChatListActivity::class.java).setup().get()
        TestSupport.idle()
        val rows = list.findViewById<RecyclerView>(R.id.rvChatList)!!
        assertEquals(1, rows.count())
        assertEquals(listOf("Anna", "Can I pay by Nagad?"), listOf(R.id.tvUserName, R.id.tvLastMessage).map { rows.row(0).findViewById<TextView>(it).text.toString() })
        assertEquals(View.VISIBLE, rows.row(0).findViewById<View>(R.id.ivUnread).visibility)
        // Clicking a row starts the chat with the member's uid and name as extras.
        rows.row(0).performClick()
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(listOf(anna.uid, "Anna"), listOf(opened.getStringExtra("CHAT_UID"), opened.getStringExtra("CHAT_USER_NAME")))

        // Reusing the started intent opens the admin's view of that member's chat.
        val admins = open(opened)
        assertEquals("Anna", admins.supportActionBar!!.title.toString())
        // Opening the chat as admin clears unreadByAdmin, and the list, still open, hides its
        // unread mark live.
        assertEquals(false, TestSupport.valueAt("support_chats/${anna.uid}/unreadByAdmin"))
        assertEquals(View.GONE, rows.row(0).findViewById<View>(R.id.ivUnread).visibility)
        assertEquals(1, admins.messages().count())
        admins.send("Yes, Nagad works")
        // Both screens now show two messages, so the admin's reply reaches the member's open chat.
        assertEquals(listOf(2, 2), listOf(admins.messages().count(), annas.messages().count()))
        // A reply from the admin updates lastMessage but leaves unreadByAdmin false and userName
        // as the member's name.
        assertEquals(listOf("Anna", "Yes, Nagad works", false), listOf("userName", "lastMessage", "unreadByAdmin").map { TestSupport.valueAt("support_chats/${anna.uid}/$it") })
    }
}
