/*
 * Robolectric tests drive the gallery tab of MainActivity against the Firebase Realtime Database
 * and check both the screen and the stored gallery node. Each test starts from TestSupport.reset,
 * signs in as a member or as ConfiguredAdmin, and opens the tab through openGallery. List items
 * are reached only through row, which lays out the RecyclerView first. Pictures are PNG files made
 * from an RGB colour in the cache directory. Their file Uris serve as stored imageUrl values and
 * as the result handed back to the image picker. Upload and replace are proven by fetching the
 * stored URL and comparing its bytes with the source file.
 */
package com.renlerix

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.database.FirebaseDatabase
import java.io.File
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GalleryFragmentTest {
    @Before
    fun setUp() = TestSupport.reset()

    /**
     * A getter rather than a stored field, so each use builds the reference from whatever
     * FirebaseDatabase instance is current after setUp.
     */
    private val gallery get() = FirebaseDatabase.getInstance().reference.child("gallery")

    /**
     * Switching the bottom navigation's selected item is what swaps the gallery fragment in; the
     * idle call lets that change and the first database read settle before the caller looks at
     * views.
     */
    private fun openGallery(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = R.id.nav_gallery
        TestSupport.idle()
        return activity
    }

    /**
     * RecyclerView only has view holders for positions it has laid out, so the layout call must
     * come first or findViewHolderForAdapterPosition returns null and the !! throws.
     */
    private fun MainActivity.row(i: Int): View {
        val rv = findViewById<RecyclerView>(R.id.rvGallery)!!
        TestSupport.layout(rv)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * One helper gives both uses of a picture: the Uri string can be written straight into the
     * database, or passed to receiveResult as a picked image.
     */
    private fun picture(activity: Activity, name: String, rgb: Int) = Uri.fromFile(TestSupport.pngFile(File(activity.cacheDir, name), rgb))

    @Test
    fun membersBrowseNewestFirstLikeUnlikeAndOpenFullScreen() {
        val uid = TestSupport.createUser()
        val activity = openGallery()
        // With no items, a member sees no upload card, and the empty-state layout replaces the
        // list.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cardUpload)!!.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutEmptyState)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rvGallery)!!.visibility)

        val url = picture(activity, "g.png", 0x336699).toString()
        // Two items share one image and differ only in date. The list sorts by that value, largest
        // first, so item b (date 2000) is row 0 and item a (date 1000) is row 1.
        gallery.child("a").setValue(mapOf("title" to "Old picnic", "imageUrl" to url, "date" to 1000L))
        gallery.child("b").setValue(mapOf("title" to "New meeting", "imageUrl" to url, "date" to 2000L))
        TestSupport.idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutEmptyState)!!.visibility)
        assertEquals("New meeting", activity.row(0).findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("Old picnic", activity.row(1).findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(View.GONE, activity.row(0).findViewById<View>(R.id.layoutAdminActions).visibility)

        // A like is stored as likes/<uid> = true on that item. The second click removes it. The
        // check expects the whole likes node to be null, because the Realtime Database keeps no
        // empty maps.
        activity.row(0).findViewById<View>(R.id.layoutLike).performClick()
        TestSupport.waitFor { TestSupport.valueAt("gallery/b/likes/$uid") == true }
        assertEquals("1", activity.row(0).findViewById<TextView>(R.id.tvLikeCount).text.toString())
        activity.row(0).findViewById<View>(R.id.layoutLike).performClick()
        TestSupport.waitFor { TestSupport.valueAt("gallery/b/likes") == null }
        assertEquals("0", activity.row(0).findViewById<TextView>(R.id.tvLikeCount).text.toString())

        // Tapping a picture opens a full-screen dialog, and its close button dismisses it.
        activity.row(1).findViewById<View>(R.id.ivGalleryImage).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btn_close)!!.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun adminUploadsRenamesReplacesAndDeletesAPicture() {
        ConfiguredAdmin.signIn()
        val activity = openGallery()
        val shadow = shadowOf(activity)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cardUpload)!!.visibility)
        val upload = activity.findViewById<View>(R.id.btnUpload)!!
        // Validation runs title first and then image. An empty title gives the hint toast, and a
        // title with no image gives the image message.
        upload.performClick()
        assertEquals(activity.getString(R.string.gallery_title_hint), ShadowToast.getTextOfLatestToast())
        activity.findViewById<TextView>(R.id.etTitle)!!.text = "Club day"
        upload.performClick()
        assertEquals("Please select an image", ShadowToast.getTextOfLatestToast())

        val first = picture(activity, "first.png", 0x00AA00)
        // Tapping the preview starts an activity for result. receiveResult feeds the chosen Uri
        // back to it, as a picker would.
        activity.findViewById<View>(R.id.ivPreview)!!.performClick()
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(first))
        upload.performClick()
        TestSupport.waitFor("upload") { TestSupport.valueAt("gallery") != null }
        // Exactly one item must exist after the upload; single() throws otherwise. Its push key
        // and stored map are kept for the later edit and replace checks.
        val (id, item) = (TestSupport.valueAt("gallery") as Map<*, *>).entries.single().let { it.key as String to it.value as Map<*, *> }
        assertEquals("Club day", item["title"])
        assertTrue(URL(item["imageUrl"] as String).readBytes().contentEquals(File(first.path!!).readBytes()))
        // A successful upload clears the title field.
        assertEquals("", activity.findViewById<TextView>(R.id.etTitle)!!.text.toString())

        activity.row(0).findViewById<View>(R.id.btnEdit).performClick()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val title = dialog.findViewById<TextView>(R.id.etEditTitle)!!
        // An empty title is refused: after the positive button the dialog is still showing.
        title.text = ""
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(dialog.isShowing)
        title.text = "Club day 2024"
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.waitFor { TestSupport.valueAt("gallery/$id/title") == "Club day 2024" }
        // Renaming must leave the stored imageUrl unchanged.
        assertEquals(item["imageUrl"], TestSupport.valueAt("gallery/$id/imageUrl"))

        activity.row(0).findViewById<View>(R.id.btnEdit).performClick()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // In the edit dialog the preview opens the picker again, so a new image can replace the
        // old one under the same item key.
        dialog.findViewById<ImageView>(R.id.ivEditPreview)!!.performClick()
        val second = picture(activity, "second.png", 0xAA0000)
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(second))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.waitFor("replace") { TestSupport.valueAt("gallery/$id/imageUrl") != item["imageUrl"] }
        assertTrue(URL(TestSupport.valueAt("gallery/$id/imageUrl") as String).readBytes().contentEquals(File(second.path!!).readBytes()))
        // Replacing the image keeps the title set by the earlier rename.
        assertEquals("Club day 2024", TestSupport.valueAt("gallery/$id/title"))

        activity.row(0).findViewById<View>(R.id.btnDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Deleting the only item removes the gallery node, and the empty state comes back.
        TestSupport.waitFor { TestSupport.valueAt("gallery") == null }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutEmptyState)!!.visibility)
    }

    @Test
    fun leavingTheGalleryWhileAnUploadIsSavedIsQuiet() {
        ConfiguredAdmin.signIn()
        val activity = openGallery()
        val shadow = shadowOf(activity)
        activity.findViewById<TextView>(R.id.etTitle)!!.text = "Club day"
        activity.findViewById<View>(R.id.ivPreview)!!.performClick()
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picture(activity, "p.png", 0x00AA00)))
        activity.findViewById<View>(R.id.btnUpload)!!.performClick()
        val looper = shadowOf(Looper.getMainLooper())
        // Runs main-looper tasks one at a time until the item is in the database. It sleeps 10 ms
        // whenever the looper is idle, so the fragment is still present when the stored item first
        // appears.
        while (!gallery.get().result.exists()) if (looper.isIdle) Thread.sleep(10) else looper.runOneTask() // the upload's answer writes the item
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = R.id.nav_home
        activity.supportFragmentManager.executePendingTransactions() // gone before the write is confirmed
        TestSupport.idle()
        // After the tab is left, the store must still hold exactly one item, titled as typed, and
        // no exception may escape while the pending confirmation runs.
        assertEquals(listOf("Club day"), (TestSupport.valueAt("gallery") as Map<*, *>).values.map { (it as Map<*, *>)["title"] })
    }
}
