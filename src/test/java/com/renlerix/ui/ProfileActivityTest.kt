/*
 * Exercises ProfileActivity both as the signed-in member's own profile and as another member's.
 * The tests seed users, posts, donations and member records directly through the Realtime Database
 * reference before the screen opens. One helper opens the activity, passing USER_ID only for
 * someone else's profile, and idles so the first reads fill the views. The post list uses
 * PostAdapter rows, so the tests press their buttons and popup entries and then check what lands
 * at the database paths for likes, views, poll votes, saves, reports and deletion. Dialogs, popups
 * and toasts are read back through Robolectric shadows.
 */
package com.renlerix.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.R
import com.renlerix.TestSupport
import com.renlerix.ui.ChatTestSupport.count
import com.renlerix.ui.ChatTestSupport.row
import com.renlerix.ui.FeedTestSupport.choosePopup
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileActivityTest {
    /**
     * A getter, so each use asks FirebaseDatabase for its instance at that moment, after
     * TestSupport.reset has run.
     */
    private val db get() = FirebaseDatabase.getInstance().reference

    @Before
    fun setUp() = TestSupport.reset()

    /** Opened as the menu opens my profile, or as the feed opens someone's (with USER_ID). */
    private fun open(userId: String? = null): ProfileActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProfileActivity::class.java)
        // Without USER_ID the activity shows the signed-in user's own profile.
        userId?.let { intent.putExtra("USER_ID", it) }
        val activity = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        TestSupport.idle()
        return activity
    }

    private fun ProfileActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * Seeds a post with the fields the list sorts and filters on. Fields in extra are added to the
     * map and win over the defaults, because map plus map keeps the right-hand value for a
     * duplicate key.
     */
    private fun post(id: String, uid: String, time: Long, extra: Map<String, Any> = emptyMap()) =
        db.child("posts").child(id).setValue(mapOf("postId" to id, "userId" to uid, "description" to "post $id", "timestamp" to time) + extra)

    private fun latest() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun ProfileActivity.posts() = findViewById<RecyclerView>(R.id.rvUserPosts)!!

    /** Presses [id] on post row [i], as FeedFragmentTest presses the feed's rows. */
    private fun ProfileActivity.press(i: Int, id: Int) {
        posts().row(i).findViewById<View>(id)!!.performClick()
        TestSupport.idle()
    }

    @Test
    fun profileShowsDetailsCountsRankAndTheFlippingCard() {
        val uid = TestSupport.createUser(name = "Rahim Uddin", extra = mapOf("phone" to "01711111111", "bloodGroup" to "B+", "dob" to "01/02/1990"))
        // p3 belongs to another uid, so the posts stat must read 2, not 3.
        post("p1", uid, 100); post("p2", uid, 200); post("p3", "someone", 300)
        // Five donations are written for this uid and one for another uid below, so only five are
        // counted.
        for (i in 1..5) db.child("donations").child("d$i").setValue(mapOf("userId" to uid, "amount" to 100))
        db.child("donations").child("x").setValue(mapOf("userId" to "someone", "amount" to 100))
        // One paid and one pending membership record. The role, verified badge, rank and badge
        // text asserted below are what the screen shows for this seed.
        db.child("members").child("m1").setValue(mapOf("uid" to uid, "status" to "Paid", "amount" to 500))
        db.child("members").child("m2").setValue(mapOf("uid" to uid, "status" to "Pending", "amount" to 900))
        val activity = open()

        assertEquals("Rahim Uddin", activity.text(R.id.tvProfileName))
        assertEquals("Member", activity.text(R.id.tvProfileRole))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ivVerifiedBadge)!!.visibility)
        assertEquals("01711111111", activity.text(R.id.tvDetailPhone))
        // No address was seeded, so the not-provided placeholder appears.
        assertEquals(activity.getString(R.string.label_not_provided), activity.text(R.id.tvDetailAddress))
        assertEquals("2", activity.text(R.id.tvStatPosts))
        assertEquals("5", activity.text(R.id.tvStatDonations)) // donations are counted by "userId", as DonateActivity writes them
        assertEquals("Active", activity.text(R.id.tvStatRank))
        assertEquals("Gold Member", activity.text(R.id.tvDetailBadge))
        assertEquals("RAHIM UDDIN", activity.text(R.id.tvCardName))
        assertEquals("BLOOD: B+", activity.text(R.id.tvCardBlood))
        // The QR image is generated when the screen opens, so the test checks only that it exists.
        assertNotNull(activity.findViewById<android.widget.ImageView>(R.id.ivQRCode)!!.drawable)

        activity.findViewById<View>(R.id.cardIdentity)!!.performClick()
        // The flip is animated. Advancing the clock one second lets the animation end, after which
        // the front is gone and the back is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutCardFront)!!.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutCardBack)!!.visibility)

        activity.findViewById<View>(R.id.btnCardClaim)!!.performClick()
        // On the member's own card the claim button starts CardClaimActivity.
        assertEquals(CardClaimActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun myProfileChangesItsPhotoAndDetails() {
        val uid = TestSupport.createUser(name = "Karim")
        val activity = open()

        // Photo: pick, crop, PhotoEditorActivity, upload
        val edited = TestSupport.pickCropAndEdit(activity, activity.findViewById(R.id.imgProfile)!!)
        // The upload is asynchronous, so the test waits until photoUrl is written. It then fetches
        // that URL and compares the bytes.
        TestSupport.waitFor("upload") { TestSupport.valueAt("users/$uid/photoUrl") != null }
        assertTrue(URL(TestSupport.valueAt("users/$uid/photoUrl") as String).readBytes().contentEquals(edited.readBytes()))
        assertEquals("Profile picture updated!", ShadowToast.getTextOfLatestToast())

        // Details: the DialogAddMemberBinding dialog
        activity.findViewById<View>(R.id.btnEditProfile)!!.performClick()
        val dialog = latest()
        // The dialog layout is shared with adding a member. Its status field is hidden when a
        // member edits their own profile.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tlStatus)!!.visibility)
        assertEquals("Karim", dialog.findViewById<TextView>(R.id.etName)!!.text.toString())
        dialog.findViewById<TextView>(R.id.etName)!!.text = "Karim Ahmed"
        dialog.findViewById<TextView>(R.id.etPhone)!!.text = "01822222222"
        dialog.findViewById<TextView>(R.id.etAddress)!!.text = "Sylhet"
        dialog.findViewById<TextView>(R.id.etBloodGroup)!!.text = "O+"
        dialog.findViewById<TextView>(R.id.etDOB)!!.text = "05/06/1995"
        dialog.findViewById<View>(R.id.btnSave)!!.performClick()
        // The dialog closes only once saving is done, so waiting for it to close orders the checks
        // that follow.
        TestSupport.waitFor("save") { !dialog.isShowing }
        assertEquals(activity.getString(R.string.toast_profile_updated), ShadowToast.getTextOfLatestToast())
        assertEquals("Karim Ahmed", activity.text(R.id.tvProfileName))
        assertEquals("01822222222", activity.text(R.id.tvDetailPhone))
        assertEquals("Sylhet", activity.text(R.id.tvDetailAddress))
        assertEquals("O+", activity.text(R.id.tvDetailBlood))
        assertEquals("05/06/1995", activity.text(R.id.tvDetailDOB))
        // The new name also reaches the Firebase Auth user, not only the users record.
        assertEquals("Karim Ahmed", FirebaseAuth.getInstance().currentUser!!.displayName)

        // The name is required
        activity.findViewById<View>(R.id.btnEditProfile)!!.performClick()
        val again = latest()
        // An empty name must keep the dialog open and leave the stored name unchanged.
        again.findViewById<TextView>(R.id.etName)!!.text = ""
        again.findViewById<View>(R.id.btnSave)!!.performClick()
        TestSupport.idle()
        assertTrue(again.isShowing)
        assertEquals("Karim Ahmed", TestSupport.valueAt("users/$uid/displayName"))
    }

    @Test
    fun anotherMembersProfileOffersAMessage() {
        val other = TestSupport.createUser(name = "Salma", extra = mapOf("photoUrl" to "http://photos.test/salma.png"))
        post("s1", other, 100)
        val me = TestSupport.createUser(name = "Me")
        // The account created last is the viewer. It is the uid the like below is recorded under.
        val activity = open(other)

        assertEquals("Salma", activity.text(R.id.tvProfileName))
        // Their posts come first here, as PostAdapter rows; a like goes through the row's button
        val row = activity.posts().row(0)
        assertEquals("post s1", row.findViewById<TextView>(R.id.txtDescription)!!.text.toString())
        row.findViewById<View>(R.id.btnLike)!!.performClick()
        TestSupport.idle()
        // The like is stored under likedBy, keyed by the viewer's uid.
        assertEquals(true, TestSupport.valueAt("posts/s1/likedBy/$me"))
        // Edit and card claim are hidden on another member's profile, and a message button is
        // offered instead.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnEditProfile)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnCardClaim)!!.visibility)
        activity.findViewById<View>(R.id.btnMessageUser)!!.performClick()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(PrivateChatActivity::class.java.name, chat.component!!.className)
        // The chat intent carries the uid, name and photo extras that PrivateChatActivity reads.
        assertEquals(other, chat.getStringExtra("TARGET_UID"))
        assertEquals("Salma", chat.getStringExtra("TARGET_NAME"))
        assertEquals("http://photos.test/salma.png", chat.getStringExtra("TARGET_PHOTO"))
    }

    @Test
    fun postsGoThroughPostAdapterWithTheTwelveListeners() {
        val uid = TestSupport.createUser(name = "Me")
        // The old post starts with two likes so the toggle can be traced from 2 to 3 and back to
        // 2. Its image URL is later compared as an edit extra.
        post("old", uid, 100, mapOf("likesCount" to 2, "likedBy" to mapOf("a" to true, "b" to true), "imageUrls" to listOf("http://127.0.0.1:1/a.png")))
        post("poll", uid, 200, mapOf("pollQuestion" to "When?", "pollOptions" to listOf("Fri", "Sat")))
        // Hidden posts, and posts by other uids, must not appear in the list.
        post("hidden", uid, 300, mapOf("isHidden" to true))
        post("theirs", "someone", 400)
        val activity = open()
        val rv = activity.posts()
        // Rows go newest first, so poll (time 200) comes before old (time 100).
        assertEquals(listOf("post poll", "post old"), (0 until rv.count()).map { rv.row(it).findViewById<TextView>(R.id.txtDescription)!!.text.toString() }) // newest first; no hidden or others' posts

        activity.press(1, R.id.btnLike)
        assertEquals(3L, TestSupport.valueAt("posts/old/likesCount"))
        assertEquals(true, TestSupport.valueAt("posts/old/likedBy/$uid"))
        activity.press(1, R.id.btnLike)
        assertEquals(2L, TestSupport.valueAt("posts/old/likesCount"))
        // viewsCount is 1 even though the row was bound again after each like, so a viewer is
        // counted once.
        assertEquals(1L, TestSupport.valueAt("posts/old/viewsCount")) // my view, once however often the row is bound

        val options = rv.row(0).findViewById<LinearLayout>(R.id.layoutPollOptionsDisplay)!!
        // Clicking option 1 and then option 0 leaves a single vote on option 1. The second click
        // changes nothing, which gives votes [0, 1] and userVotes pointing at index 1.
        options.getChildAt(1).performClick()
        options.getChildAt(0).performClick() // one vote per member
        TestSupport.idle()
        assertEquals(listOf(0L, 1L), TestSupport.valueAt("posts/poll/pollVotes"))
        assertEquals(1L, TestSupport.valueAt("posts/poll/userVotes/$uid"))

        activity.press(1, R.id.btnSave)
        assertEquals(true, TestSupport.valueAt("saved_posts/$uid/old"))

        val shadow = shadowOf(activity)
        // Drains every activity started so far, so the next nextStartedActivity holds only what
        // the comment button starts.
        while (shadow.nextStartedActivity != null) Unit
        activity.press(1, R.id.btnComment)
        assertEquals("old", shadow.nextStartedActivity.getStringExtra("POST_ID"))
        activity.press(1, R.id.btnMore)
        // choosePopup picks the popup entry by its full label, emoji included.
        choosePopup("✏️  Edit Post")
        val edit = shadow.nextStartedActivity
        // Edit opens CreatePostActivity and passes along the post's image URLs.
        assertEquals(listOf(CreatePostActivity::class.java.name, listOf("http://127.0.0.1:1/a.png")), listOf(edit.component!!.className, edit.getStringArrayListExtra("imageUrls")))
        activity.press(1, R.id.btnShare)
        assertEquals(Intent.ACTION_CHOOSER, shadow.nextStartedActivity.action)
        activity.press(1, R.id.txtName)
        // Tapping the author's name starts nothing, because that author's profile is already open.
        assertNull(shadow.nextStartedActivity) // the author's profile is the one open
        activity.press(0, R.id.txtLikeCount)
        // The poll post has no likes, so tapping its like count only shows a toast.
        assertEquals("No likes yet", ShadowToast.getTextOfLatestToast())

        activity.press(1, R.id.btnMore)
        choosePopup("🗑️  Delete Post")
        // Delete asks for confirmation. Its positive button removes posts/old and the row, leaving
        // one row.
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        assertNull(TestSupport.valueAt("posts/old"))
        assertEquals(1, rv.count())
    }

    @Test
    fun aReportIsStoredAndTheThirdHidesThePostFromTheProfile() {
        val author = TestSupport.createUser(name = "Salma")
        // reportCount starts at 2, so one more report brings it to 3 and the post is hidden.
        post("p", author, 100, mapOf("reportCount" to 2))
        post("q", author, 200)
        val me = TestSupport.createUser(name = "Me")
        val activity = open(author)
        assertEquals(2, activity.posts().count())

        activity.press(1, R.id.btnMore)
        choosePopup("🚩  Report Post")
        // Picks the second reason in the report dialog's list, at position and id 1.
        latest().listView.performItemClick(null, 1, 1)
        // The report is written asynchronously, so the test waits for isHidden.
        TestSupport.waitFor("hidden") { TestSupport.valueAt("posts/p/isHidden") == true }
        assertEquals(3L, TestSupport.valueAt("posts/p/reportCount"))
        val (key, report) = FeedTestSupport.children("reports").entries.single()
        // The report's id field equals its own key, and the report records the reporter, the
        // author and the post.
        assertEquals(listOf(key, me, author, "p"), listOf(report["id"], report["reportedBy"], report["authorId"], report["postId"]))
        TestSupport.idle()
        // After idling, the hidden post leaves the profile list, so 2 rows become 1.
        assertEquals(1, activity.posts().count())
    }
}
