/*
 * Drives MembersActivity under Robolectric against the database that FirebaseDatabase provides.
 * Each test seeds users/{uid} records, launches the screen and reads the bound RecyclerView rows
 * to see which members show and in what order. The helpers build on one another: record writes a
 * user, launch builds and idles the activity, rows lays the list out so every row has a view
 * holder, names reads each row's tvUserName, and tap clicks a named row and returns the dialog it
 * opened. Every test begins with TestSupport.reset, so no test depends on another's data or
 * sign-in.
 */
package com.renlerix

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.ui.MembersActivity
import com.renlerix.ui.PrivateChatActivity
import com.yalantis.ucrop.UCrop
import java.io.File
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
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
class MembersActivityTest {
    @Before
    fun setUp() = TestSupport.reset()

    /**
     * Writes the record with setValue and does not wait for it. The extra map is added last with
     * +, so a key in extra replaces the base value for that key.
     */
    private fun record(uid: String, name: String, status: String, role: String = "member", extra: Map<String, Any> = emptyMap()) =
        FirebaseDatabase.getInstance().reference.child("users").child(uid)
            .setValue(mapOf("uid" to uid, "displayName" to name, "status" to status, "role" to role) + extra)

    /**
     * Idles the main looper after setup so that database callbacks registered while the screen
     * started have delivered before anything is asserted.
     */
    private fun launch(): MembersActivity = Robolectric.buildActivity(MembersActivity::class.java).setup().get().also { TestSupport.idle() }

