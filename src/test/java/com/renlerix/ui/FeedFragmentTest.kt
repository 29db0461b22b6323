/*
 * Robolectric tests that drive the feed tab of MainActivity against the realtime database. Each
 * test writes posts through FeedTestSupport.post, opens the feed with openFeed, then clicks row
 * views and checks both the rendered rows and the stored paths. setUp creates two accounts, and
 * the later one, me, is the user under whose uid the app's likes, saves, votes and views are
 * expected. The poll and view tests create further accounts so they can act as someone else before
 * reopening the feed. openFeed must run before feed, descriptions or click, since all three read
 * main and the laid-out RecyclerView.
 */
package com.renlerix.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renlerix.ConfiguredAdmin
import com.renlerix.MainActivity
import com.renlerix.R
import com.renlerix.TestSupport
import com.renlerix.TestSupport.layout
import com.renlerix.ui.FeedTestSupport.children
import com.renlerix.ui.FeedTestSupport.choosePopup
import com.renlerix.ui.FeedTestSupport.int
import com.renlerix.ui.FeedTestSupport.popupTitles
import com.renlerix.ui.FeedTestSupport.row
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeedFragmentTest {
    /**
     * Uid of the account that authors most posts; it is created before me so that me, not author,
     * is the acting user.
     */
    private lateinit var author: String
    private lateinit var me: String
    /**
     * Both are set on every openFeed call; controller is kept so a test can recreate the activity
     * and then fetch the new instance.
     */
    private lateinit var main: MainActivity
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun setUp() {
        TestSupport.reset()
        author = TestSupport.account("Karim Author").uid
        me = TestSupport.account("Me Viewer").uid
    }

    /**
     * The display name follows the uid, so a post by me is stored under me's own name, which the
     * author search in searchByTextOrAuthorAndFilterByCategory matches.
     */
    private fun post(id: String, ts: Long, extra: Map<String, Any> = emptyMap(), by: String = author) =
        FeedTestSupport.post(id, ts, by, if (by == me) "Me Viewer" else "Karim Author", extra)

    /**
     * Builds a fresh MainActivity on each call, so calling it again after switching account or
     * signing in as admin gives a feed bound to that user. Selecting nav_feed is what puts the
     * feed fragment in the container, and the final layout pass creates the row holders that row
     * and click look up by position.
     */
    private fun openFeed(): RecyclerView {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = R.id.nav_feed
        TestSupport.idle()
        return main.findViewById<RecyclerView>(R.id.rvFeed)!!.also { layout(it) }
    }

    /**
     * The cast holds only while the feed tab is selected, as openFeed leaves it.
     */
    private fun feed() = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as FeedFragment

    /**
     * Reads the description at every adapter position, so it relies on every item having a
     * laid-out holder after the layout pass.
     */
    private fun descriptions(rv: RecyclerView): List<String> {
        layout(rv)
        return (0 until rv.adapter!!.itemCount).map { row(rv, it).findViewById<TextView>(R.id.txtDescription)!!.text.toString() }
    }

    /**
     * Lays out before finding the view, because a freshly bound or changed list may not yet have a
     * holder at i; TestSupport.idle then runs before the caller checks the click's effects.
     */
    private fun click(rv: RecyclerView, i: Int, id: Int) {
        layout(rv)
        row(rv, i).findViewById<View>(id)!!.performClick()
        TestSupport.idle()
    }

    @Test
    fun feedShowsPostsNewestFirstAndRefreshes() {
        // Written out of timestamp order (100, 300, 200) so the expected p3, p2, p1 can only come
        // from sorting newest first, not from insertion order.
        post("p1", 100); post("p3", 300); post("p2", 200)
        val rv = openFeed()
        assertEquals(listOf("Post p3", "Post p2", "Post p1"), descriptions(rv))

        post("p4", 400)
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)!!
        // The refresh listener is private to SwipeRefreshLayout, so reflection on mListener
        // fetches it, and onRefresh is called as a pull gesture would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        TestSupport.idle()
        // After the reload the spinner must be off, and the post written after the feed opened
        // must appear on top.
        assertFalse(swipe.isRefreshing)
        assertEquals(listOf("Post p4", "Post p3", "Post p2", "Post p1"), descriptions(rv))

        TestSupport.idle()
        // The observer is registered only after idling, so onChanged calls from the refresh itself
        // are not counted; a single later write under posts must then rebuild the list exactly
        // once.
        var rebuilds = 0
        rv.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { rebuilds++ } })
        post("p5", 500, mapOf("viewedBy" to mapOf(me to true)))
        assertEquals(1, rebuilds) // one posts listener after the refresh
    }

    /**
     * Search must match case-insensitively on the description ("o+ BLOOD" finds "Need O+ blood")
     * and on the author's name, while the chips filter on the stored category. The third post has
     * no category, so it shows only under All, which brings back all three.
     */
    @Test
    fun searchByTextOrAuthorAndFilterByCategory() {
        // The Food category in the form CreatePostActivity stores it.
        post("food", 100, mapOf("category" to "\u0996\u09be\u09a6\u09cd\u09af \u09b8\u09b9\u09be\u09df\u09a4\u09be", "description" to "Rice for flood families"))
        post("blood", 200, mapOf("category" to "রক্তদান", "description" to "Need O+ blood"))
        post("other", 300, mapOf("description" to "Meeting notes"), by = me)
        val rv = openFeed()
        val search = main.findViewById<SearchView>(R.id.searchView)!!

        // Submit is false, so the list must filter on the text change alone.
        search.setQuery("o+ BLOOD", false)
        assertEquals(listOf("Need O+ blood"), descriptions(rv))
        search.setQuery("me viewer", false)
        assertEquals(listOf("Meeting notes"), descriptions(rv))
        // The query is cleared first so that each chip's result reflects the category filter
        // alone.
        search.setQuery("", false)
        main.findViewById<View>(R.id.chipFood)!!.performClick()
        assertEquals(listOf("Rice for flood families"), descriptions(rv))
        main.findViewById<View>(R.id.chipBlood)!!.performClick()
        assertEquals(listOf("Need O+ blood"), descriptions(rv))
        main.findViewById<View>(R.id.chipAll)!!.performClick()
        assertEquals(3, descriptions(rv).size)
    }

    /**
     * A like must raise likesCount to 1, add me under likedBy and leave one unread like
     * notification under the author that names the post and me.
     */
    @Test
    fun likeNotifiesTheAuthorListsWhoLikedAndUnlikes() {
        post("p1", 100)
        var rv = openFeed()
        click(rv, 0, R.id.btnLike)
        TestSupport.waitFor("like") { int("posts/p1/likesCount") == 1 }
        assertEquals(true, TestSupport.valueAt("posts/p1/likedBy/$me"))
        TestSupport.waitFor("notification") { children("notifications/$author").isNotEmpty() }
        val notif = children("notifications/$author").values.single()
        assertEquals(listOf("like", "p1", me, false), listOf(notif["type"], notif["postId"], notif["fromUserId"], notif["isRead"]))

        // Tapping the count opens LikesBottomSheet; recreating the activity while the sheet is
        // shown checks that the new FeedFragment's child fragment manager restores it and that it
        // still lists the liker.
        click(rv, 0, R.id.txtLikeCount)
        controller.recreate() // a rotation while the sheet is shown
        TestSupport.idle()
        // main and rv are looked up again because the old ones belong to the destroyed activity.
        main = controller.get()
        rv = main.findViewById(R.id.rvFeed)!!
        val sheet = feed().childFragmentManager.findFragmentByTag("LikesBottomSheet") as LikesBottomSheet
        val likers = sheet.requireView().findViewById<RecyclerView>(R.id.rvLikes)!!
        layout(likers)
        assertEquals("Me Viewer", row(likers, 0).findViewById<TextView>(R.id.txtName)!!.text.toString())
        sheet.dismiss()

        // Unliking brings the count back to 0 and removes me from likedBy; me was the only liker,
        // so the whole likedBy node is gone. The first like's notification stays and no new one is
        // added, so the author still has exactly one.
        click(rv, 0, R.id.btnLike)
        TestSupport.waitFor("unlike") { int("posts/p1/likesCount") == 0 }
        assertNull(TestSupport.valueAt("posts/p1/likedBy"))
        assertEquals(1, children("notifications/$author").size)

        // Two clicks on the same bound view, with no rebind between them, must cancel out: the
        // stored count ends at 0, not 1 or 2.
        layout(rv)
        val like = row(rv, 0).findViewById<View>(R.id.btnLike)!!
        like.performClick(); like.performClick() // twice before the row is bound again
        TestSupport.idle()
        assertEquals(0, int("posts/p1/likesCount"))
    }

    @Test
    fun shareSaveAndSeeSavedPosts() {
        // The post is mine and carries one image, so its More menu offers Edit and the edit intent
        // must carry that image list.
        post("p1", 100, mapOf("imageUrls" to listOf("http://127.0.0.1:1/a.png")), by = me)
        val rv = openFeed()
        // Share must start a chooser whose wrapped intent has the post's description in
        // EXTRA_TEXT.
        click(rv, 0, R.id.btnShare)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Post p1"))

        // Saving stores true at saved_posts/<me>/<postId>, and SavedPostsActivity then lists the
        // post from there.
        click(rv, 0, R.id.btnSave)
        TestSupport.waitFor("save") { TestSupport.valueAt("saved_posts/$me/p1") == true }

        val saved = Robolectric.buildActivity(SavedPostsActivity::class.java).setup().get()
        val list = saved.findViewById<RecyclerView>(R.id.rvSavedPosts)!!
        layout(list)
        assertEquals("Post p1", row(list, 0).findViewById<TextView>(R.id.txtDescription)!!.text.toString())
        // The saved list's rows carry the same More menu and save button as the feed's.
        click(list, 0, R.id.btnMore)
        choosePopup("✏️  Edit Post")
        assertEquals(listOf("http://127.0.0.1:1/a.png"), shadowOf(saved).nextStartedActivity.getStringArrayListExtra("imageUrls"))
        // Unsaving p1 removes the only entry, so saved_posts/<me> becomes null and the empty
        // layout shows.
        click(list, 0, R.id.btnSave)
        TestSupport.waitFor("unsave") { TestSupport.valueAt("saved_posts/$me") == null }
        assertEquals(View.VISIBLE, saved.findViewById<View>(R.id.layoutEmpty)!!.visibility)
        click(rv, 0, R.id.btnLike) // an unsaved post stays out when it changes
        TestSupport.waitFor("like") { int("posts/p1/likesCount") == 1 }
        assertEquals(View.VISIBLE, saved.findViewById<View>(R.id.layoutEmpty)!!.visibility)
    }

    @Test
    fun editAndDeleteMyPostAfterAConfirmAndAnAdminDeletesAnyPost() {
        val images = listOf("http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png")
        // mine (timestamp 200) sorts above theirs (100), so row 0 is my post and row 1 is the
        // other author's, whose menu must offer only Report.
        post("mine", 200, mapOf("imageUrls" to images), by = me)
        post("theirs", 100)
        val rv = openFeed()
        click(rv, 1, R.id.btnMore)
        assertEquals(listOf("🚩  Report Post"), popupTitles())

        // Edit must open CreatePostActivity in edit mode with the post's id, its description and
        // both image URLs.
        click(rv, 0, R.id.btnMore)
        choosePopup("✏️  Edit Post")
        val edit = shadowOf(main).nextStartedActivity
        assertEquals(CreatePostActivity::class.java.name, edit.component!!.className)
        assertEquals(listOf(true, "mine", "Post mine", images), listOf(edit.getBooleanExtra("isEdit", false), edit.getStringExtra("postId"), edit.getStringExtra("description"), edit.getStringArrayListExtra("imageUrls")))

        // Delete acts only after the confirm dialog's positive button is clicked; the post node is
        // then removed and the feed redraws with the remaining post.
        click(rv, 0, R.id.btnMore)
        choosePopup("🗑️  Delete Post")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.waitFor("delete") { TestSupport.valueAt("posts/mine") == null }
        assertEquals(listOf("Post theirs"), descriptions(rv))

        // Signed in as the configured admin, a new feed must offer Delete on another author's
        // post; once it is deleted posts holds nothing and reads as null.
        ConfiguredAdmin.signIn()
        val adminFeed = openFeed()
        click(adminFeed, 0, R.id.btnMore)
        choosePopup("🗑️  Delete Post")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.waitFor("admin delete") { TestSupport.valueAt("posts") == null }
    }

    /**
     * p1 starts at reportCount 2, so one more report makes 3, the level at which the post is
     * marked hidden and leaves the feed while p2 stays.
     */
    @Test
    fun aReportIsStoredAndTheThirdHidesThePost() {
        post("p1", 200, mapOf("reportCount" to 2))
        post("p2", 100)
        val rv = openFeed()
        click(rv, 0, R.id.btnMore)
        choosePopup("🚩  Report Post")
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        TestSupport.waitFor("report") { int("posts/p1/reportCount") == 3 }
        // Exactly one report is stored, under a generated key that must also be written as its id
        // field, together with the post, the reporter (me) and the post's author.
        val (key, report) = children("reports").entries.single()
        assertEquals(listOf(key, "p1", me, author, "🚫 Spam"), listOf(report["id"], report["postId"], report["reportedBy"], report["authorId"], report["reason"]))
        assertEquals(true, TestSupport.valueAt("posts/p1/isHidden"))
        assertEquals(listOf("Post p2"), descriptions(rv))
    }

    /**
     * Percentages are each option's votes over the total: one vote on Hills gives 0% and 100%, and
     * a second account's vote on Beach makes 1 of 2 each, so 50% and 50%.
     */
    @Test
    fun oneVoteEachAndThePercentagesFollow() {
        post("poll", 100, mapOf("pollQuestion" to "Picnic where?", "pollOptions" to listOf("Beach", "Hills"), "pollVotes" to listOf(0, 0)))
        // Local helpers: the option views are the children of layoutPollOptionsDisplay in row 0,
        // percents reads each option's label, and votes converts the stored counts to Int because
        // the database hands numbers back as Long, as the 1L check shows.
        fun options(rv: RecyclerView): LinearLayout { layout(rv); return row(rv, 0).findViewById(R.id.layoutPollOptionsDisplay)!! }
        fun percents(rv: RecyclerView) = options(rv).let { o -> (0 until o.childCount).map { o.getChildAt(it).findViewById<TextView>(R.id.txtOptionPercent).text.toString() } }
        fun votes() = (TestSupport.valueAt("posts/poll/pollVotes") as List<*>).map { (it as Number).toInt() }

        val rv = openFeed()
        options(rv).getChildAt(1).performClick()
        TestSupport.waitFor("vote") { votes() == listOf(0, 1) }
        // The chosen option's index is stored per user under userVotes.
        assertEquals(1L, TestSupport.valueAt("posts/poll/userVotes/$me"))
        assertEquals(listOf("0%", "100%"), percents(rv))
        // A second tap by the same user, even on the other option, must change nothing, so the
        // counts stay [0, 1].
        options(rv).getChildAt(0).performClick()
        TestSupport.idle()
        assertEquals(listOf(0, 1), votes())

        // A new account is created and the feed is reopened so that the next vote comes from a
        // different user.
        TestSupport.account("Second Voter")
        val other = openFeed()
        options(other).getChildAt(0).performClick()
        TestSupport.waitFor("second vote") { votes() == listOf(1, 1) }
        assertEquals(listOf("50%", "50%"), percents(other))
        assertEquals("2 votes", row(other, 0).findViewById<TextView>(R.id.txtTotalVotes)!!.text.toString())
    }

    /**
     * Opening the feed counts a view once per user: reopening as the same account leaves
     * viewsCount at 1, and only a new account raises it to 2.
     */
    @Test
    fun aViewIsCountedOncePerUser() {
        post("p1", 100)
        openFeed()
        TestSupport.waitFor("view") { int("posts/p1/viewsCount") == 1 }
        openFeed()
        TestSupport.idle()
        assertEquals(1, int("posts/p1/viewsCount"))
        TestSupport.account("Another Member")
        openFeed()
        TestSupport.waitFor("second view") { int("posts/p1/viewsCount") == 2 }
    }

    /**
     * Covers the name, long-press, image and location taps on a post that has two images and a
     * location name.
     */
    @Test
    fun authorProfileProfileCardAndFullScreenImage() {
        post("p1", 100, mapOf("imageUrls" to listOf("http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png"), "locationName" to "Dhaka Medical"))
        val rv = openFeed()
        click(rv, 0, R.id.txtName)
        val profile = shadowOf(main).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, profile.component!!.className)
        assertEquals(author, profile.getStringExtra("USER_ID"))

        // A long press on the name opens ProfileHoverBottomSheet in the feed's child fragment
        // manager; the sheet shows the author and links to the same profile screen.
        row(rv, 0).findViewById<View>(R.id.txtName)!!.performLongClick()
        TestSupport.idle()
        val card = feed().childFragmentManager.findFragmentByTag("ProfileHoverBottomSheet") as ProfileHoverBottomSheet
        assertEquals("Karim Author", card.requireView().findViewById<TextView>(R.id.txtHoverName)!!.text.toString())
        card.requireView().findViewById<View>(R.id.btnViewFullProfile)!!.performClick()
        assertEquals(author, shadowOf(main).nextStartedActivity.getStringExtra("USER_ID"))

        // ViewPager2 keeps its pages in an internal RecyclerView at child 0, so the first page is
        // reached through it; tapping that page must open FullscreenImageActivity on the first
        // URL.
        layout(rv)
        val pages = row(rv, 0).findViewById<ViewPager2>(R.id.viewPagerImages)!!.getChildAt(0) as RecyclerView
        row(pages, 0).performClick()
        val full = shadowOf(main).nextStartedActivity
        assertEquals(FullscreenImageActivity::class.java.name, full.component!!.className)
        assertEquals("http://127.0.0.1:1/a.png", full.getStringExtra(FullscreenImageActivity.EXTRA_IMAGE_URL))
        // The fullscreen screen is built from that same intent, and its close button must finish
        // it.
        val screen = Robolectric.buildActivity(FullscreenImageActivity::class.java, full).setup().get()
        screen.findViewById<View>(R.id.btnClose)!!.performClick()
        assertTrue(screen.isFinishing)

        // With checkActivities on, Robolectric's startActivity throws when no activity resolves
        // the intent, so the location tap must handle that and show the toast instead.
        shadowOf(main.application).checkActivities(true) // no map app on the device
        click(rv, 0, R.id.layoutPostLocation)
        assertEquals("Cannot open map", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun focusOnALoadedFeedScrollsAmongTheShownPostsAndOpensTheComments() {
        // The hidden post is the newest but is not shown, so the six visible posts run from p1
        // (899) down to p6 (894) and p3 sits at position 2; the expected last visible position
        // counts shown posts only.
        post("hidden", 900, mapOf("isHidden" to true))
        for (i in 1..6) post("p$i", 900L - i)
        val rv = openFeed()
        feed().setFocusPost("p3", openComments = true)
        // idleFor advances the main looper by three seconds so that delayed work started by
        // setFocusPost runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(2, (rv.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
        // openComments = true must also start CommentsActivity with the post id and the owner's
        // uid.
        val comments = shadowOf(main).nextStartedActivity
        assertEquals(CommentsActivity::class.java.name, comments.component!!.className)
        assertEquals(listOf("p3", author), listOf(comments.getStringExtra("POST_ID"), comments.getStringExtra("POST_OWNER_ID")))
    }
}
