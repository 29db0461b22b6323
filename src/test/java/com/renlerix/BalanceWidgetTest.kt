/*
 * Builds the balance widget through Robolectric's app-widget shadow after seeding members entries,
 * then reads its three text views. The first test checks the club balance, the last created user's
 * own paid total and badge, and that a tap opens MainActivity. The second test checks the texts
 * shown when nobody is signed in.
 */
package com.renlerix

import android.appwidget.AppWidgetManager
import android.widget.TextView
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.widget.BalanceWidget
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BalanceWidgetTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSupport.reset()

    /**
     * Creating the widget runs its provider, and idling lets pending work finish before the view
     * is read.
     */
    private fun widgetTexts(): Pair<android.view.View, List<String>> {
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        val id = manager.createWidget(BalanceWidget::class.java, R.layout.widget_balance)
        TestSupport.idle()
        val view = manager.getViewFor(id)
        return view to listOf(R.id.widgetTotalBalance, R.id.widgetMyDonation, R.id.widgetBadge).map { view.findViewById<TextView>(it)!!.text.toString() }
    }

    @Test
    fun widgetShowsTheBalanceAndMyBadgeAndOpensTheApp() {
        val other = TestSupport.createUser()
        val me = TestSupport.createUser()
        val members = FirebaseDatabase.getInstance().reference.child("members")
        members.push().setValue(mapOf("name" to "Me", "uid" to me, "amount" to 250, "status" to "Paid"))
        members.push().setValue(mapOf("name" to "Me", "uid" to me, "amount" to 100, "status" to "Due"))
        members.push().setValue(mapOf("name" to "Other", "uid" to other, "amount" to 300, "status" to "Paid"))
        val (view, texts) = widgetTexts()
        // The paid entries sum to 250 + 300 = 550, and the due 100 is left out. My own paid total
        // is 250, which BadgeHelper rates silver.
        assertEquals(listOf("৳ 550", "৳ 250", "Silver Member"), texts)

        view.findViewById<TextView>(R.id.widgetTotalBalance)!!.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun signedOutWidgetAsksToLogIn() {
        assertEquals(listOf("৳ --", "Login", "Not logged in"), widgetTexts().second)
    }
}
