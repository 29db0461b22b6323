/*
 * Shared state for the tests: the count field, two system properties, and the FirebaseAuth and
 * FirebaseDatabase singletons. Each test calls reset first, then builds data with createUser,
 * account or direct writes. waitFor is the polling loop that createUser and valueAt rely on,
 * because database and auth callbacks arrive on the main looper after work on other threads.
 * pickCropAndEdit answers the three results a photo change needs, in the order a screen requests
 * them.
 */
package com.renlerix

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.ui.PhotoEditorActivity
import com.renlerix.utils.CloudinaryHelper
import com.yalantis.ucrop.UCrop
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.CloudinaryStandIn
import standin.IpLookupStandIn

/** What the tests share: an empty database and signed-out state, stand-in servers, waiting for callbacks. */
object TestSupport {
    /**
     * Combined with nanoTime in freshEmail, the counter keeps addresses distinct within one run.
     */
    private var count = 0

    fun reset() {
        // The property is set before CloudinaryHelper.init, so init runs with the new address
        // already in place.
        System.setProperty("renlerix.cloudinary.url", CloudinaryStandIn.start())
        CloudinaryHelper.init(RuntimeEnvironment.getApplication())
        System.setProperty("renlerix.ip.url", IpLookupStandIn.start())
        FirebaseAuth.getInstance().signOut()
        // Removes the whole tree from the root; the idle that follows delivers the change to any
        // listeners.
        FirebaseDatabase.getInstance().reference.removeValue()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (work on other threads may be involved), or fails after 10 s. */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        // For example, a condition that becomes true on the third poll returns after about 20 ms
        // of sleeping. When the 10 s pass, check throws IllegalStateException naming what was
        // awaited.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // The sleep lets other threads progress between polls of the looper.
            Thread.sleep(10)
        }
    }

    /** A finger's press and release on [view], for what listens to touches rather than clicks. */
    fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        // Both events share one time and the point (1, 1), just inside the view's top-left corner.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 1f, 1f, 0))
        idle()
    }

    fun freshEmail() = "member${++count}_${System.nanoTime()}@club.test"

    /** Creates an account through the app's auth with its users/{uid} record, and leaves it signed in. */
    fun createUser(
        email: String = freshEmail(), password: String = "secret123", name: String = "Test Member",
        status: String = "approved", role: String = "member", extra: Map<String, Any> = emptyMap()
    ): String {
        val auth = FirebaseAuth.getInstance()
        // Signing out first, with a wait that matches this email, ensures that an earlier session
        // cannot satisfy the wait.
        auth.signOut()
        auth.createUserWithEmailAndPassword(email, password)
        waitFor("sign-up") { auth.currentUser?.email == email }
        val uid = auth.currentUser!!.uid
        // The record write is not awaited; the idle only delivers the events it has already caused
        // locally.
        FirebaseDatabase.getInstance().reference.child("users").child(uid).setValue(
            mapOf("uid" to uid, "displayName" to name, "email" to email, "status" to status, "role" to role) + extra
        )
        idle()
        return uid
    }

    class Account(val email: String, val uid: String, val name: String, val photo: String)

    /** An approved account as registration leaves it: users/{uid} and the auth profile's name and photo; signed in. */
    fun account(name: String, role: String = "member", status: String = "approved", photo: String = ""): Account {
        val email = freshEmail()
        /**
         * photoUrl is always written, as "" when no photo is given.
         */
        val uid = createUser(email = email, name = name, role = role, status = status, extra = mapOf("photoUrl" to photo))
        val profile = UserProfileChangeRequest.Builder().setDisplayName(name)
        /**
         * An empty photo leaves the auth profile's photo unset instead of parsing "".
         */
        if (photo.isNotEmpty()) profile.setPhotoUri(Uri.parse(photo))
        /**
         * The profile update is not awaited before returning.
         */
        FirebaseAuth.getInstance().currentUser!!.updateProfile(profile.build())
        return Account(email, uid, name, photo)
    }

    /** The value at [path] in the database, read through the app's database API. */
    fun valueAt(path: String): Any? {
        var result: Any? = null
        var done = false
        // get is asynchronous, so the listener fills result and done. Only success is handled, so
        // a failed read ends in waitFor's timeout.
        FirebaseDatabase.getInstance().getReference(path).get().addOnSuccessListener { result = it.value; done = true }
        waitFor("read of $path") { done }
        return result
    }

    /** Writes a small real PNG image to [file] (for pick, crop and upload paths). */
    fun pngFile(file: File, rgb: Int = 0x2E7D32): File {
        val image = BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB)
        // Fills all 16 pixels with rgb, so images with different rgb values differ in their bytes.
        for (x in 0 until 4) for (y in 0 until 4) image.setRGB(x, y, rgb)
        ImageIO.write(image, "png", file)
        return file
    }

    /**
     * Taps [photo] and answers as the picker, uCrop and PhotoEditorActivity do: the picked image is cropped, and the
     * editor returns another image, the one returned here, which the screen is to upload.
     */
    fun pickCropAndEdit(activity: Activity, photo: View): File {
        val shadow = shadowOf(activity)
        val picked = Uri.fromFile(pngFile(File(activity.cacheDir, "picked.png")))
        val edited = pngFile(File(activity.cacheDir, "edited.png"), 0xFF0000)
        photo.performClick()
        // Answers the picker's request with the picked file, which makes the screen start uCrop.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        val crop = shadow.nextStartedActivityForResult.intent
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.component!!.className)
        // The crop result names the picked file itself as the output, which makes the screen start
        // the editor.
        shadow.receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, picked))
        val editor = shadow.nextStartedActivityForResult.intent
        assertEquals(PhotoEditorActivity::class.java.name, editor.component!!.className)
        // When the editor receives a source_uri, it must be the picked file.
        editor.getParcelableExtra<Uri>("source_uri")?.let { assertEquals(picked, it) } // the pick, to crop again (ProfileActivity passes none)
        shadow.receiveResult(editor, Activity.RESULT_OK, Intent().putExtra("edited_image_uri", Uri.fromFile(edited)))
        // Drains the started-activity queue, so later nextStartedActivity calls see only newer
        // starts.
        while (shadow.nextStartedActivity != null) Unit // the picker, crop and editor intents
        return edited
    }

    /** Measures and lays out [rv] on a 1080 x 4000 screen, so that its rows are bound. */
    fun layout(rv: RecyclerView) {
        idle()
        // EXACTLY specs fix the size at 1080 x 4000 regardless of the layout parameters.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
    }

    /** The first view under [root] of [type] that passes [test]. */
    fun <T : View> find(root: View, type: Class<T>, test: (T) -> Boolean = { true }): T? =
        if (type.isInstance(root) && test(type.cast(root)!!)) type.cast(root)
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type, test) } }
}
