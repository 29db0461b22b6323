/*
 * Tests the donation screens against the test database. The screens covered are my-donations
 * totals and levels, the payment numbers and copy button, the submit form's checks and saved
 * record, and the history list with its empty state. Each test seeds data through
 * FirebaseDatabase, opens a screen with open and reads views by id. open idles until pending work
 * has run. Lists are read through rows, which lays out the RecyclerView first so every position
 * has a view holder.
 */
package com.renlerix

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.ui.DonateActivity
import com.renlerix.ui.DonationHistoryActivity
import com.renlerix.ui.MyDonationsActivity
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DonationsTest {
    private val db get() = FirebaseDatabase.getInstance().reference
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSupport.reset()

    /**
     * setup takes the activity through create, start and resume before the idle.
     */
    private fun <T : android.app.Activity> open(c: Class<T>, intent: Intent = Intent(app, c)): T =
        Robolectric.buildActivity(c, intent).setup().get().also { TestSupport.idle() }

    private fun android.app.Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun rows(rv: RecyclerView, id: Int): List<String> {
        TestSupport.layout(rv)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(id)!!.text.toString() }
    }

    @Test
    fun myDonationsShowMyPaidEntriesTheirTotalAndMyLevel() {
        val other = TestSupport.createUser()
        val me = TestSupport.createUser(name = "Rina Akter")
        fun entry(uid: String, name: String, amount: Int, status: String = "Paid") =
            db.child("members").push().setValue(mapOf("name" to name, "amount" to amount, "status" to status, "date" to "01 Mar 2024", "uid" to uid))
        // Expected total: 300 (my uid) + 250 (no uid, but the name equals my profile name) = 550,
        // which is gold. The due 100 and the other user's 1000 don't count.
        entry(me, "Rina", 300); entry("", "Rina Akter", 250); entry(me, "Rina", 100, "Due"); entry(other, "Someone", 1000)
        val screen = open(MyDonationsActivity::class.java)
        assertEquals("৳ 550", screen.text(R.id.tvTotalDonation))
        assertEquals("Gold Member", screen.text(R.id.tvLevelBadge))
        // The 250 entry is expected first even though it was pushed after the 300 one.
        assertEquals(listOf("৳ 250", "৳ 300"), rows(screen.findViewById(R.id.rvMyDonations)!!, R.id.tvAmount))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tvEmpty)!!.visibility)

        // A new user with no entries, for the empty state.
        TestSupport.createUser(name = "Newcomer")
        val empty = open(MyDonationsActivity::class.java)
        assertEquals(listOf("৳ 0", "New Member"), listOf(empty.text(R.id.tvTotalDonation), empty.text(R.id.tvLevelBadge)))
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.tvEmpty)!!.visibility)

        // Destroyed before the idle, so the profile read completes after destruction and the total
        // must stay blank.
        val left = Robolectric.buildActivity(MyDonationsActivity::class.java).create().destroy().get() // before the profile read returns
        TestSupport.idle()
        assertEquals("", left.text(R.id.tvTotalDonation))
    }

    @Test
    fun donateShowsThePaymentNumbersAndCopiesOne() {
        db.child("payment_info").setValue(mapOf("bkash" to "01711111111", "nagad" to "01822222222", "rocket" to "01933333333"))
        val donate = open(DonateActivity::class.java)
        assertEquals(listOf("01711111111", "01822222222", "01933333333"),
            listOf(donate.text(R.id.tvNumberBkash), donate.text(R.id.tvNumberNagad), donate.text(R.id.tvNumberRocket)))
        donate.findViewById<View>(R.id.btnCopyNagad)!!.performClick()
        val clipboard = donate.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("01822222222", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Nagad number copied: 01822222222", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun submittingADonationNeedsAMethodAndEveryField() {
        val me = TestSupport.createUser(name = "Rina Akter")
        val donate = open(DonateActivity::class.java)
        fun type(id: Int, text: String) = donate.findViewById<EditText>(id)!!.setText(text)
        val submit = donate.findViewById<View>(R.id.btnSubmitDonation)!!
        type(R.id.etAmount, "500"); type(R.id.etTrxId, "TX9A"); type(R.id.etSenderNumber, "01700000009")
        submit.performClick()
        // The payment method is checked before the fields.
        assertEquals(donate.getString(R.string.toast_select_payment_method), ShadowToast.getTextOfLatestToast())
        donate.findViewById<RadioButton>(R.id.rbRocket)!!.isChecked = true
        // A single space counts as an empty field.
        type(R.id.etTrxId, " ")
        submit.performClick()
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast())
        // Neither failed attempt writes anything.
        assertEquals(null, TestSupport.valueAt("donations"))

        type(R.id.etTrxId, "TX9A")
        submit.performClick()
        // The screen finishes once the write has succeeded.
        TestSupport.waitFor("saved") { donate.isFinishing }
        @Suppress("UNCHECKED_CAST") val saved = (TestSupport.valueAt("donations") as Map<String, Map<String, Any?>>).values.single()
        // The amount is stored as the typed string, not a number, and a new donation starts as
        // Pending.
        assertEquals(listOf(me, "Rocket", "500", "TX9A", "01700000009", "Pending"),
            listOf(saved["userId"], saved["method"], saved["amount"], saved["trxId"], saved["senderNumber"], saved["status"]))
        assertEquals(donate.getString(R.string.toast_donation_submitted), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun historyFromTheMenuListsMyDonationsNewestFirstOrTheEmptyState() {
        val other = TestSupport.createUser()
        val me = TestSupport.createUser()
        fun donation(uid: String, method: String, time: Long) = db.child("donations").push()
            .setValue(mapOf("userId" to uid, "method" to method, "amount" to "200", "trxId" to "T$time", "status" to "Pending", "timestamp" to time))
        // Newest first means bKash (2000) comes before Nagad (1000); the other user's 3000 entry
        // is excluded.
        donation(me, "bKash", 2000); donation(me, "Nagad", 1000); donation(other, "Rocket", 3000)
        val donate = open(DonateActivity::class.java)
        shadowOf(donate).clickMenuItem(R.id.action_history)
        val intent = shadowOf(donate).nextStartedActivity
        assertEquals(DonationHistoryActivity::class.java.name, intent.component!!.className)
        // Opened with the captured intent, so any extras the menu set reach the history screen.
        val history = open(DonationHistoryActivity::class.java, intent)
        assertEquals(listOf("bKash", "Nagad"), rows(history.findViewById(R.id.rvHistory)!!, R.id.tvMethod))
        assertEquals(View.GONE, history.findViewById<View>(R.id.emptyStateLayout)!!.visibility)

        TestSupport.createUser()
        val empty = open(DonationHistoryActivity::class.java)
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.emptyStateLayout)!!.visibility)
        val animation = empty.findViewById<LottieAnimationView>(R.id.animationView)!!
        // The animation loads asynchronously, so the test waits for its composition before
        // checking that it has a length.
        TestSupport.waitFor("empty animation") { animation.composition != null }
        assertTrue(animation.composition!!.duration > 0)
    }
}
