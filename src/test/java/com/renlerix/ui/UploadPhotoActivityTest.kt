/*
 * Checks UploadPhotoActivity, which collects a passport photo and a drawn signature and stores
 * them on the user's record as cardImageUrl and a Base64 signature. The first test goes through
 * the refusals in order. It then answers the picker, answers the uCrop activity and draws on the
 * dialog's SignatureView before saving. The second test checks that values already stored survive
 * a save that brings nothing new. Activity results are fed in through the Robolectric shadow, and
 * each save is awaited by polling until the activity finishes.
 */
package com.renlerix.ui

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import com.renlerix.R
import com.renlerix.TestSupport
import com.renlerix.utils.SignatureView
import com.yalantis.ucrop.UCrop
import java.io.File
import java.net.URL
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
class UploadPhotoActivityTest {
    @Before
    fun setUp() = TestSupport.reset()

    /** Opened as the ID card screen's upload button opens it. */
    private fun open(): UploadPhotoActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), UploadPhotoActivity::class.java)
        val activity = Robolectric.buildActivity(UploadPhotoActivity::class.java, intent).setup().get()
        TestSupport.idle()
        return activity
    }

    /** Draws a stroke on the signature pad and presses Done. */
    private fun drawSignature(activity: UploadPhotoActivity) {
        activity.findViewById<View>(R.id.btnDrawSignature)!!.performClick()
        // The pad sits in a dialog window, not in the activity layout, so it is searched from that
        // window's decor view.
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        val pad = TestSupport.find(root, SignatureView::class.java)!!
        val t = SystemClock.uptimeMillis()
        // A down, a move and an up at y 20, sharing one down time, make a single stroke from x 10
        // to x 120, so the pad has ink to export.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 120f)) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 20f, 0))
        }
        // Done is found among the dialog's buttons by its label.
        TestSupport.find(root, Button::class.java) { it.text == "Done" }!!.performClick()
    }

    @Test
    fun passportPhotoAndSignatureAreSavedAndRefusedWithoutBoth() {
        val uid = TestSupport.createUser()
        val activity = open()
        val shadow = shadowOf(activity)

        // Nothing has been chosen yet, and the photo is the first thing checked.
        activity.findViewById<View>(R.id.btnSaveAll)!!.performClick()
        assertEquals("Please select a passport photo", ShadowToast.getTextOfLatestToast())

        // A small PNG in the cache is the picked image. Its bytes are compared with the upload at
        // the end.
        val photo = TestSupport.pngFile(File(activity.cacheDir, "passport.png"), 0x123456)
        activity.findViewById<View>(R.id.btnUploadPassport)!!.performClick()
        // Answers the picker with the file's URI, after which the activity starts uCrop for a
        // result.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val crop = shadow.nextStartedActivityForResult.intent
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.component!!.className)
        // uCrop hands back its output through EXTRA_OUTPUT_URI. The same file is returned so the
        // upload can be compared byte for byte.
        shadow.receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(photo)))
        assertNotNull(activity.findViewById<android.widget.ImageView>(R.id.ivPassportPreview)!!.drawable)

        activity.findViewById<View>(R.id.btnSaveAll)!!.performClick()
        assertEquals("Please provide your signature", ShadowToast.getTextOfLatestToast())
        // With a photo but no signature the save is refused and nothing is written.
        assertNull(TestSupport.valueAt("users/$uid/cardImageUrl"))

        drawSignature(activity)
        activity.findViewById<View>(R.id.btnSaveAll)!!.performClick()
        // Saving uploads and writes, then finishes the activity, so the test waits for
        // isFinishing.
        TestSupport.waitFor("save") { activity.isFinishing }
        assertEquals(activity.getString(R.string.toast_upload_photo_success), ShadowToast.getTextOfLatestToast())
        assertTrue(URL(TestSupport.valueAt("users/$uid/cardImageUrl") as String).readBytes().contentEquals(photo.readBytes()))
        val signature = Base64.decode(TestSupport.valueAt("users/$uid/signature") as String, Base64.DEFAULT)
        // The stored signature decodes from Base64 into a bitmap.
        assertNotNull(BitmapFactory.decodeByteArray(signature, 0, signature.size))
    }

    @Test
    fun aSavedPhotoAndSignatureAreKeptWhenSavingAgain() {
        // This user already has a card image URL and a signature.
        val uid = TestSupport.createUser(extra = mapOf("cardImageUrl" to "http://photos.test/card.png", "signature" to "c2lnbmF0dXJl"))
        // Creating and destroying an instance at once and then idling lets any late callback for
        // users/{uid} run. The record must still hold its values afterwards.
        Robolectric.buildActivity(UploadPhotoActivity::class.java).create().destroy() // closed before users/{uid} is read
        TestSupport.idle()
        val activity = open()
        // Saving with nothing new picked is accepted, and the stored photo and signature stay as
        // they were.
        activity.findViewById<View>(R.id.btnSaveAll)!!.performClick()
        TestSupport.waitFor("save") { activity.isFinishing }
        assertEquals("http://photos.test/card.png", TestSupport.valueAt("users/$uid/cardImageUrl"))
        assertEquals("c2lnbmF0dXJl", TestSupport.valueAt("users/$uid/signature"))
    }
}
