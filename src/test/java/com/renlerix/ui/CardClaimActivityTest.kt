/*
 * Robolectric tests of the ID card screen. Each one starts from a reset backend, with the
 * Choreographer paused and biometrics reporting no screen lock. A test seeds a member under
 * users/{uid}, and often values under app_settings, then opens CardClaimActivity through open().
 * open() builds the activity, moves the main looper's clock and, unless told otherwise, polls
 * until the screen has chosen its locked countdown or its ready state. Frames only arrive when the
 * clock moves, so every check after a database write or click comes after a tick or a wait.
 */
package com.renlerix.ui

import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.R
import com.renlerix.TestSupport
import com.renlerix.utils.CloudinaryHelper
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CardClaimActivityTest {
    /**
     * Both properties are getters, so each use fetches the current run's application and database
     * instead of keeping one from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = FirebaseDatabase.getInstance().reference

    @Before
    fun setUp() {
        TestSupport.reset()
        // The card's animations never end: frames then come only as the clock moves (idleFor), not on every idle().
        ShadowChoreographer.setPaused(true)
        biometrics().setCanAuthenticate(false) // no biometric or screen lock set up, unless a test says so
    }

    /**
     * The shadow behind the platform BiometricManager; setCanAuthenticate on it decides whether
     * the screen sees a lock to verify.
     */
    private fun biometrics() = Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java))

    /** Runs the main looper with the clock moving: the screen's frames lift the looper's layout barrier. */
    private fun tick(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Opened as the profile's "ID card" button opens it; [settled]: until app_settings has decided locked or ready. */
    private fun open(settled: Boolean = true): CardClaimActivity {
        // setup() drives create, start and resume, so the screen's listeners are attached before
        // the first tick.
        val activity = Robolectric.buildActivity(CardClaimActivity::class.java, Intent(app, CardClaimActivity::class.java)).setup().get()
        tick()
        // Each step moves the clock 20 ms and stops once either end state is visible; settled =
        // false skips this wait for a screen that must stay hidden.
        if (settled) TestSupport.waitFor("card settings") { tick(20); activity.shown(R.id.layoutLocked) || activity.shown(R.id.tvCardReadyDesc) }
        return activity
    }

    private fun CardClaimActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun CardClaimActivity.shown(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

    /**
     * The extra entries are added after the defaults, so a key in extra replaces its default, as
     * the empty cardImageUrl in the no-photo test does.
     */
    private fun member(extra: Map<String, Any> = emptyMap()) = TestSupport.createUser(
        name = "Rahim Uddin",
        extra = mapOf("bloodGroup" to "B+", "address" to "Dhaka", "dob" to "০১/০২/১৯৯০", "phone" to "017", "cardImageUrl" to "http://photos.test/card.png") + extra
    )

    @Test
    fun withNoScreenLockTheCardOpensWithLiveDataOrItsOfflineCopy() {
        val uid = member()
        val activity = open()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.contentScroll)!!.visibility)
        assertEquals("Rahim Uddin", activity.text(R.id.tvIdCardName))
        assertEquals(activity.getString(R.string.label_blood_param, "B+"), activity.text(R.id.tvCardBlood))
        assertEquals("Dhaka", activity.text(R.id.tvCardAddress))
        // The stored dob string differs from this text, so the card converts the date before
        // showing it.
        assertEquals("01/02/1990", activity.text(R.id.tvCardDOB))
        // Only checks that a QR image was set on the back, not what it encodes.
        assertNotNull(activity.findViewById<ImageView>(R.id.ivBackQRCode)!!.drawable)

        // Live: a change to users/{uid} shows at once
        db.child("users").child(uid).child("address").setValue("Sylhet")
        tick()
        assertEquals("Sylhet", activity.text(R.id.tvCardAddress))

        // Offline: when users/{uid} can't be read, the last copy is shown
        db.child("users").child(uid).removeValue()
        tick()
        // A fresh activity: its address is the live edit from above, not the seeded one, so the
        // kept copy follows live updates.
        val offline = open()
        assertEquals("Rahim Uddin", offline.text(R.id.tvIdCardName))
        assertEquals("Sylhet", offline.text(R.id.tvCardAddress))
        assertEquals(offline.getString(R.string.label_blood_param, "B+"), offline.text(R.id.tvCardBlood))
    }

    @Test
    fun withAScreenLockTheCardStaysHiddenUntilVerified() {
        member()
        biometrics().setCanAuthenticate(true)
        // Not settled, since with a lock the screen waits for verification and no end state may
        // appear.
        val activity = open(settled = false)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.contentScroll)!!.visibility)
    }

    @Test
    fun whileTheUnlockTimeLiesAheadTheCardCountsDown() {
        member()
        // 1 day, 1 hour, 1 minute and 30 seconds ahead
        db.child("app_settings").child("card_unlock_timestamp").setValue(System.currentTimeMillis() + 90_090_000)
        val activity = open()
        assertEquals(true, activity.shown(R.id.layoutLocked))
        // 90 090 000 ms is 90 090 s: 86 400 s make one day, 3 600 s one hour, and the last 90 s
        // one minute and 30 seconds, so days, hours and minutes all read 01.
        assertEquals(listOf("01", "01", "01"), listOf(R.id.tvDays, R.id.tvHours, R.id.tvMinutes).map { activity.text(it) })
        // Seconds are checked within 20..30 because real time passes between writing the timestamp
        // and reading the text.
        assertEquals(true, activity.text(R.id.tvSeconds).toInt() in 20..30)
        assertEquals(false, activity.shown(R.id.btnDownloadCard))
        assertEquals(false, activity.shown(R.id.btnGoToUpload))

        // The countdown reads the real clock
        val end = System.currentTimeMillis() + 2_000
        db.child("app_settings").child("card_unlock_timestamp").setValue(end)
        val soon = open()
        assertEquals(true, soon.shown(R.id.layoutLocked))
        // A real sleep, because the countdown compares against System.currentTimeMillis, which
        // moving the looper clock never advances; the 50 ms margin lands just past the end.
        Thread.sleep(end - System.currentTimeMillis() + 50)
        // The clock tick then lets the countdown's next update run and switch the screen to ready.
        tick(1_000)
        assertEquals(false, soon.shown(R.id.layoutLocked))
        assertEquals(true, soon.shown(R.id.tvCardReadyDesc))
        assertEquals(true, soon.shown(R.id.btnDownloadCard))
        assertEquals(true, soon.shown(R.id.btnAddToHome))
    }

    @Test
    fun theCardIsSavedPinnedPrintedAndLeadsToThePhotoUpload() {
        member()
        db.child("app_settings").child("pdf_print_enabled").setValue(false)
        val activity = open()
        assertEquals(false, activity.shown(R.id.btnDownloadPdf))

        activity.findViewById<View>(R.id.btnDownloadCard)!!.performClick()
        assertEquals(activity.getString(R.string.toast_card_saved_both), ShadowToast.getTextOfLatestToast())
        // Each insert into the content resolver is one saved image; the fourth
        // underscore-separated part of its _display_name is the side, Front then Back.
        val saved = shadowOf(activity.contentResolver).insertStatements.map { it.contentValues.getAsString("_display_name") }
        assertEquals(listOf("Front", "Back"), saved.map { it.split("_")[3] })

        activity.findViewById<View>(R.id.btnAddToHome)!!.performClick()
        // single() fails if no shortcut or more than one is pinned.
        val shortcut = app.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        assertEquals("mkf_id_card", shortcut.id)
        assertEquals(CardClaimActivity::class.java.name, shortcut.intent!!.component!!.className)

        activity.findViewById<View>(R.id.btnGoToUpload)!!.performClick()
        assertEquals(UploadPhotoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        db.child("app_settings").child("pdf_print_enabled").setValue(true)
        // A new screen reads the changed pdf_print_enabled setting when it opens.
        val printable = open()
        assertEquals(true, printable.shown(R.id.btnDownloadPdf)) // (PdfDocument itself has no host implementation here)
    }

    @Test
    fun withoutACardPhotoTheActionsAskForItFirst() {
        member(mapOf("cardImageUrl" to ""))
        val activity = open()
        activity.findViewById<View>(R.id.btnDownloadCard)!!.performClick()
        assertEquals(activity.getString(R.string.toast_upload_photo_first), ShadowToast.getTextOfLatestToast())
        activity.findViewById<View>(R.id.btnAddToHome)!!.performClick()
        assertEquals(activity.getString(R.string.toast_upload_photo_first), ShadowToast.getTextOfLatestToast())
        // The photo check runs before pinning, so no shortcut is left behind.
        assertEquals(0, app.getSystemService(ShortcutManager::class.java).pinnedShortcuts.size)
    }

    @Test
    fun theSignatureSavedByEitherScreenIsTheOneTheCardShows() {
        val uid = member()
        // MembersActivity writes the whole node (model User), with an uploaded signature under "signatureUrl"
        val png = TestSupport.pngFile(File(app.cacheDir, "sig.png"), 0x000000)
        var url: String? = null
        CloudinaryHelper.uploadImage(android.net.Uri.fromFile(png)) { url = it }
        TestSupport.waitFor("upload") { url != null }
        // setValue on the whole node replaces it, dropping the seeded blood group, address and
        // other fields; only these four remain.
        db.child("users").child(uid).setValue(mapOf("uid" to uid, "displayName" to "Rahim Uddin", "signatureUrl" to url!!, "cardImageUrl" to "http://photos.test/card.png"))
        val activity = open()
        val signature = activity.findViewById<ImageView>(R.id.ivSignature)!!
        // The image is set asynchronously after the upload's URL is fetched, so the test ticks
        // until a drawable appears.
        TestSupport.waitFor("signature image") { tick(20); signature.drawable != null }
        assertEquals(1.0f, signature.alpha)

        // UploadPhotoActivity writes a Base64 PNG under "signature", which the card shows first
        val drawn = TestSupport.pngFile(File(app.cacheDir, "drawn.png"), 0xFF0000).readBytes()
        db.child("users").child(uid).child("signature").setValue(android.util.Base64.encodeToString(drawn, android.util.Base64.DEFAULT))
        tick()
        // A red top-left pixel shows that the image decoded from signature replaced the one loaded
        // from signatureUrl.
        assertEquals(Color.RED, (signature.drawable as BitmapDrawable).bitmap.getPixel(0, 0))
    }

    @Test
    fun theCardsEndlessAnimationsEndWithTheScreen() {
        member()
        // Kept as a controller rather than going through open(), so the test can drive pause, stop
        // and destroy itself.
        val screen = Robolectric.buildActivity(CardClaimActivity::class.java, Intent(app, CardClaimActivity::class.java)).setup()
        tick(500)
        val outline = screen.get().findViewById<MaterialCardView>(R.id.mcvUserPhotoOutline)!!
        val hologram = screen.get().findViewById<ImageView>(R.id.ivHologram)!!
        screen.pause().stop().destroy()
        // Snapshot taken after destroy; if any animator were still running, another second of
        // frames would change one of these values.
        val before = listOf(outline.strokeWidth, outline.strokeColor, hologram.alpha)
        tick(1_000)
        assertEquals(before, listOf(outline.strokeWidth, outline.strokeColor, hologram.alpha))
    }
}
