/*
 * Robolectric tests drive the home dashboard of MainActivity: balances, the deposit and expense
 * tabs, the month filter, admin add, edit and delete dialogs, and the PDF report. Each test seeds
 * members, expenses, notice, donations and users in the Realtime Database, opens the activity, and
 * reads amounts back from text views and from the stored nodes. Entry dates are strings in the dd
 * MMM yyyy form, so the same formatter builds today's and last month's values that the filter
 * compares against. rows lays out the RecyclerView before reading holders, and rowTexts reduces
 * each row to its name and amount text. PdfStandIn replaces PdfDocument so the report can be
 * written and searched as plain text.
 */
package com.renlerix

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowListPopupWindow
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeFragmentTest {
    private val db get() = FirebaseDatabase.getInstance().reference
    /**
     * Locale.US keeps month abbreviations fixed whatever the default locale is, so stored dates
     * match what the screen parses.
     */
    private val fmt = SimpleDateFormat("dd MMM yyyy", Locale.US)
    private val today = fmt.format(Date())
    /**
     * The day is set to 1 before stepping back one month, so the result always lands inside the
     * previous month. For example, any day of March gives the first of February.
     */
    private val lastMonth = fmt.format(Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -1) }.time)

    @Before
    fun setUp() = TestSupport.reset()

    /**
     * Pushes a new members child with a generated key and returns that key. The defaults give a
     * paid cash entry dated today with no linked uid.
     */
    private fun entry(name: String, amount: Int, status: String = "Paid", date: String = today, uid: String = "", method: String = "Cash") =
        db.child("members").push().also {
            it.setValue(mapOf("name" to name, "amount" to amount, "status" to status, "date" to date, "uid" to uid, "paymentMethod" to method))
        }.key!!

    private fun openHome(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { TestSupport.idle() }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * RecyclerView only has holders for laid-out positions, so the layout call comes first; then
     * every adapter position yields one holder.
     */
    private fun MainActivity.rows(): List<RecyclerView.ViewHolder> {
        val rv = findViewById<RecyclerView>(R.id.rvMembers)!!
        TestSupport.layout(rv)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!! }
    }

    private fun MainActivity.rowTexts() = rows().map {
        it.itemView.findViewById<TextView>(R.id.tvMemberName)!!.text.toString() + " " + it.itemView.findViewById<TextView>(R.id.tvAmount)!!.text
    }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    private fun Dialog.click(id: Int) = findViewById<View>(id)!!.performClick()
    private fun Dialog.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)
    /**
     * A block body is used because setting isChecked is an assignment, which cannot be an
     * expression-bodied function's result.
     */
    private fun Dialog.check(id: Int) { findViewById<RadioButton>(id)!!.isChecked = true }

    @Test
    fun dashboardShowsBalanceTotalsAndNotice() {
        TestSupport.createUser()
        entry("Rahim", 500); entry("Karim", 300); entry("Jamal", 200, status = "Due")
        db.child("expenses").push().setValue(mapOf("description" to "Banner", "amount" to 100, "date" to today))
        db.child("notice").setValue("Meeting on Friday")
        val home = openHome()
        // Only paid entries count toward the total: 500 + 300 = 800, and the 200 due entry is
        // excluded. The balance is 800 - 100 expense = 700.
        assertEquals("৳ 700", home.text(R.id.tvCurrentBalance))
        assertEquals("৳ 800", home.text(R.id.tvTotalCollected))
        assertEquals("৳ 100", home.text(R.id.tvTotalExpense))
        assertEquals("Meeting on Friday", home.text(R.id.tvMarquee))
    }

    @Test
    fun tabsSwitchBetweenDepositsAndExpenses() {
        TestSupport.createUser()
        entry("Rahim", 500)
        db.child("expenses").push().setValue(mapOf("description" to "Banner", "amount" to 100, "date" to today))
        val home = openHome()
        // The deposit tab is shown first; switching tabs swaps the same list between member
        // entries and expense descriptions.
        assertEquals(listOf("Rahim ৳ 500"), home.rowTexts())
        home.findViewById<View>(R.id.btnTabExpense)!!.performClick()
        assertEquals(listOf("Banner ৳ 100"), home.rowTexts())
        home.findViewById<View>(R.id.btnTabDeposit)!!.performClick()
        assertEquals(listOf("Rahim ৳ 500"), home.rowTexts())
    }

    @Test
    fun monthFilterAllMergesPerMemberAndClearReturnsToThisMonth() {
        TestSupport.createUser()
        val karim = TestSupport.createUser(name = "Karim Uddin")
        entry("Rahim", 500)
        entry("Karim", 200, date = lastMonth, uid = karim)
        entry("Karim", 100, status = "Due", uid = karim)
        ConfiguredAdmin.signIn()
        val home = openHome()
        // The default filter is this month, so the 200 entry dated last month is absent. A row
        // linked by uid shows the profile name given to createUser, not the entry's own name.
        assertEquals(listOf("Karim Uddin ৳ 100", "Rahim ৳ 500"), home.rowTexts())

        // Opens the filter dialog, taps the month field to show its dropdown, clicks the given
        // list position, applies, and lets the reload run.
        fun pick(position: Int) {
            home.findViewById<View>(R.id.btnFilter)!!.performClick()
            val filter = dialog()
            val month = filter.findViewById<AutoCompleteTextView>(R.id.etFilterMonth)!!
            TestSupport.tap(month)
            val list = ShadowListPopupWindow.getLatestListPopupWindow().listView!!
            assertEquals(listOf(true, 13), listOf(month.isPopupShowing, list.adapter.count)) // a tap offers every month
            list.performItemClick(list.adapter.getView(position, null, list), position, 0)
            filter.click(R.id.btnApplyFilter)
            TestSupport.idle()
        }
        // Position 0 is All, so months sit at 1..12. Calendar.MONTH counts from 0, hence the +1;
        // if last month is February, MONTH is 1 and position 2 is picked.
        pick(1 + fmt.parse(lastMonth)!!.let { Calendar.getInstance().apply { time = it } }.get(Calendar.MONTH))
        assertEquals(listOf("Karim Uddin ৳ 200"), home.rowTexts())
        // Any month other than the current one shows the filter status card.
        assertEquals(View.VISIBLE, home.findViewById<FrameLayout>(R.id.cardFilterStatus)!!.visibility)

        pick(0) // All: Karim's two records become one row, named from his profile through the uid
        assertEquals(home.getString(R.string.month_all), home.text(R.id.tvCurrentFilter))
        // The two linked entries, 200 and 100, merge into one row with amount 300.
        assertEquals(listOf("Rahim ৳ 500", "Karim Uddin ৳ 300"), home.rowTexts())
        val shown = dialog()
        home.rows()[1].itemView.performClick() // a merged row is no stored entry: no edit dialog opens
        assertSame(shown, dialog())

        home.findViewById<View>(R.id.btnClearFilter)!!.performClick()
        assertEquals(View.GONE, home.findViewById<FrameLayout>(R.id.cardFilterStatus)!!.visibility)
        // Clearing goes back to this month, where two rows are shown again.
        assertEquals(2, home.rows().size)
    }

    @Test
    fun adminAddsADepositForAPickedMemberAndAnExpense() {
        val karim = TestSupport.createUser(name = "Karim Uddin")
        TestSupport.createUser(name = "Pending Person", status = "pending")
        db.child("donations").push().setValue(mapOf("userId" to karim, "userName" to "Karim Uddin", "method" to "Nagad"))
        ConfiguredAdmin.signIn("Chief") // a name that the typed "in" does not match
        val home = openHome()

        home.findViewById<View>(R.id.fabAdd)!!.performClick()
        val add = dialog()
        add.click(R.id.btnSave)
        // Saving an empty add dialog is refused with the fill-info toast.
        assertEquals(home.getString(R.string.toast_fill_info), ShadowToast.getTextOfLatestToast())

        val name = add.findViewById<AutoCompleteTextView>(R.id.etName)!!
        name.setText("in") // in both names, but only the approved user is offered
        // The dropdown fills from the database, so the test waits until exactly one suggestion is
        // offered.
        TestSupport.waitFor("dropdown") { name.adapter.count == 1 }
        // Calls the dropdown's click listener directly with position 0, as if the first suggestion
        // were tapped.
        name.onItemClickListener.onItemClick(null, null, 0, 0)
        // Picking the member selects the method from that member's donations record, which is
        // Nagad.
        TestSupport.waitFor("last method") { add.findViewById<RadioButton>(R.id.rbNagad)!!.isChecked }
        assertEquals("Karim Uddin", name.text.toString())

        add.type(R.id.etAmount, "500")
        add.click(R.id.btnAddAmount)
        val plus = ShadowDialog.getLatestDialog() as AlertDialog
        ((plus.findViewById<ViewGroup>(android.R.id.custom)!!.getChildAt(0) as ViewGroup).getChildAt(0) as EditText).setText("২০০")
        plus.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        assertEquals("700", add.findViewById<EditText>(R.id.etAmount)!!.text.toString())
        add.check(R.id.rbDue)
        add.click(R.id.btnSave)
        TestSupport.idle()

        @Suppress("UNCHECKED_CAST") val saved = (TestSupport.valueAt("members") as Map<String, Map<String, Any?>>).values.single()
        // Numbers read back from the Realtime Database are Longs, hence 700L. The entry keeps the
        // picked member's uid and today's date.
        assertEquals(listOf("Karim Uddin", 700L, "Due", "Nagad", today, karim),
            listOf(saved["name"], saved["amount"], saved["status"], saved["paymentMethod"], saved["date"], saved["uid"]))

        home.findViewById<View>(R.id.fabAdd)!!.performClick()
        val expense = dialog()
        expense.type(R.id.etName, "Banner")
        expense.type(R.id.etAmount, "150")
        expense.check(R.id.rbExpense)
        expense.check(R.id.rbCash)
        expense.click(R.id.btnSave)
        TestSupport.idle()
        @Suppress("UNCHECKED_CAST") val spent = (TestSupport.valueAt("expenses") as Map<String, Map<String, Any?>>).values.single()
        assertEquals(listOf("Banner", 150L, "Cash"), listOf(spent["description"], spent["amount"], spent["paymentMethod"]))
        // The expense total updates from the saved record.
        assertEquals("৳ 150", home.text(R.id.tvTotalExpense))

        home.findViewById<View>(R.id.fabAdd)!!.performClick()
        // A third expense is saved, and the fragment is removed at once. The test has no
        // assertion: it passes when the late confirmation arrives with no exception.
        dialog().apply { type(R.id.etName, "Tea"); type(R.id.etAmount, "50"); check(R.id.rbCash) }.click(R.id.btnSave)
        home.supportFragmentManager.run { beginTransaction().remove(findFragmentById(R.id.fragment_container)!!).commitNow() }
        TestSupport.idle() // the write's confirmation arrives after the screen is gone
    }

    @Test
    fun adminEditsAndDeletesAnEntryAndAMemberIsRefused() {
        val karim = TestSupport.createUser(name = "Karim")
        val key = entry("Karim", 500, uid = karim, method = "bKash")
        val member = openHome()
        // A member sees no add button, and tapping a row only shows the admin-only toast.
        assertEquals(View.GONE, member.findViewById<View>(R.id.fabAdd)!!.visibility)
        member.rows()[0].itemView.performClick()
        assertEquals(member.getString(R.string.toast_admin_only), ShadowToast.getTextOfLatestToast())

        ConfiguredAdmin.signIn()
        val home = openHome()
        home.rows()[0].itemView.performClick()
        val edit = dialog()
        assertEquals(home.getString(R.string.dialog_update_entry), edit.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        // The edit dialog opens with the stored method already selected.
        assertTrue(edit.findViewById<RadioButton>(R.id.rbBkash)!!.isChecked)
        edit.type(R.id.etAmount, "800")
        edit.click(R.id.btnSave)
        TestSupport.idle()
        @Suppress("UNCHECKED_CAST") val updated = TestSupport.valueAt("members/$key") as Map<String, Any?>
        // Raising the amount from 500 to 800 stores the difference, 300, as lastAdded, and keeps
        // the uid.
        assertEquals(listOf(800L, 300L, karim), listOf(updated["amount"], updated["lastAdded"], updated["uid"]))
        // The row shows the old amount plus the added part rather than the new total.
        assertEquals(listOf("Karim ৳ 500 + 300"), home.rowTexts())

        home.rows()[0].itemView.performClick()
        dialog().click(R.id.btnDelete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        assertNull(TestSupport.valueAt("members/$key"))
        assertEquals(home.getString(R.string.toast_delete_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(shadows = [PdfStandIn::class])
    fun adminDownloadsTheReportAsAPdf() {
        entry("Rahim", 500)
        db.child("expenses").push().setValue(mapOf("description" to "Banner", "amount" to 100, "date" to today))
        ConfiguredAdmin.signIn()
        val home = openHome()
        home.findViewById<View>(R.id.btnDownloadReport)!!.performClick()
        val pdf = home.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!.listFiles()!!.single { it.name.endsWith(".pdf") }
        val text = pdf.readText()
        // The report text is what PdfStandIn captured. Its balance line is 500 collected - 100
        // spent = 400. The whole text is the assertion message, so a failure shows it.
        assertTrue(text, text.startsWith("%PDF") && text.contains("Rahim") && text.contains("Total balance: ৳ 400"))
        // The success toast carries the full path of the written file.
        assertEquals(home.getString(R.string.toast_report_generated, pdf.absolutePath), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun membersSeeNoAdminToolsAndAdminsOwnEntriesAreLeftOut() {
        val admin = ConfiguredAdmin.signIn()
        entry("Admin", 1000, uid = admin)
        entry("Rahim", 500)
        FirebaseAuth.getInstance().signOut()
        TestSupport.createUser()
        val home = openHome()
        // Members do not get the report button.
        assertEquals(View.GONE, home.findViewById<View>(R.id.btnDownloadReport)!!.visibility)
        // Entries whose uid is the admin's are left out of both the list and the collected total,
        // which is 500 rather than 1500.
        assertEquals(listOf("Rahim ৳ 500"), home.rowTexts())
        assertEquals("৳ 500", home.text(R.id.tvTotalCollected))
    }
}

/** PdfDocument draws through native code that Robolectric lacks; this stand-in keeps the pages' text and writes it after a PDF header. */
@Implements(PdfDocument::class)
class PdfStandIn {
    private val text = StringBuilder()

    /**
     * Gives each page an anonymous Canvas that turns every drawText(String, x, y, Paint) call into
     * one line of the shared buffer, ignoring position and paint. Page has no public constructor,
     * so reflection with setAccessible builds one around that canvas and the page info.
     */
    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        val canvas = object : Canvas() {
            override fun drawText(t: String, x: Float, y: Float, paint: Paint) { text.append(t).append('\n') }
        }
        return PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }.newInstance(canvas, info)
    }

    /**
     * Pages and close need no work, since nothing native is held. writeTo emits a PDF header line
     * followed by every captured line from all pages in order.
     */
    @Implementation fun finishPage(page: PdfDocument.Page) = Unit
    @Implementation fun writeTo(out: OutputStream) = out.write("%PDF-1.4\n$text".toByteArray())
    @Implementation fun close() = Unit
}
