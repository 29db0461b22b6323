package com.renlerix.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.R
import com.renlerix.TestSupport
import com.renlerix.model.Post
import com.renlerix.ui.adapter.PostAdapter
import com.yalantis.ucrop.UCrop
import java.io.File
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
    private val db get() = FirebaseDatabase.getInstance().reference

    @Before
    fun setUp() = TestSupport.reset()

    /** Opened as the menu opens my profile, or as the feed opens someone's (with USER_ID). */
    private fun open(userId: String? = null): ProfileActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProfileActivity::class.java)
        userId?.let { intent.putExtra("USER_ID", it) }
        val activity = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        TestSupport.idle()
        return activity
    }

    private fun ProfileActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun post(id: String, uid: String, time: Long, extra: Map<String, Any> = emptyMap()) =
        db.child("posts").child(id).setValue(mapOf("postId" to id, "userId" to uid, "description" to "post $id", "timestamp" to time) + extra)

    private fun latest() = ShadowDialog.getLatestDialog() as AlertDialog

    @Suppress("UNCHECKED_CAST")
    private fun <T> PostAdapter.callback(name: String): T =
        PostAdapter::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    @Test
    fun profileShowsDetailsCountsRankAndTheFlippingCard() {
        val uid = TestSupport.createUser(name = "Rahim Uddin", extra = mapOf("phone" to "01711111111", "bloodGroup" to "B+", "dob" to "01/02/1990"))
        post("p1", uid, 100); post("p2", uid, 200); post("p3", "someone", 300)
        for (i in 1..5) db.child("donations").child("d$i").setValue(mapOf("userId" to uid, "amount" to 100))
        db.child("donations").child("x").setValue(mapOf("userId" to "someone", "amount" to 100))
        db.child("members").child("m1").setValue(mapOf("uid" to uid, "status" to "Paid", "amount" to 500))
        db.child("members").child("m2").setValue(mapOf("uid" to uid, "status" to "Pending", "amount" to 900))
        val activity = open()

        assertEquals("Rahim Uddin", activity.text(R.id.tvProfileName))
        assertEquals("Member", activity.text(R.id.tvProfileRole))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ivVerifiedBadge)!!.visibility)
        assertEquals("01711111111", activity.text(R.id.tvDetailPhone))
        assertEquals(activity.getString(R.string.label_not_provided), activity.text(R.id.tvDetailAddress))
        assertEquals("2", activity.text(R.id.tvStatPosts))
        assertEquals("5", activity.text(R.id.tvStatDonations)) // donations are counted by "userId", as DonateActivity writes them
        assertEquals("Active", activity.text(R.id.tvStatRank))
        assertEquals("Gold Member", activity.text(R.id.tvDetailBadge))
        assertEquals("RAHIM UDDIN", activity.text(R.id.tvCardName))
        assertEquals("BLOOD: B+", activity.text(R.id.tvCardBlood))
        assertNotNull(activity.findViewById<android.widget.ImageView>(R.id.ivQRCode)!!.drawable)

        activity.findViewById<View>(R.id.cardIdentity)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutCardFront)!!.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutCardBack)!!.visibility)

        activity.findViewById<View>(R.id.btnCardClaim)!!.performClick()
        assertEquals(CardClaimActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun myProfileChangesItsPhotoAndDetails() {
        val uid = TestSupport.createUser(name = "Karim")
        val activity = open()
        val shadow = shadowOf(activity)

        // Photo: pick, crop, PhotoEditorActivity, upload
        val picked = Uri.fromFile(TestSupport.pngFile(File(activity.cacheDir, "picked.png")))
        val edited = TestSupport.pngFile(File(activity.cacheDir, "edited.png"), 0xFF0000)
        activity.findViewById<View>(R.id.imgProfile)!!.performClick()
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, picked))
        val editor = shadow.nextStartedActivityForResult.intent
        assertEquals(PhotoEditorActivity::class.java.name, editor.component!!.className)
        shadow.receiveResult(editor, Activity.RESULT_OK, Intent().putExtra("edited_image_uri", Uri.fromFile(edited)))
        TestSupport.waitFor("upload") { TestSupport.valueAt("users/$uid/photoUrl") != null }
        assertTrue(URL(TestSupport.valueAt("users/$uid/photoUrl") as String).readBytes().contentEquals(edited.readBytes()))
        assertEquals("Profile picture updated!", ShadowToast.getTextOfLatestToast())

        // Details: the DialogAddMemberBinding dialog
        activity.findViewById<View>(R.id.btnEditProfile)!!.performClick()
        val dialog = latest()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tlStatus)!!.visibility)
        assertEquals("Karim", dialog.findViewById<TextView>(R.id.etName)!!.text.toString())
        dialog.findViewById<TextView>(R.id.etName)!!.text = "Karim Ahmed"
        dialog.findViewById<TextView>(R.id.etPhone)!!.text = "01822222222"
        dialog.findViewById<TextView>(R.id.etAddress)!!.text = "Sylhet"
        dialog.findViewById<TextView>(R.id.etBloodGroup)!!.text = "O+"
        dialog.findViewById<TextView>(R.id.etDOB)!!.text = "05/06/1995"
        dialog.findViewById<View>(R.id.btnSave)!!.performClick()
        TestSupport.waitFor("save") { !dialog.isShowing }
        assertEquals(activity.getString(R.string.toast_profile_updated), ShadowToast.getTextOfLatestToast())
        assertEquals("Karim Ahmed", activity.text(R.id.tvProfileName))
        assertEquals("01822222222", activity.text(R.id.tvDetailPhone))
        assertEquals("Sylhet", activity.text(R.id.tvDetailAddress))
        assertEquals("O+", activity.text(R.id.tvDetailBlood))
        assertEquals("05/06/1995", activity.text(R.id.tvDetailDOB))
        assertEquals("Karim Ahmed", FirebaseAuth.getInstance().currentUser!!.displayName)

        // The name is required
        activity.findViewById<View>(R.id.btnEditProfile)!!.performClick()
        val again = latest()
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
        val activity = open(other)

        assertEquals("Salma", activity.text(R.id.tvProfileName))
        // Their posts come first here, as PostAdapter rows; a like goes through the row's button
        val rv = activity.findViewById<RecyclerView>(R.id.rvUserPosts)!!
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, 4000)
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("post s1", row.findViewById<TextView>(R.id.txtDescription)!!.text.toString())
        row.findViewById<View>(R.id.btnLike)!!.performClick()
        TestSupport.idle()
        assertEquals(true, TestSupport.valueAt("posts/s1/likedBy/$me"))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnEditProfile)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnCardClaim)!!.visibility)
        activity.findViewById<View>(R.id.btnMessageUser)!!.performClick()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(PrivateChatActivity::class.java.name, chat.component!!.className)
        assertEquals(other, chat.getStringExtra("TARGET_UID"))
        assertEquals("Salma", chat.getStringExtra("TARGET_NAME"))
        assertEquals("http://photos.test/salma.png", chat.getStringExtra("TARGET_PHOTO"))
    }

    @Test
    fun postsGoThroughPostAdapterWithTheTwelveListeners() {
        val uid = TestSupport.createUser(name = "Me")
        post("old", uid, 100, mapOf("likesCount" to 2, "likedBy" to mapOf("a" to true, "b" to true)))
        post("poll", uid, 200, mapOf("pollQuestion" to "When?", "pollOptions" to listOf("Fri", "Sat")))
        post("hidden", uid, 300, mapOf("isHidden" to true))
        post("theirs", "someone", 400)
        val activity = open()
        val adapter = activity.findViewById<RecyclerView>(R.id.rvUserPosts)!!.adapter as PostAdapter
        assertEquals(listOf("poll", "old"), adapter.callback<List<Post>>("posts").map { it.postId }) // newest first; no hidden or others' posts
        val old = Post(postId = "old", userId = uid, likesCount = 2, likedBy = mapOf("a" to true, "b" to true), imageUrls = listOf("http://127.0.0.1:1/a.png"))
        val poll = Post(postId = "poll", userId = uid, pollOptions = listOf("Fri", "Sat"))

        adapter.callback<(PostAdapter.PostState) -> Unit>("onLikeClicked")(PostAdapter.PostState(old, true))
        TestSupport.idle()
        assertEquals(3L, TestSupport.valueAt("posts/old/likesCount"))
        assertEquals(true, TestSupport.valueAt("posts/old/likedBy/$uid"))
        adapter.callback<(PostAdapter.PostState) -> Unit>("onLikeClicked")(PostAdapter.PostState(old, false))
        TestSupport.idle()
        assertEquals(2L, TestSupport.valueAt("posts/old/likesCount"))

        adapter.callback<(Post) -> Unit>("onViewed")(old)
        adapter.callback<(Post) -> Unit>("onViewed")(old)
        TestSupport.idle()
        assertEquals(1L, TestSupport.valueAt("posts/old/viewsCount"))

        adapter.callback<(Post, Int) -> Unit>("onVoteClicked")(poll, 1)
        adapter.callback<(Post, Int) -> Unit>("onVoteClicked")(poll, 0) // one vote per member
        TestSupport.idle()
        assertEquals(listOf(0L, 1L), TestSupport.valueAt("posts/poll/pollVotes"))
        assertEquals(1L, TestSupport.valueAt("posts/poll/userVotes/$uid"))

        adapter.callback<(Post, Boolean) -> Unit>("onSaveClicked")(old, true)
        TestSupport.idle()
        assertEquals(true, TestSupport.valueAt("saved_posts/$uid/old"))

        adapter.callback<(Post) -> Unit>("onReportClicked")(old)
        latest().listView.performItemClick(null, 0, 0)
        TestSupport.waitFor("report count") { TestSupport.valueAt("posts/old/reportCount") == 1L }
        @Suppress("UNCHECKED_CAST") val report = (TestSupport.valueAt("reports") as Map<String, Map<String, Any>>).entries.single()
        assertEquals(report.key, report.value["id"])
        assertEquals(uid, report.value["reportedBy"])
        assertEquals(uid, report.value["authorId"])
        assertEquals("old", report.value["postId"])

        val shadow = shadowOf(activity)
        while (shadow.nextStartedActivity != null) Unit
        adapter.callback<(Post) -> Unit>("onCommentClicked")(old)
        assertEquals("old", shadow.nextStartedActivity.getStringExtra("POST_ID"))
        adapter.callback<(Post) -> Unit>("onEditClicked")(old)
        val edit = shadow.nextStartedActivity
        assertEquals(listOf(CreatePostActivity::class.java.name, old.imageUrls), listOf(edit.component!!.className, edit.getStringArrayListExtra("imageUrls")))
        adapter.callback<(Post) -> Unit>("onShareClicked")(old)
        assertEquals(Intent.ACTION_CHOOSER, shadow.nextStartedActivity.action)
        adapter.callback<(String) -> Unit>("onProfileClicked")("someone")
        assertEquals("someone", shadow.nextStartedActivity.getStringExtra("USER_ID"))
        adapter.callback<(Post) -> Unit>("onLikesListClicked")(poll)
        assertEquals("No likes yet", ShadowToast.getTextOfLatestToast())

        adapter.callback<(Post) -> Unit>("onDeleteClicked")(old)
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        assertNull(TestSupport.valueAt("posts/old"))
        assertEquals(1, adapter.itemCount)
    }

    @Test
    fun theThirdReportHidesAPostFromTheProfile() {
        val uid = TestSupport.createUser(name = "Me")
        post("p", uid, 100, mapOf("reportCount" to 2))
        post("q", uid, 200)
        val activity = open()
        val adapter = activity.findViewById<RecyclerView>(R.id.rvUserPosts)!!.adapter as PostAdapter
        assertEquals(2, adapter.itemCount)

        adapter.callback<(Post) -> Unit>("onReportClicked")(Post(postId = "p", userId = uid))
        latest().listView.performItemClick(null, 1, 1)
        TestSupport.waitFor("hidden") { TestSupport.valueAt("posts/p/isHidden") == true }
        assertEquals(3L, TestSupport.valueAt("posts/p/reportCount"))
        TestSupport.idle()
        assertEquals(1, adapter.itemCount)
    }
}
