/*
 * Robolectric tests of the Chat tab inside MainActivity and of the screens it opens, driven
 * through real views against a reset backend. chatTab() opens MainActivity, selects the chat item
 * in the bottom navigation and, if asked, the second tab, idling after each step so the listeners
 * attach. Several tests keep two screens alive at once and switch accounts with
 * ChatTestSupport.signIn. An action taken under one account can then be checked as it arrives live
 * on the other screen. Message options come from a long press on a bubble, which opens the dialog
 * that options() returns.
 */
package com.renlerix.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.MainActivity
import com.renlerix.R
import com.renlerix.TestSupport
import com.renlerix.ui.ChatTestSupport.count
import com.renlerix.ui.ChatTestSupport.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChatFragmentTest {
    @Before
    fun setUp() = TestSupport.reset()

    /** MainActivity on its Chat tab, showing the public pane when [public]. */
    private fun chatTab(public: Boolean = false): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = R.id.nav_chat
        TestSupport.idle()
        // Tab index 1 is the public pane; index 0, shown by default, is the private one.
        if (public) activity.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(1)!!.select()
        TestSupport.idle()
        return activity
    }

    private fun MainActivity.visible(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE
    private fun MainActivity.messages() = findViewById<RecyclerView>(R.id.rvPublicMessages)!!

    private fun MainActivity.send(text: String) {
        findViewById<EditText>(R.id.etMessage)!!.setText(text)
        findViewById<View>(R.id.btnSend)!!.performClick()
        TestSupport.idle()
    }

    /** Long-presses public message [i] and returns the options sheet. */
    private fun MainActivity.options(i: Int): android.app.Dialog {
        messages().row(i).findViewById<View>(R.id.layoutMessageBubble).performLongClick()
        TestSupport.idle()
        // getLatestDialog returns the newest dialog of the whole test, so it has to be read right
        // after the long press.
        return ShadowDialog.getLatestDialog()
    }

    private fun android.app.Dialog.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun tabsSwitchBetweenThePrivateAndThePublicPane() {
        TestSupport.account("Anna")
        val activity = chatTab()
        assertEquals(listOf(true, false), listOf(activity.visible(R.id.layoutPrivate), activity.visible(R.id.layoutPublic)))
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)!!
        tabs.getTabAt(1)!!.select()
        assertEquals(listOf(false, true), listOf(activity.visible(R.id.layoutPrivate), activity.visible(R.id.layoutPublic)))
        tabs.getTabAt(0)!!.select()
        assertEquals(listOf(true, false), listOf(activity.visible(R.id.layoutPrivate), activity.visible(R.id.layoutPublic)))
    }

    @Test
    fun publicChatSendsReceivesCopiesAndDeletesOwnMessages() {
        val bob = TestSupport.account("Bob")
        val anna = TestSupport.account("Anna", photo = "file:///photos/anna.png")
        val annas = chatTab(public = true)
        // A message of only spaces is not sent, and public_chat stays absent.
        annas.send("   ")
        assertNull(TestSupport.valueAt("public_chat"))
        annas.send("Hello everyone")
        assertEquals("", annas.findViewById<EditText>(R.id.etMessage)!!.text.toString())
        // The message's key isn't known here, so the single stored message is reached through
        // values.single().
        val stored = (TestSupport.valueAt("public_chat") as Map<*, *>).values.single() as Map<*, *>
        // The message carries the signed-in account's uid, name and photo URL next to its text.
        assertEquals(listOf("Hello everyone", anna.uid, "Anna", anna.photo), listOf(stored["message"], stored["senderId"], stored["senderName"], stored["senderPhotoUrl"]))

        // Bob writes from his own screen; Anna's screen gets it live.
        ChatTestSupport.signIn(bob)
        val bobs = chatTab(public = true)
        bobs.send("Hi Anna")
        // Signing back in makes the rest of the test act as the first account; the idle lets its
        // screen receive the message sent meanwhile.
        ChatTestSupport.signIn(anna)
        TestSupport.idle()
        assertEquals(2, annas.messages().count())
        // Row 1 holds the newer message, so rows run oldest first; messages from others carry a
        // sender line.
        assertEquals("Bob", annas.messages().row(1).findViewById<TextView>(R.id.tvSender).text.toString())

        // Someone else's message: copy only.
        val othersSheet = annas.options(1)
        // On another account's message only Copy is offered; Delete and Pin are hidden.
        assertEquals(listOf(true, false, false), listOf(othersSheet.shows(R.id.optionCopy), othersSheet.shows(R.id.optionDelete), othersSheet.shows(R.id.optionPin)))
        othersSheet.findViewById<View>(R.id.optionCopy).performClick()
        val clipboard = annas.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Hi Anna", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Message Copied", ShadowToast.getTextOfLatestToast())

        // My own: delete, which leaves both screens.
        val mySheet = annas.options(0)
        // On one's own message Delete is offered, but Pin stays hidden for an account without the
        // admin role.
        assertEquals(listOf(true, false), listOf(mySheet.shows(R.id.optionDelete), mySheet.shows(R.id.optionPin)))
        mySheet.findViewById<View>(R.id.optionDelete).performClick()
        TestSupport.idle()
        assertEquals(1, (TestSupport.valueAt("public_chat") as Map<*, *>).size)
        // Deleting removes the database entry, and both screens' lists drop to one row through
        // their listeners.
        assertEquals(listOf(1, 1), listOf(annas.messages().count(), bobs.messages().count()))

        // A row last bound to an official message and bound again for one of Anna's shows no badge or sender line.
        FirebaseDatabase.getInstance().getReference("public_chat").push().setValue(mapOf("senderId" to "admin_official", "message" to "News"))
        annas.send("Me again")
        // The holder now showing the official message at position 1.
        val recycled = annas.messages().let { it.getChildViewHolder(it.row(1)) }
        // Binding it by hand to position 2 imitates a recycled row; the cast lets the test call
        // bindViewHolder with a plain ViewHolder.
        @Suppress("UNCHECKED_CAST") (annas.messages().adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(recycled, 2)
        // This bind has to hide the badge and sender block that the official bind showed, or a
        // reused row would keep them.
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.ivVerified, R.id.layoutSenderInfo).map { recycled.itemView.findViewById<View>(it).visibility })
    }

    @Test
    fun anAdminPinsAMessageForEveryoneAndOnlyAnAdminUnpinsIt() {
        val anna = TestSupport.account("Anna")
        // role admin makes this the account allowed to pin.
        val admin = TestSupport.account("Rafiq", role = "admin")
        val admins = chatTab(public = true)
        admins.send("Meeting on Friday")
        val sheet = admins.options(0)
        assertEquals(true, sheet.shows(R.id.optionPin))
        sheet.findViewById<View>(R.id.optionPin).performClick()
        TestSupport.idle()
        // Pinning copies the message into a single pinned_message node.
        assertEquals("Meeting on Friday", (TestSupport.valueAt("pinned_message") as Map<*, *>)["message"])
        assertEquals(listOf(true, true), listOf(admins.visible(R.id.cardPinned), admins.visible(R.id.btnClosePinned)))

        // A member sees the banner without the unpin button.
        ChatTestSupport.signIn(anna)
        val annas = chatTab(public = true)
        // The banner joins the sender's name and the message with a colon and a space.
        assertEquals("Rafiq: Meeting on Friday", annas.findViewById<TextView>(R.id.tvPinnedMessage)!!.text.toString())
        assertEquals(listOf(true, false), listOf(annas.visible(R.id.cardPinned), annas.visible(R.id.btnClosePinned)))
        // A member's sheet offers no Pin, even on the admin's message.
        assertEquals(false, annas.options(0).shows(R.id.optionPin))

        // The unpin runs under whoever is signed in, so the admin account is restored first.
        ChatTestSupport.signIn(admin)
        admins.findViewById<View>(R.id.btnClosePinned)!!.performClick()
        TestSupport.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        assertNull(TestSupport.valueAt("pinned_message"))
        // With pinned_message removed, the banner hides on both live screens.
        assertEquals(listOf(false, false), listOf(admins.visible(R.id.cardPinned), annas.visible(R.id.cardPinned)))
    }

    @Test
    fun privateTabListsMyConversationsAndOpeningOneMarksItRead() {
        val bob = TestSupport.account("Bob")
        val anna = TestSupport.account("Anna")
        val activity = chatTab()
        val list = activity.findViewById<RecyclerView>(R.id.rvPrivateMessages)!!
        // The empty text is still shown while the official row is the only one listed.
        assertEquals(true, activity.visible(R.id.tvEmpty))
        list.row(0).performClick() // the official account's row: its unread flag is written, and no row is added
        assertEquals("admin_official", shadowOf(activity).nextStartedActivity.getStringExtra("TARGET_UID"))
        // An inbox entry is written straight to inbox/{me}/{other}, with unread set to true.
        FirebaseDatabase.getInstance().getReference("inbox/${anna.uid}/${bob.uid}").setValue(
            mapOf("targetUid" to bob.uid, "targetName" to "Bob", "targetPhoto" to "", "lastMessage" to "Are you coming?", "timestamp" to 1000L, "unread" to true)
        )
        TestSupport.idle()
        assertEquals(false, activity.visible(R.id.tvEmpty))
        // Two rows: the official account's and the new conversation.
        assertEquals(2, list.count())
        assertTrue(list.row(0).findViewById<TextView>(R.id.tvUserName).text.isNotEmpty()) // the official account, pinned on top
        val row = list.row(1)
        assertEquals("Are you coming?", row.findViewById<TextView>(R.id.tvLastMessage).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.ivUnread).visibility)

        row.performClick()
        TestSupport.idle()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PrivateChatActivity::class.java.name, opened.component!!.className)
        assertEquals(listOf(bob.uid, "Bob"), listOf(opened.getStringExtra("TARGET_UID"), opened.getStringExtra("TARGET_NAME")))
        // Opening the row writes unread false to the database, and the rebound row hides the
        // marker.
        assertEquals(false, TestSupport.valueAt("inbox/${anna.uid}/${bob.uid}/unread"))
        assertEquals(View.GONE, list.row(1).findViewById<View>(R.id.ivUnread).visibility)
    }

    @Test
    fun newChatListsTheApprovedMembersButMeAndOpensTheChat() {
        val bob = TestSupport.account("Bob", role = "admin", photo = "file:///photos/bob.png")
        TestSupport.account("Carl", status = "pending")
        TestSupport.account("Anna")
        val activity = chatTab()
        activity.findViewById<View>(R.id.fabNewChat)!!.performClick()
        val pick = shadowOf(activity).nextStartedActivity
        assertEquals(SelectContactActivity::class.java.name, pick.component!!.className)

        val picker = Robolectric.buildActivity(SelectContactActivity::class.java, pick).setup().get()
        TestSupport.idle()
        val contacts = picker.findViewById<RecyclerView>(R.id.rvContacts)!!
        // One contact only: the pending account and the signed-in account itself are both left
        // out.
        assertEquals(1, contacts.count())
        val row = contacts.row(0)
        // The stored role admin is shown as Admin.
        assertEquals(listOf("Bob", "Admin"), listOf(row.findViewById<TextView>(R.id.tvContactName).text.toString(), row.findViewById<TextView>(R.id.tvContactRole).text.toString()))
        row.performClick()
        val chat = shadowOf(picker).nextStartedActivity
        assertEquals(PrivateChatActivity::class.java.name, chat.component!!.className)
        // The picked contact's uid, name and photo pass to the chat under these three extras.
        assertEquals(listOf(bob.uid, "Bob", bob.photo), listOf("TARGET_UID", "TARGET_NAME", "TARGET_PHOTO").map { chat.getStringExtra(it) })
    }
}
