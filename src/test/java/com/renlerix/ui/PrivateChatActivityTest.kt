/*
 * Runs two PrivateChatActivity screens against the test database, which TestSupport resets before
 * each test, and switches the signed-in account between them to check a one-to-one chat end to
 * end. Messages go under a chat path built from both uids. Every send also updates one inbox entry
 * per participant, which the test reads back through TestSupport.valueAt. Both activities stay
 * alive, so their message lists show whether new and deleted messages arrive live. Each helper
 * idles the main looper after it acts, so database callbacks have landed before anything is
 * asserted.
 */
package com.renlerix.ui

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PrivateChatActivityTest {
    @Before
    fun setUp() = TestSupport.reset()

    /** The chat with [target] as ChatFragment and SelectContactActivity open it. */
    private fun open(target: TestSupport.Account) = open(target.uid, target.name, target.photo)

    /**
     * photo defaults to empty for chats that are opened by uid and name only, such as the official
     * chat at the end.
     */
    private fun open(uid: String, name: String, photo: String = ""): PrivateChatActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PrivateChatActivity::class.java)
            .putExtra("TARGET_UID", uid).putExtra("TARGET_NAME", name).putExtra("TARGET_PHOTO", photo)
        // Idling after setup lets the first database reads fill the message list before the caller
        // asserts on it.
        return Robolectric.buildActivity(PrivateChatActivity::class.java, intent).setup().get().also { TestSupport.idle() }
    }

    /**
     * Types the text and presses send as a user would. Idling afterwards lets the write and its
     * echo through the listeners finish.
     */
    private fun PrivateChatActivity.send(text: String) {
        findViewById<EditText>(R.id.etMessage)!!.setText(text)
        findViewById<View>(R.id.btnSend)!!.performClick()
        TestSupport.idle()
    }

    private fun PrivateChatActivity.messages() = findViewById<RecyclerView>(R.id.rvMessages)!!

    @Test
    fun messagesGoBothWaysLiveAreMarkedSeenCanBeDeletedAndKeepBothInboxes() {
        val bob = TestSupport.account("Bob", photo = "file:///photos/bob.png")
        val anna = TestSupport.account("Anna", photo = "file:///photos/anna.png")
        // The chat key is both uids sorted and joined with an underscore, so either participant
        // reaches the same node. For uids b and a the key is a_b.
        val chat = "private_chats/${listOf(anna.uid, bob.uid).sorted().joinToString("_")}/messages"
        val annas = open(bob)
        assertEquals("Bob", annas.findViewById<TextView>(R.id.tvToolbarTitle)!!.text.toString())
        // A blank message must write nothing. The single() below would fail if it had been stored.
        annas.send("  ")
        annas.send("Hi Bob")
        val sent = (TestSupport.valueAt(chat) as Map<*, *>).values.single() as Map<*, *>
        assertEquals(listOf("Hi Bob", anna.photo, false), listOf(sent["message"], sent["senderPhotoUrl"], sent["seen"]))
        // The timestamp is dropped because its value varies. The sender's own inbox entry reads
        // unread false, while the receiver's entry, checked next, reads true.
        assertEquals(mapOf("targetUid" to bob.uid, "targetName" to "Bob", "targetPhoto" to bob.photo, "lastMessage" to "Hi Bob", "unread" to false),
            (TestSupport.valueAt("inbox/${anna.uid}/${bob.uid}") as Map<*, *>) - "timestamp")
        assertEquals(listOf("Anna", true), listOf("targetName", "unread").map { TestSupport.valueAt("inbox/${bob.uid}/${anna.uid}/$it") })

        // Bob opens the chat: Anna's message is marked seen, and his answer reaches Anna's open screen.
        ChatTestSupport.signIn(bob)
        val bobs = open(anna)
        assertEquals(1, bobs.messages().count())
        // When the receiver opens the chat, seen flips to true in the database, and the sender's
        // still-open screen shows the seen mark.
        assertEquals(true, (TestSupport.valueAt(chat) as Map<*, *>).values.map { (it as Map<*, *>)["seen"] }.single())
        assertEquals(View.VISIBLE, annas.messages().row(0).findViewById<View>(R.id.tvSeen).visibility)
        bobs.send("Hello Anna")
        assertEquals(2, annas.messages().count())
        assertEquals("Hello Anna", annas.messages().row(1).findViewById<TextView>(R.id.tvMessage).text.toString())
        assertEquals(listOf("Hello Anna", true), listOf("lastMessage", "unread").map { TestSupport.valueAt("inbox/${anna.uid}/${bob.uid}/$it") })

        // A long press deletes a message; it leaves both screens.
        bobs.messages().row(1).findViewById<View>(R.id.layoutMessageBubble).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        assertEquals(1, (TestSupport.valueAt(chat) as Map<*, *>).size)
        // Both screens drop the row, so a deletion reaches every open listener, not only the
        // screen that made it.
        assertEquals(listOf(1, 1), listOf(annas.messages().count(), bobs.messages().count()))

        // The official account's chat can't be written to.
        val official = open("admin_official", "Official")
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.layoutInput, R.id.tvOfficialNotice).map { official.findViewById<View>(it)!!.visibility })
    }
}
