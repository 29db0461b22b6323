/*
 * Opens the app's launcher activity once under Robolectric, after pointing renlerix.cloudinary.url
 * and renlerix.ip.url at the servers that CloudinaryStandIn and IpLookupStandIn start. It then
 * walks the view tree to print visible text, and draws the window into a PNG. The screen size
 * comes from the Config qualifiers, so the picture is 360 by 640 dp at xhdpi.
 */
package com.renlerix

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.CloudinaryStandIn
import standin.IpLookupStandIn

/**
 * The start command (README): opens the app as its launcher does, with Robolectric as the host, prints what
 * the screen shows and saves a screenshot to target/start-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        // The properties are set before the application starts any activity, so the screen sees
        // these addresses from the start.
        System.setProperty("renlerix.cloudinary.url", CloudinaryStandIn.start())
        System.setProperty("renlerix.ip.url", IpLookupStandIn.start())
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent comes from the manifest; the !! fails if the package declares no
        // launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        // Lets work posted during start-up run before the screen is read.
        shadowOf(Looper.getMainLooper()).idle()

        val root = activity.window.decorView
        println("== ${activityClass.simpleName} ==")
        printTexts(root)
        // The bitmap takes the decor view's laid-out size; createBitmap throws on a zero width or
        // height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The relative path resolves against the working directory; writing throws
        // FileNotFoundException if target does not exist there.
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        // A view that is not VISIBLE is skipped together with its whole subtree, whether it is
        // INVISIBLE or GONE.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            val text = view.text?.toString().orEmpty()
            val hint = (view as? EditText)?.hint?.toString().orEmpty()
            // An EditText with no text prints its hint in brackets instead, so empty fields still
            // show what they ask for.
            if (text.isNotBlank()) println(text) else if (hint.isNotBlank()) println("[$hint]")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
