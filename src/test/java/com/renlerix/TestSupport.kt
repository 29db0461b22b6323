package com.renlerix

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.robolectric.Shadows.shadowOf
import standin.CloudinaryStandIn
import standin.IpLookupStandIn

/** What the tests share: an empty database and signed-out state, stand-in servers, waiting for callbacks. */
object TestSupport {
    private var count = 0

    fun reset() {
        System.setProperty("renlerix.cloudinary.url", CloudinaryStandIn.start())
        System.setProperty("renlerix.ip.url", IpLookupStandIn.start())
        FirebaseAuth.getInstance().signOut()
        FirebaseDatabase.getInstance().reference.removeValue()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (work on other threads may be involved), or fails after 10 s. */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    /** A finger's press and release on [view], for what listens to touches rather than clicks. */
    fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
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
        auth.signOut()
        auth.createUserWithEmailAndPassword(email, password)
        waitFor("sign-up") { auth.currentUser?.email == email }
        val uid = auth.currentUser!!.uid
        FirebaseDatabase.getInstance().reference.child("users").child(uid).setValue(
            mapOf("uid" to uid, "displayName" to name, "email" to email, "status" to status, "role" to role) + extra
        )
        idle()
        return uid
    }

    /** The value at [path] in the database, read through the app's database API. */
    fun valueAt(path: String): Any? {
        var result: Any? = null
        var done = false
        FirebaseDatabase.getInstance().getReference(path).get().addOnSuccessListener { result = it.value; done = true }
        waitFor("read of $path") { done }
        return result
    }

    /** Writes a small real PNG image to [file] (for pick, crop and upload paths). */
    fun pngFile(file: File, rgb: Int = 0x2E7D32): File {
        val image = BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 4) for (y in 0 until 4) image.setRGB(x, y, rgb)
        ImageIO.write(image, "png", file)
        return file
    }
}
