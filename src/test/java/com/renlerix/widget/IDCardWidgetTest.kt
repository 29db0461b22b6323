/*
 * Checks that the home-screen ID card widget shows the card image the card screen renders and
 * opens that screen when tapped. Setup pauses the Choreographer and tells the biometric shadow
 * that authentication is unavailable, so CardClaimActivity shows the card at once. The test
 * registers a widget in the shadow AppWidgetManager, then runs the card screen until it writes the
 * per-user front image file. It delivers an update broadcast to the provider and compares the
 * width of the widget's bitmap with the width of the front card view.
 */
package com.renlerix.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.renlerix.R
import com.renlerix.TestSupport
import com.renlerix.ui.CardClaimActivity
import java.io.File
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IDCardWidgetTest {
    @Before
    fun setUp() {
        TestSupport.reset()
        ShadowChoreographer.setPaused(true) // the card screen's endless animations
        val biometrics = RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)
        Shadow.extract<ShadowBiometricManager>(biometrics).setCanAuthenticate(false) // no screen lock: the card opens directly
    }

    @Test
    fun afterAnUnlockTheWidgetShowsTheCardAndOpensTheCardScreen() {
        val app = RuntimeEnvironment.getApplication()
        val uid = TestSupport.createUser(extra = mapOf("cardImageUrl" to "http://photos.test/card.png"))
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(IDCardWidgetProvider::class.java, R.layout.widget_id_card)
        // The front image is a per-uid file in filesDir, and it exists only after the card screen
        // draws it.
        val front = File(app.filesDir, "widget_front_$uid.png")
        assertTrue(!front.exists()) // the placeholder until a card is drawn

        val card = Robolectric.buildActivity(CardClaimActivity::class.java, Intent(app, CardClaimActivity::class.java)).setup().get()
        // Each poll advances the main looper by 50 ms so loading and drawing move forward until
        // the file appears.
        TestSupport.waitFor("card images") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); front.exists() }
        // Robolectric keeps widgets per Context, and the card screen asks from its own (language) context:
        // the update reaches this widget as the system's update broadcast.
        IDCardWidgetProvider().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        // The widget's ImageView holds a bitmap as wide as the front card view, so the card was
        // drawn at the view's size.
        val shown = widgets.getViewFor(id).findViewById<ImageView>(R.id.ivWidgetCard)!!.drawable as BitmapDrawable
        assertEquals(card.findViewById<View>(R.id.mcvFrontCard)!!.width, shown.bitmap.width)

        // The launch button starts CardClaimActivity from the application context.
        widgets.getViewFor(id).findViewById<View>(R.id.btnWidgetLaunch)!!.performClick()
        assertEquals(CardClaimActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
