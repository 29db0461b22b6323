/*
 * Robolectric test of CommentsActivity following one comment through its whole life: posting,
 * replying, editing and deleting. Each step is checked against the stored comment tree, the post's
 * commentsCount and the notifications written for the other account. Two screens on the same post
 * stay open while signIn switches accounts, and every check polls with waitFor because writes and
 * listeners finish asynchronously. rows() lays out a list and reads each row's text in adapter
 * order, so a reply shows as an extra row after its comment.
 */
package com.renlerix.ui

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.renlerix.R
import com.renlerix.TestSupport
import com.renlerix.TestSupport.layout
import com.renlerix.ui.FeedTestSupport.children
import com.renlerix.ui.FeedTestSupport.choosePopup
import com.renlerix.ui.FeedTestSupport.int
import com.renlerix.ui.FeedTestSupport.popupTitles
import com.renlerix.ui.FeedTestSupport.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CommentsActivityTest {
    @Before
    fun setUp() = TestSupport.reset()

    /** Opened with the extras FeedFragment puts on the intent. */
    private fun open(owner: String): Pair<CommentsActivity, RecyclerView> {
        // POST_OWNER_ID names the account that is later checked for a comment notification.
        val intent = Intent(RuntimeEnvironment.getApplication(), CommentsActivity::class.java).putExtra("POST_ID", "p1").putExtra("POST_OWNER_ID", owner)
        val activity = Robolectric.buildActivity(CommentsActivity::class.java, intent).setup().get()
        return activity to activity.findViewById<RecyclerView>(R.id.rvComments)!!.also { layout(it) }
    }

    private fun CommentsActivity.send(text: String) {
        findViewById<EditText>(R.id.etComment)!!.setText(text)
        findViewById<View>(R.id.btnSendComment)!!.performClick()
    }

    private fun rows(rv: RecyclerView): List<String> {
        layout(rv)
        return (0 until rv.adapter!!.itemCount).map { row(rv, it).findViewById<TextView>(R.id.txtCommentText)!!.text.toString() }
    }

    @Test
    fun commentReplyEditAndDeleteKeepTheCountAndNotify() {
        val ownerAccount = TestSupport.account("Post Owner")
        val owner = ownerAccount.uid
        val commenter = TestSupport.account("Rahim Commenter", photo = "http://127.0.0.1:1/rahim.png")
        FeedTestSupport.post("p1", 100, owner)

        val (first, list) = open(owner)
        first.send("Great work")
        // Both the count and the list must reach one, since commentsCount is written apart from
        // the comment itself.
        TestSupport.waitFor("comment") { int("posts/p1/commentsCount") == 1 && rows(list) == listOf("Great work") }
        val (commentId, comment) = children("posts/p1/comments").entries.single()
        // The stored comment keeps its own key under id and copies the commenter's uid, name and
        // photo URL.
        assertEquals(listOf(commentId, commenter.uid, "Rahim Commenter", "http://127.0.0.1:1/rahim.png"), listOf(comment["id"], comment["userId"], comment["userName"], comment["userProfileUrl"]))
        TestSupport.waitFor("owner notified") { children("notifications/$owner").isNotEmpty() }
        assertEquals("comment", children("notifications/$owner").values.single()["type"])
        // The commenter's own comment shows the menu button.
        assertEquals(View.VISIBLE, row(list, 0).findViewById<View>(R.id.btnCommentMenu)!!.visibility)

        // The owner replies, edits the reply, then deletes it.
        ChatTestSupport.signIn(ownerAccount)
        val (activity, rv) = open(owner)
        // The owner sees no menu on a comment written by someone else.
        assertEquals(View.GONE, row(rv, 0).findViewById<View>(R.id.btnCommentMenu)!!.visibility)
        row(rv, 0).findViewById<View>(R.id.btnReply)!!.performClick()
        // Tapping Reply fills the replying-to line with the comment author's name.
        assertEquals("Replying to Rahim Commenter", activity.findViewById<TextView>(R.id.txtReplyingTo)!!.text.toString())
        activity.send("Thank you")
        // A reply raises commentsCount just as a comment does.
        TestSupport.waitFor("reply") { int("posts/p1/commentsCount") == 2 && rows(rv) == listOf("Great work", "Thank you") }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutReplyingContext)!!.visibility)
        // Replies have no reply button, so nesting stops at one level.
        assertEquals(View.GONE, row(rv, 1).findViewById<View>(R.id.btnReply)!!.visibility)
        TestSupport.waitFor("commenter notified") { children("notifications/${commenter.uid}").isNotEmpty() }
        // The reply's notification goes to the author of the comment it answers.
        assertTrue(children("notifications/${commenter.uid}").values.single()["body"].toString().contains("রিপ্লাই"))

        row(rv, 1).findViewById<View>(R.id.btnCommentMenu)!!.performClick()
        // The popup on one's own reply offers Edit then Delete.
        assertEquals(listOf("Edit", "Delete"), popupTitles())
        choosePopup("Edit")
        val edit = ShadowDialog.getLatestDialog() as AlertDialog
        TestSupport.find(edit.window!!.decorView, EditText::class.java)!!.setText("Thank you all")
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.waitFor("edit") { rows(rv) == listOf("Great work", "Thank you all") }

        layout(rv)
        row(rv, 1).findViewById<View>(R.id.btnCommentMenu)!!.performClick()
        choosePopup("Delete")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.waitFor("delete") { int("posts/p1/commentsCount") == 1 && rows(rv) == listOf("Great work") }
        // Deleting the only reply removes the comment's replies node and brings the count back to
        // one.
        assertEquals(null, children("posts/p1/comments")[commentId]!!["replies"])

        // The commenter deletes the comment after another reply: the count loses both.
        row(rv, 0).findViewById<View>(R.id.btnReply)!!.performClick()
        activity.send("Welcome")
        // The first screen's list shows the new reply too, as both screens listen to the same
        // comments.
        TestSupport.waitFor("second reply") { int("posts/p1/commentsCount") == 2 && rows(list).size == 2 }
        ChatTestSupport.signIn(commenter)
        row(list, 0).findViewById<View>(R.id.btnCommentMenu)!!.performClick()
        choosePopup("Delete")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.waitFor("comment deleted") { TestSupport.valueAt("posts/p1/comments") == null }
        // Deleting a comment that has a reply removes both, so the count goes from 2 to 0, not to
        // 1.
        assertEquals(0, int("posts/p1/commentsCount"))
    }
}