    private fun MembersActivity.rows(): List<View> {
        val rv = findViewById<RecyclerView>(R.id.rvUsers)!!
        // Layout must run first because RecyclerView binds view holders only during layout. The
        // 4000 px height keeps every row bound, so findViewHolderForAdapterPosition is not null
        // for any position.
        TestSupport.layout(rv)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun MembersActivity.names() = rows().map { it.findViewById<TextView>(R.id.tvUserName).text.toString() }

    private fun MembersActivity.tap(name: String): Dialog {
        // first throws NoSuchElementException when no row shows that name. The dialog returned is
        // the latest one, which is the one this click opened.
        rows().first { it.findViewById<TextView>(R.id.tvUserName).text.toString() == name }.performClick()
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun aMemberSeesApprovedMembersRefreshesAndOpensTheDetails() {
        // photoUrl points at a real PNG file, so the image that shows in the details dialog can be
        // read locally.
        val photo = Uri.fromFile(TestSupport.pngFile(File.createTempFile("alice", ".png"))).toString()
        record("alice", "Alice", "approved", extra = mapOf("email" to "alice@club.test", "phone" to "01711111111", "photoUrl" to photo))
        record("bob", "Bob", "approved")
        record("pat", "Pat", "pending")
        record("zed", "Zed", "approved", role = "admin")
        TestSupport.createUser(name = "Viewer")
        val activity = launch()
        assertEquals(listOf("Alice", "Bob", "Viewer"), activity.names())
        // A non-admin has no button for adding members.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fabAddMember)!!.visibility)

        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshMembers)!!
        // mListener is private, so reflection reaches it, and onRefresh simulates a pull without
        // touch events. isRefreshing is set to true first, so the false asserted afterwards shows
        // that the screen itself stopped the spinner once the reload finished.
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        TestSupport.idle()
        assertFalse(swipe.isRefreshing)
        assertEquals(listOf("Alice", "Bob", "Viewer"), activity.names())

        // Bob's record has no phone, so the phone row in his details is hidden.
        assertEquals(View.GONE, activity.tap("Bob").findViewById<View>(R.id.layoutDetailPhone)!!.visibility)
        val details = activity.tap("Alice")
        assertEquals("Alice", details.findViewById<TextView>(R.id.tvDetailName)!!.text.toString())
        // Tapping the phone copies the number to the clipboard and shows the copy toast, as the
        // two assertions that follow check.
        details.findViewById<View>(R.id.tvDetailPhone)!!.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("01711111111", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(activity.getString(R.string.toast_copy_success), ShadowToast.getTextOfLatestToast())
        // Tapping the profile picture opens a further dialog, so the latest dialog is no longer
        // the details one.
        details.findViewById<View>(R.id.ivDetailProfile)!!.performClick()
        assertNotSame(details, ShadowDialog.getLatestDialog())
        // The message button starts PrivateChatActivity with the record key as TARGET_UID and the
        // display name as TARGET_NAME.
        details.findViewById<View>(R.id.btnMessageMember)!!.performClick()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(PrivateChatActivity::class.java.name, chat.component!!.className)
        assertEquals("alice", chat.getStringExtra("TARGET_UID"))
        assertEquals("Alice", chat.getStringExtra("TARGET_NAME"))
    }

    @Test
    fun theAdminAddsEditsAndDeletesMembers() {
        record("alice", "Alice", "approved")
        record("pat", "Pat", "pending")
        record("zed", "Zed", "approved", role = "admin")
        ConfiguredAdmin.signIn()
        val activity = launch()
        val shadow = shadowOf(activity)
        assertEquals(listOf("Alice", "Pat"), activity.names())

        activity.findViewById<View>(R.id.fabAddMember)!!.performClick()
        val form = ShadowDialog.getLatestDialog()
        // Saving the untouched form is refused with the fill-info toast, and nothing is written.
        form.findViewById<View>(R.id.btnSave)!!.performClick()
        assertEquals(activity.getString(R.string.toast_fill_info), ShadowToast.getTextOfLatestToast())

        // Runs the pick, crop and editor chain on the profile card. The edited image it returns is
        // what must end up as photoUrl.
        val edited = TestSupport.pickCropAndEdit(activity, form.findViewById(R.id.cardProfile)!!)
        val passport = TestSupport.pngFile(File(activity.cacheDir, "passport.png"), 0xFFFF00)
        form.findViewById<View>(R.id.btnSelectPassportImage)!!.performClick()
        // Answers the passport picker with a file whose colour differs from the photo's, so the
        // two uploads cannot be mistaken for each other.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(passport)))
        form.findViewById<View>(R.id.btnDrawSignature)!!.performClick()
        val pad = ShadowDialog.getLatestDialog()
        val signature = pad.findViewById<View>(R.id.signatureView)!!
        val t = SystemClock.uptimeMillis()
        // Down at x=5, a move to 60 and up at 120, all at y=20, draw one stroke, so the signature
        // pad has something to upload.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 120f))
            signature.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 20f, 0))
        pad.findViewById<View>(R.id.btnDoneSignature)!!.performClick()

        form.findViewById<TextView>(R.id.etName)!!.text = "Nadia"
        form.findViewById<TextView>(R.id.etEmail)!!.text = "nadia@club.test"
        form.findViewById<TextView>(R.id.etPhone)!!.text = "01822222222"
        // setText with filter false fills the dropdown field without popping up its suggestion
        // list.
        form.findViewById<AutoCompleteTextView>(R.id.etStatus)!!.setText("approved", false)
        form.findViewById<View>(R.id.btnSave)!!.performClick()
        // The uploads run off the main thread and the form closes only once the save completes, so
        // the test polls rather than idling once.
        TestSupport.waitFor("uploads and save") { !form.isShowing }
        @Suppress("UNCHECKED_CAST") val users = TestSupport.valueAt("users") as Map<String, Map<String, Any?>>
        // key is the record key the save generated, which the all_members check below reuses.
        val (key, nadia) = users.entries.first { it.value["displayName"] == "Nadia" }
        // The form has no role field, so a new record gets "member".
        assertEquals("member", nadia["role"])
        assertEquals("01822222222", nadia["phone"])
        // Downloads each stored URL and compares the bytes with the source file. This proves that
        // the edited image, not the picked one, became photoUrl, and that the passport file became
        // cardImageUrl.
        assertTrue(URL(nadia["photoUrl"] as String).readBytes().contentEquals(edited.readBytes()))
        assertTrue(URL(nadia["cardImageUrl"] as String).readBytes().contentEquals(passport.readBytes()))
        assertTrue((nadia["signatureUrl"] as String).isNotEmpty())
        // The save also writes the member under all_members with the same key.
        assertEquals("Nadia", TestSupport.valueAt("all_members/$key/displayName"))

        val closed = activity.tap("Alice") // a photo picked here is not saved: the dialog closes first
        TestSupport.pickCropAndEdit(activity, closed.findViewById(R.id.cardProfile)!!)
        closed.dismiss()
        // A members entry that shares Pat's name but carries another uid. The assertion after the
        // edit checks that this entry is not matched and rewritten by name alone.
        FirebaseDatabase.getInstance().getReference("members/t1").setValue(mapOf("name" to "Pat", "amount" to 0, "uid" to "another-pat"))
        val edit = activity.tap("Pat")
        // Tapping a member as admin opens the edit form, titled for editing and filled from the
        // record.
        assertEquals(activity.getString(R.string.dialog_edit_member_title), edit.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        assertEquals("Pat", edit.findViewById<TextView>(R.id.etName)!!.text.toString())
        edit.findViewById<AutoCompleteTextView>(R.id.etStatus)!!.setText("approved", false)
        edit.findViewById<View>(R.id.btnSave)!!.performClick()
        // Pat was pending, so no all_members entry existed; approving Pat creates it, which marks
        // the save as done.
        TestSupport.waitFor { TestSupport.valueAt("all_members/pat") != null }
        assertEquals("approved", TestSupport.valueAt("users/pat/status"))
        assertEquals("another-pat", TestSupport.valueAt("members/t1/uid")) // the namesake's entry stays theirs
        // Pat had no photo, and the photo picked in the dismissed Alice dialog does not carry
        // over, so an empty photoUrl is stored.
        assertEquals("", TestSupport.valueAt("users/pat/photoUrl"))
        // The list now holds the new Nadia and the edited Pat, still without the admin Zed.
        assertEquals(listOf("Alice", "Nadia", "Pat"), activity.names())

        // Delete asks for confirmation first; the positive button of that AppCompat AlertDialog
        // confirms it.
        activity.tap("Pat").findViewById<View>(R.id.btnDelete)!!.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // Deleting removes both users/pat and all_members/pat, and the row leaves the list.
        TestSupport.waitFor { TestSupport.valueAt("users/pat") == null }
        assertEquals(listOf("Alice", "Nadia"), activity.names())
        assertEquals(null, TestSupport.valueAt("all_members/pat"))
    }

    @Test
    fun anEditedPhotoReturningToARecreatedScreenIsTakenWithoutACrash() {
        ConfiguredAdmin.signIn()
        val controller = Robolectric.buildActivity(MembersActivity::class.java).setup()
        val shadow = shadowOf(controller.get())
        val picked = Uri.fromFile(TestSupport.pngFile(File(controller.get().cacheDir, "picked.png")))
        controller.get().findViewById<View>(R.id.fabAddMember)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cardProfile)!!.performClick()
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        // The crop result reuses the picked URI as its output, which leads to the editor being
        // started.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, picked))
        // The editor intent is kept before recreating, because the new activity instance has no
        // record of the intent its predecessor started.
        val editor = shadow.nextStartedActivityForResult.intent
        controller.recreate() // e.g. the device turned while the editor was open
        // The edited image arrives at the new instance, whose add-member dialog from before no
        // longer exists.
        shadowOf(controller.get()).receiveResult(editor, Activity.RESULT_OK, Intent().putExtra("edited_image_uri", picked))
    }
}
