/*
 * Drives the contact and privacy screens in Robolectric. Each contact card is clicked, and the
 * intent the screen starts is checked for its action and target. The developer card's dialog is
 * opened, used and closed. The privacy screen is checked for its title, its policy text and that
 * the up button finishes it.
 */
package com.renlerix

import android.content.Intent
import android.widget.TextView
import com.renlerix.ui.ContactActivity
import com.renlerix.ui.PrivacyActivity
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ContactPrivacyTest {
    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun contactOpensWhatsAppEmailFacebookAndTheDevelopersCard() {
        val activity = Robolectric.buildActivity(ContactActivity::class.java).setup().get()
        val shadow = shadowOf(activity)
        // Clicks a view and returns the next intent the activity started.
        fun click(id: Int): Intent = activity.findViewById<android.view.View>(id)!!.performClick().let { shadow.nextStartedActivity }
        // The expected links carry the default message URL-encoded as UTF-8, so changing that
        // string changes the links too.
        val text = URLEncoder.encode(activity.getString(R.string.whatsapp_msg_default), "UTF-8")
        // The title comes from the contact dialog's title string.
        assertEquals(activity.getString(R.string.dialog_contact_title), activity.supportActionBar!!.title)

        assertEquals("https://api.whatsapp.com/send?phone=8801700000001&text=$text", click(R.id.cardAdmin).dataString)
        assertEquals("https://api.whatsapp.com/send?phone=8801700000002&text=$text", click(R.id.cardModerator).dataString)
        click(R.id.cardEmail).let { assertEquals(Intent.ACTION_SENDTO, it.action); assertEquals("mailto:contact@charity.example", it.dataString) }
        // Only the group-page prefix is checked, not the group itself.
        click(R.id.cardFacebook).let { assertEquals(Intent.ACTION_VIEW, it.action); assertTrue(it.dataString!!.startsWith("https://www.facebook.com/groups/")) }

        activity.findViewById<android.view.View>(R.id.cardDeveloper)!!.performClick()
        // The developer card opens a dialog, taken here as the latest one shown.
        val card = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.developer_name), card.findViewById<TextView>(R.id.tvDevName)!!.text.toString())
        card.findViewById<android.view.View>(R.id.cardDevPhone)!!.performClick()
        shadow.nextStartedActivity.let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:8801700000003", it.dataString) }
        card.findViewById<android.view.View>(R.id.cardDevEmail)!!.performClick()
        assertEquals("mailto:developer@renlerix.example", shadow.nextStartedActivity.dataString)
        card.findViewById<android.view.View>(R.id.cardDevWhatsApp)!!.performClick()
        // Checks the number but not the message text.
        assertTrue(shadow.nextStartedActivity.dataString!!.startsWith("https://api.whatsapp.com/send?phone=8801700000003&text="))
        card.findViewById<android.view.View>(R.id.btnCloseDev)!!.performClick()
        assertFalse(card.isShowing)
    }

    @Test
    fun privacyShowsThePolicyAndUpCloses() {
        val activity = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.menu_privacy_policy), activity.supportActionBar!!.title)
        val policy = activity.findViewById<TextView>(R.id.tvPrivacyText)!!.text.toString()
        assertEquals(activity.getString(R.string.privacy_policy_text), policy)
        // The up arrow arrives as the android.R.id.home menu item.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }
}
