/*
 * Tests the menu tab of MainActivity, reached by selecting nav_menu in the bottom navigation. The
 * tests cover the profile card, the donation total and level badge, photo and name changes, links
 * to other screens, support-chat routing, stored language and theme, account switching, logout,
 * and the release of the menu fragment after it is left mid-refresh. AppCompat's activity
 * registry, the default night mode and the default Locale are process-wide, so setUp and tearDown
 * reset them. Without this, one test's theme or language would carry into the next.
 */
package com.renlerix

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.ui.AdminChatListActivity
import com.renlerix.ui.ContactActivity
import com.renlerix.ui.DonateActivity
import com.renlerix.ui.MembersActivity
import com.renlerix.ui.MyDonationsActivity
import com.renlerix.ui.NotepadActivity
import com.renlerix.ui.PrivacyActivity
import com.renlerix.ui.ProfileActivity
import com.renlerix.ui.SavedPostsActivity
import com.renlerix.ui.SupportChatActivity
import com.renlerix.utils.AccountSwitcherHelper
import com.renlerix.utils.LocaleHelper
import com.renlerix.utils.ThemeHelper
import java.lang.ref.WeakReference
import java.net.URL
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MenuFragmentTest {
    /** AppCompat keeps every activity of earlier tests registered; a theme change would recreate them all. */
    private fun forgetActivities() =
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()

    @Before
    fun setUp() {
        TestSupport.reset()
        // Runs before each test as well as after, because an earlier test class may have left
        // activities registered.
        forgetActivities()
    }

    @After
    fun tearDown() {
        forgetActivities()
        // Night mode and the default locale are static, and the language and theme tests change
        // them, so both are restored.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        Locale.setDefault(Locale.ENGLISH)
    }

    private fun openMenu(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Setting selectedItemId fires the same listener as a user's tap, which swaps in the menu
        // fragment. The idle then commits the swap and delivers the profile loads.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = R.id.nav_menu
        TestSupport.idle()
        return activity
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun MainActivity.click(id: Int) = findViewById<View>(id)!!.performClick()

    /**
     * Keys the entries m0, m1, … in argument order; the writes are not awaited.
     */
    private fun members(vararg records: Map<String, Any>) =
        records.forEachIndexed { i, r -> FirebaseDatabase.getInstance().reference.child("members").child("m$i").setValue(r) }

    @Test
    fun showsMyNameEmailRoleDonationTotalAndLevel() {
        val email = TestSupport.freshEmail()
        val uid = TestSupport.createUser(email = email, name = "Rahim")
        members(
            mapOf("uid" to uid, "name" to "Rahim", "amount" to 150, "status" to "Paid"),
            mapOf("uid" to "", "name" to "Rahim", "amount" to 100, "status" to "Paid"),
            mapOf("uid" to uid, "name" to "Rahim", "amount" to 500, "status" to "Due"),
            mapOf("uid" to "someone", "name" to "Rahim", "amount" to 900, "status" to "Paid")
        )
        val activity = openMenu()
        assertEquals("Rahim", activity.text(R.id.tvUserName))
        assertEquals(email, activity.text(R.id.tvUserEmail))
        assertEquals(activity.getString(R.string.role_member), activity.text(R.id.tvUserRole))
        assertEquals(activity.getString(R.string.amount_format_taka, "250"), activity.text(R.id.tvMyDonationAmount))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutBadge)!!.visibility)
        assertEquals("Silver Member", activity.text(R.id.tvLevelBadge))
    }

    @Test
    fun changesMyPhotoThroughCropAndEditorAndMyName() {
        val uid = TestSupport.createUser(name = "Rahim")
        val activity = openMenu()
        // Tapping the profile picture runs pick, crop and editor; the edited image is what must be
        // uploaded.
        val edited = TestSupport.pickCropAndEdit(activity, activity.findViewById(R.id.ivProfile)!!)
        // The upload runs off the main thread, so the test polls until photoUrl appears in the
        // user's record.
        TestSupport.waitFor("upload") { TestSupport.valueAt("users/$uid/photoUrl") != null }
        val url = TestSupport.valueAt("users/$uid/photoUrl") as String
        assertTrue(URL(url).readBytes().contentEquals(edited.readBytes()))
        // The same URL is also set as the auth profile's photo.
        assertEquals(url, FirebaseAuth.getInstance().currentUser!!.photoUrl.toString())

        activity.click(R.id.layoutName)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The name dialog's EditText has no id here, so it is found by type under the dialog's
        // decor view.
        TestSupport.find(dialog.window!!.decorView, EditText::class.java)!!.setText("Rahim Uddin")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.waitFor { TestSupport.valueAt("users/$uid/displayName") == "Rahim Uddin" }
        assertEquals("Rahim Uddin", activity.text(R.id.tvUserName))
        assertEquals("Rahim Uddin", FirebaseAuth.getInstance().currentUser!!.displayName)
    }

    @Test
    fun opensTheScreensTheAboutDialogAndSharesTheApp() {
        TestSupport.createUser()
        // The share text is read from app_settings/share_text rather than from resources.
        FirebaseDatabase.getInstance().reference.child("app_settings/share_text").setValue("Join us!")
        val activity = openMenu()
        val shadow = shadowOf(activity)
        val screens = mapOf(
            R.id.menuProfile to ProfileActivity::class.java, R.id.menuMyDonations to MyDonationsActivity::class.java,
            R.id.menuMembers to MembersActivity::class.java, R.id.menuNotepad to NotepadActivity::class.java,
            R.id.menuDonate to DonateActivity::class.java, R.id.menuSavedPosts to SavedPostsActivity::class.java,
            R.id.menuPrivacy to PrivacyActivity::class.java, R.id.menuContact to ContactActivity::class.java
        )
        // Each click starts exactly one activity. nextStartedActivity removes the intent it
        // returns, so the next pass sees only its own start.
        for ((id, screen) in screens) {
            activity.click(id)
            assertEquals(screen.name, shadow.nextStartedActivity.component!!.className)
        }
        (activity.findViewById<View>(R.id.cardProfile)!!.parent as View).performClick()
        assertEquals(ProfileActivity::class.java.name, shadow.nextStartedActivity.component!!.className)

        activity.click(R.id.menuAbout)
        assertEquals(activity.getString(R.string.dialog_about_title), shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).title)

        activity.click(R.id.menuShare)
        // The share text arrives through a database read, so the chooser starts only after idling.
        TestSupport.idle()
        val chooser = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps a send intent whose EXTRA_TEXT carries the stored text.
        assertEquals("Join us!", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun supportChatOpensTheMembersChatOrTheAdminsList() {
        TestSupport.createUser()
        val member = openMenu()
        assertEquals("Support Helpline", member.text(R.id.tvSupportChatText))
        member.click(R.id.menuSupportChat)
        TestSupport.idle()
        assertEquals(SupportChatActivity::class.java.name, shadowOf(member).nextStartedActivity.component!!.className)

        TestSupport.createUser(role = "admin")
        val admin = openMenu()
        assertEquals("User Support Requests", admin.text(R.id.tvSupportChatText))
        admin.click(R.id.menuSupportChat)
        TestSupport.idle()
        assertEquals(AdminChatListActivity::class.java.name, shadowOf(admin).nextStartedActivity.component!!.className)
    }

    @Test
    fun languageAndThemeAreKeptAndApplied() {
        TestSupport.createUser()
        val activity = openMenu()
        assertEquals("English", activity.text(R.id.tvLanguageName))
        activity.click(R.id.menuLanguage)
        // Item 0 is Bangla: choosing it stores "bn", finishes this activity and starts
        // MainActivity again, so the new language applies.
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(0)
        assertEquals("bn", LocaleHelper.getLanguage(activity))
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // A fresh menu reads the stored language, so labels such as the logout button come out in
        // Bangla.
        val bangla = openMenu()
        assertEquals("বাংলা", bangla.text(R.id.tvLanguageName))
        assertEquals("লগআউট", bangla.findViewById<TextView>(R.id.btnLogout)!!.text.toString())

        bangla.click(R.id.menuTheme)
        // Item 1 stores theme mode 1 and switches the process-wide night mode to MODE_NIGHT_YES at
        // once.
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(1)
        assertEquals(1, ThemeHelper.getThemeMode(bangla))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        TestSupport.idle()
        // The mode survives into a new MainActivity.
        assertEquals(1, ThemeHelper.getThemeMode(openMenu()))
    }

    @Test
    fun theKeptThemeIsAppliedWhenTheAppStarts() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Stores mode 0. Resetting the global mode to follow-system afterwards means only a read
        // of the stored value at start-up can bring back MODE_NIGHT_NO.
        ThemeHelper.applyTheme(app, 0)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun switchesAccountAndLogsOutToTheLogin() {
        val email = TestSupport.freshEmail()
        TestSupport.createUser(email = email)
        val activity = openMenu()
        // Saves one account, so the switcher dialog holds exactly one account row.
        AccountSwitcherHelper.saveAccount(activity, email, "Me", "secret123")
        activity.click(R.id.btnSwitchAccount)
        assertEquals(1, ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.containerAccounts)!!.childCount)

        activity.click(R.id.btnLogout)
        assertNull(FirebaseAuth.getInstance().currentUser)
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // Masks out other flags, so only the presence of CLEAR_TASK and NEW_TASK together is
        // compared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, login.flags and (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @Test
    fun aMenuLeftDuringAPullToRefreshIsLetGo() {
        TestSupport.createUser(name = "Rahim")
        val activity = openMenu()
        // A weak reference does not keep the fragment alive, so it becomes null only once nothing
        // else holds the menu.
        val menu = WeakReference(activity.supportFragmentManager.findFragmentById(R.id.fragment_container))
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(activity.findViewById(R.id.swipeRefreshMenu)) as SwipeRefreshLayout.OnRefreshListener).onRefresh() // the pull
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = R.id.nav_home
        // Commits the switch to home at once, before the reload started by the pull has answered.
        activity.supportFragmentManager.executePendingTransactions() // left before the reload answers
        TestSupport.idle()
        // System.gc is only a request, so it is repeated with short pauses before the reference is
        // checked.
        repeat(3) { System.gc(); Thread.sleep(50) }
        assertNull(menu.get())
    }
}
