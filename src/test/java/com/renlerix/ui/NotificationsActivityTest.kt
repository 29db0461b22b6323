/*
 * Exercises NotificationsActivity and the bell in MainActivity with notifications created by the
 * app's own NotificationHelper, so the stored format is the one the app writes. One test covers
 * ordering, swipe-to-delete, and Clear All falling back to the latest notice. The other follows a
 * tap through marking the notification read, the intent back into MainActivity and the comments
 * screen, and the bell's unread dot going away once everything is read. me is created last and is
 * the recipient under notifications/<me>.
 */
package com.renlerix.ui

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.MainActivity
import com.renlerix.R
import com.renlerix.TestSupport
import com.renlerix.TestSupport.layout
import com.renlerix.ui.FeedTestSupport.children
import com.renlerix.ui.FeedTestSupport.row
import com.renlerix.utils.NotificationHelper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotificationsActivityTest {
    private lateinit var friend: String
    private lateinit var me: String

    @Before
    fun setUp() {
        TestSupport.reset()
        friend = TestSupport.account("Friendly Member").uid
        me = TestSupport.account("Me Member").uid
    }

    /** A like, then a comment, from friend on post p1, through the app's own sender. */
    private fun likeAndComment() {
        NotificationHelper.sendLikeNotification("Friendly Member", friend, me, "p1")
        TestSupport.waitFor("like notification") { children("notifications/$me").size == 1 }
        // Sleeps briefly between the two sends so they do not share a timestamp and the comment
        // sorts strictly after the like.
        Thread.sleep(5)
        NotificationHelper.sendCommentNotification("Friendly Member", friend, me, "p1", "Nice work")
        TestSupport.waitFor("comment notification") { children("notifications/$me").size == 2 }
    }

    private fun open() = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()

    /**
     * Reads every row's title after a layout pass, so it relies on all rows having holders.
     */
    private fun titles(rv: RecyclerView): List<String> {
        layout(rv)
        return (0 until rv.adapter!!.itemCount).map { row(rv, it).findViewById<TextView>(R.id.tvTitle)!!.text.toString() }
    }

    /**
     * With no notifications the empty layout shows. After the like and the comment, the comment
     * must come first, with its text quoted in the message and its unread marker visible.
     */
    @Test
    fun myNotificationsNewestFirstSwipeClearAllAndTheNotice() {
        val activity = open()
        val rv = activity.findViewById<RecyclerView>(R.id.rvNotifications)!!
        TestSupport.idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutEmpty)!!.visibility)

        likeAndComment()
        assertEquals(listOf("নতুন মন্তব্য 💬", "নতুন লাইক 👍"), titles(rv))
        assertEquals("Friendly Member মন্তব্য করেছেন: \"Nice work\"", row(rv, 0).findViewById<TextView>(R.id.tvMessage)!!.text.toString())
        assertEquals(View.VISIBLE, row(rv, 0).findViewById<View>(R.id.ivUnread)!!.visibility)

        // Swiping the like away deletes it.
        val helper = rv.getItemDecorationAt(0) as ItemTouchHelper
        // The ItemTouchHelper is registered as item decoration 0 and keeps its callback private,
        // so reflection fetches mCallback, and onSwiped is called on the like at position 1 as a
        // left swipe would call it.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(rv.findViewHolderForAdapterPosition(1)!!, ItemTouchHelper.LEFT)
        TestSupport.idle()
        assertEquals(listOf("নতুন মন্তব্য 💬"), titles(rv))
        // Only the comment remains stored, so the swipe deletes from the database and not just
        // from the list.
        assertEquals("comment", children("notifications/$me").values.single()["type"])

        // A notice is stored before Clear All. Once the confirm dialog's positive button is
        // clicked, every notification under me is removed and the list shows a single row titled
        // title_latest_notice carrying the notice text.
        FirebaseDatabase.getInstance().getReference("notice").setValue("General meeting on Friday")
        activity.findViewById<View>(R.id.btnClearAll)!!.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.waitFor("cleared") { titles(rv) == listOf(activity.getString(R.string.title_latest_notice)) }
        assertEquals("General meeting on Friday", row(rv, 0).findViewById<TextView>(R.id.tvMessage)!!.text.toString())
        assertEquals(null, TestSupport.valueAt("notifications/$me"))
    }

    @Test
    fun tappingOneMarksItReadAndOpensTheFeedOnItsPostAndComments() {
        // p1 is my own post, so it is the one post the feed shows when a notification opens it.
        FeedTestSupport.post("p1", 100, me, "Me Member")
        likeAndComment()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestSupport.idle()
        // While unread notifications exist the bell shows viewUnreadDot, and tapping the bell
        // opens NotificationsActivity.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.viewUnreadDot)!!.visibility)
        main.findViewById<View>(R.id.ivNotification)!!.performClick()
        assertEquals(NotificationsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        val activity = open()
        val rv = activity.findViewById<RecyclerView>(R.id.rvNotifications)!!
        layout(rv)
        // Row 0 is the comment. Tapping it marks just that notification read, hides its unread
        // marker and starts an intent carrying OPEN_POST_ID p1 and OPEN_COMMENTS true.
        row(rv, 0).performClick()
        TestSupport.waitFor("read") { children("notifications/$me").values.count { it["isRead"] == true } == 1 }
        layout(rv)
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { row(rv, it).findViewById<View>(R.id.ivUnread)!!.visibility })
        val toPost = shadowOf(activity).nextStartedActivity
        assertEquals(listOf("p1", true), listOf(toPost.getStringExtra("OPEN_POST_ID"), toPost.getBooleanExtra("OPEN_COMMENTS", false)))

        // Building MainActivity from that intent must select the feed tab and, once the main
        // looper has run one more second, start CommentsActivity for p1.
        val opened = Robolectric.buildActivity(MainActivity::class.java, toPost).setup().get()
        assertEquals(R.id.nav_feed, opened.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val comments = shadowOf(opened).nextStartedActivity
        assertEquals(listOf(CommentsActivity::class.java.name, "p1"), listOf(comments.component!!.className, comments.getStringExtra("POST_ID")))

        // A like notification opens the feed on the post without its comments; with all read the bell's dot goes.
        row(rv, 1).performClick()
        TestSupport.waitFor("all read") { children("notifications/$me").values.all { it["isRead"] == true } }
        val likeTarget = shadowOf(activity).nextStartedActivity
        assertFalse(likeTarget.hasExtra("OPEN_COMMENTS"))
        // The like's intent is replayed into a new MainActivity: after the same second nothing has
        // been started, and the feed holds exactly the one post.
        val feed = Robolectric.buildActivity(MainActivity::class.java, likeTarget).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(null, shadowOf(feed).nextStartedActivity)
        assertEquals(1, feed.findViewById<RecyclerView>(R.id.rvFeed)!!.adapter!!.itemCount)
        assertEquals(View.GONE, feed.findViewById<View>(R.id.viewUnreadDot)!!.visibility)
    }
}
