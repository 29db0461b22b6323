/*
 * Robolectric tests of CreatePostActivity for new posts, polls and edits. Each test fills the form
 * through its views, presses Post and waits until the activity is finishing as the sign that
 * saving is done. It then reads the single entry under posts. The first test also serves a page
 * with Open Graph tags from a local HTTP server, and feeds image picks and permission answers back
 * into the activity. It then lets the location lookup run until it times out into manual entry.
 */
package com.renlerix.ui

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.ConfiguredAdmin
import com.renlerix.R
import com.renlerix.TestSupport
import com.renlerix.TestSupport.layout
import com.renlerix.model.Post
import com.renlerix.ui.FeedTestSupport.children
import com.renlerix.ui.FeedTestSupport.row
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.Assert.assertEquals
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
class CreatePostActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSupport.reset()

    private fun open(intent: Intent = Intent(app, CreatePostActivity::class.java)) =
        Robolectric.buildActivity(CreatePostActivity::class.java, intent).setup().get()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * single() fails unless exactly one post exists, so an edit must update the post in place
     * rather than add one.
     */
    private fun onlyPost(): Map<String, Any?> = children("posts").values.single()

    @Test
    fun createAPostWithImagesCategoryLocationAndLinkPreviewAndRefuseAnEmptyOne() {
        val me = TestSupport.account("Rahim Poster").uid
        // Port 0 lets the system pick a free port, read back into url; the page carries og:title
        // and og:image for the link preview.
        val page = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val html = "<html><head><title>Page</title><meta property=\"og:title\" content=\"Club Day\"><meta property=\"og:image\" content=\"http://127.0.0.1:1/day.png\"></head></html>".toByteArray()
                ex.sendResponseHeaders(200, html.size.toLong()); ex.responseBody.use { it.write(html) }
            }
            start()
        }
        val url = "http://127.0.0.1:${page.address.port}/day"
        val activity = open()

        activity.findViewById<View>(R.id.btnPost)!!.performClick()
        // With no text, images or poll, Post only shows this toast.
        assertEquals("Please say something or create a poll!", ShadowToast.getTextOfLatestToast())

        // Three images picked, the second removed before posting.
        val picked = (1..3).map { Uri.fromFile(TestSupport.pngFile(File(app.cacheDir, "pick$it.png"), rgb = it * 0x101010)) }
        activity.findViewById<View>(R.id.btnSelectImage)!!.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        // Several picks come back as ClipData items rather than a single data Uri.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().apply {
            clipData = ClipData.newRawUri("", picked[0]).apply { addItem(ClipData.Item(picked[1])); addItem(ClipData.Item(picked[2])) }
        })
        val previews = activity.findViewById<RecyclerView>(R.id.rvImagePreviews)!!
        layout(previews)
        assertEquals(3, previews.adapter!!.itemCount)
        // Removing row 1 drops the middle image, leaving two.
        row(previews, 1).findViewById<View>(R.id.btnRemove)!!.performClick()
        assertEquals(2, previews.adapter!!.itemCount)

        // GPS on, only approximate location granted at the prompt, but no fix comes: the name is typed in by hand.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        activity.findViewById<View>(R.id.btnAddLocation)!!.performClick()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val ask = shadowOf(activity).lastRequestedPermission
        // The results line up with ask.requestedPermissions, so the request must name two
        // permissions, the second being the one granted here; a coarse grant alone is enough to go
        // on.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED))
        // 11 s of looper time passes the activity's wait for a location fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        TestSupport.waitFor("the location answer") { ShadowDialog.getLatestDialog() != null } // Play services fail on another thread
        // Its positive button leads to the dialog where the place name is typed.
        assertEquals("Location Timed Out", latestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        TestSupport.find(latestDialog().window!!.decorView, EditText::class.java)!!.setText("Dhaka Medical")
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        assertEquals("Dhaka Medical", activity.findViewById<TextView>(R.id.txtSelectedLocation)!!.text.toString())

        activity.type(R.id.etDescription, "Food drive, see $url tomorrow")
        activity.findViewById<View>(R.id.chipFood)!!.performClick()
        activity.findViewById<View>(R.id.btnPost)!!.performClick()
        TestSupport.waitFor("post saved") { activity.isFinishing }
        // The server must stay up until the post is saved, because the saved post holds the page's
        // preview fields.
        page.stop(0)

        val post = onlyPost()
        assertEquals(listOf(me, "Rahim Poster", "Food drive, see $url tomorrow"), listOf(post["userId"], post["userName"], post["description"]))
        // The category stored for the food chip.
        assertEquals("\u0996\u09be\u09a6\u09cd\u09af \u09b8\u09b9\u09be\u09df\u09a4\u09be", post["category"])
        val images = post["imageUrls"] as List<*>
        assertEquals(2, images.size)
        // Both uploads are stored under .jpg names, whatever format was picked.
        assertTrue(images.all { it.toString().endsWith(".jpg") })
        // imageUrl repeats the first entry of imageUrls.
        assertEquals(images[0], post["imageUrl"])
        // A typed location has no coordinates, so latitude and longitude are stored as 0.
        assertEquals(listOf("Dhaka Medical", 0L, 0L), listOf(post["locationName"], post["latitude"], post["longitude"]))
        // Title and image come from og:title and og:image, not from the page's title tag.
        assertEquals(listOf(url, "Club Day", "http://127.0.0.1:1/day.png"), listOf(post["linkUrl"], post["linkTitle"], post["linkImage"]))
    }

    @Test
    fun anAdminAddsAPollOfUpToFiveOptions() {
        // The poll toggle is shown to the configured admin account.
        ConfiguredAdmin.signIn()
        val activity = open()
        val toggle = activity.findViewById<TextView>(R.id.btnTogglePoll)!!
        assertEquals(View.VISIBLE, toggle.visibility)
        toggle.performClick()
        repeat(4) { activity.findViewById<View>(R.id.btnAddOption)!!.performClick() }
        // Four clicks end with five fields and the limit toast.
        assertEquals("Maximum 5 options allowed", ShadowToast.getTextOfLatestToast())
        val options = activity.findViewById<LinearLayout>(R.id.layoutPollOptions)!!
        assertEquals(5, options.childCount)

        activity.type(R.id.etPollQuestion, "Picnic where?")
        (options.getChildAt(0) as EditText).setText("Beach")
        activity.findViewById<View>(R.id.btnPost)!!.performClick()
        // One filled option is not enough for a poll.
        assertEquals("Poll needs a question and at least 2 options", ShadowToast.getTextOfLatestToast())
        (options.getChildAt(3) as EditText).setText("Hills")
        activity.findViewById<View>(R.id.btnPost)!!.performClick()
        TestSupport.waitFor("poll saved") { activity.isFinishing }
        // Only filled fields are stored, in field order, so the empty second and third are
        // skipped.
        assertEquals(listOf("Picnic where?", listOf("Beach", "Hills")), onlyPost().let { listOf(it["pollQuestion"], it["pollOptions"]) })
    }

    @Test
    fun editingUpdatesThatPostOnly() {
        val me = TestSupport.account("Official Member", role = "official").uid
        // The existing post has an image URL, three likes and timestamp 100, all of which the
        // update must keep.
        FeedTestSupport.post("p1", 100, me, "Official Member", mapOf("imageUrl" to "http://127.0.0.1:1/old.jpg", "likesCount" to 3))
        // The extras FeedFragment's edit action puts on the intent.
        val intent = Intent(app, CreatePostActivity::class.java).putExtra("isEdit", true).putExtra("postId", "p1")
            .putExtra("description", "Post p1").putExtra("imgUrl", "http://127.0.0.1:1/old.jpg")
        val activity = open(intent)
        assertEquals("Post p1", activity.findViewById<EditText>(R.id.etDescription)!!.text.toString())
        assertEquals("Update", activity.findViewById<TextView>(R.id.btnPost)!!.text.toString())

        activity.type(R.id.etDescription, "Post p1, with the date fixed")
        activity.findViewById<View>(R.id.btnPost)!!.performClick()
        TestSupport.waitFor("update") { activity.isFinishing }
        val post = onlyPost()
        // Only the description changes; the image, likes, timestamp and author keep their stored
        // values.
        assertEquals(listOf("Post p1, with the date fixed", "http://127.0.0.1:1/old.jpg", 3L, 100L, me), listOf(post["description"], post["imageUrl"], post["likesCount"], post["timestamp"], post["userId"]))
        var stored: Post? = null
        // Read back through the Post model so isVerified is checked as the app reads it.
        FirebaseDatabase.getInstance().getReference("posts/p1").get().addOnSuccessListener { stored = it.getValue(Post::class.java) }
        TestSupport.waitFor("read") { stored != null }
        // After an edit by an account with role official, the stored post reads as verified.
        assertTrue(stored!!.isVerified)
    }
}
