/*
 * Robolectric tests drive LoginActivity through sign-in, registration, status routing, login
 * records and saved accounts. All of them use the shared email, password and login button: the
 * same button registers once tvToggleMode has switched the screen to registration. Accounts come
 * from TestSupport.createUser, and most tests sign out before launching so they start signed out.
 * Results are read from toasts, from the next started activity recorded by the Robolectric shadow,
 * from users/<uid> in the Realtime Database, and from the SavedAccounts preferences.
 */
package com.renlerix

import android.content.Context
import android.util.Base64
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import com.google.firebase.auth.FirebaseAuth
import com.renlerix.ui.PendingApprovalActivity
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowListPopupWindow
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginActivityTest {
    @Before
    fun setUp() = TestSupport.reset()

    private fun launch(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun LoginActivity.type(id: Int, text: String) = findViewById<android.widget.TextView>(id)!!.setText(text)

    /**
     * Fills both fields and clicks the one button; in registration mode this click registers
     * instead of signing in.
     */
    private fun LoginActivity.login(email: String, password: String) {
        type(R.id.etEmail, email)
        type(R.id.etPassword, password)
        findViewById<View>(R.id.btnLogin)!!.performClick()
    }

    @Test
    fun logInOpensTheMainScreenAndRefusesEmptyFieldsAndWrongPasswords() {
        val email = TestSupport.freshEmail()
        TestSupport.createUser(email = email, password = "secret123")
        FirebaseAuth.getInstance().signOut()
        val activity = launch()

        // Empty fields are refused locally with the fill-info toast.
        activity.login("", "")
        assertEquals(activity.getString(R.string.toast_fill_info), ShadowToast.getTextOfLatestToast())

        activity.login(email, "wrong-password")
        // The failure toast arrives later, so the test waits until the latest toast is no longer
        // the fill-info one.
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast() != activity.getString(R.string.toast_fill_info) }
        val refusal = ShadowToast.getTextOfLatestToast()
        // Formatting the auth-failed string with an empty argument gives its fixed prefix. The
        // refusal must start with it and mention the password.
        assertTrue(refusal, refusal.startsWith(activity.getString(R.string.toast_auth_failed, "")) && refusal.contains("password"))

        activity.login(email, "secret123")
        TestSupport.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // On success the main screen starts and the login screen finishes, so Back cannot return
        // to it.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun registrationWritesAPendingMemberAndSavesTheAccount() {
        val activity = launch()
        activity.findViewById<View>(R.id.tvToggleMode)!!.performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tlName)!!.visibility)
        val email = TestSupport.freshEmail()
        // In registration mode, email and password alone are not enough; the fill-info toast
        // appears again.
        activity.login(email, "secret123")
        assertEquals(activity.getString(R.string.toast_fill_info), ShadowToast.getTextOfLatestToast())

        activity.type(R.id.etName, "Rahim Uddin")
        activity.type(R.id.etPhone, "01711111111")
        activity.type(R.id.etAddress, "Dhaka")
        TestSupport.tap(activity.findViewById(R.id.etBloodGroup)!!)
        val groups = ShadowListPopupWindow.getLatestListPopupWindow().listView!!
        assertEquals(8, groups.adapter.count) // a tap offers every group
        // Position 2 of the eight offered groups is the one stored as B+ below.
        groups.performItemClick(groups.adapter.getView(2, null, groups), 2, 0)
        activity.type(R.id.etDOB, "01/02/1990")
        activity.login(email, "secret123")
        TestSupport.waitFor { shadowOf(activity).peekNextStartedActivity() != null }

        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        @Suppress("UNCHECKED_CAST") val user = TestSupport.valueAt("users/$uid") as Map<String, Any?>
        // A new registration is stored as a pending member, and the profile display name is set as
        // well.
        assertEquals("pending", user["status"])
        assertEquals("member", user["role"])
        assertEquals("Rahim Uddin", user["displayName"])
        assertEquals("B+", user["bloodGroup"])
        assertEquals("01/02/1990", user["dob"])
        assertEquals("Rahim Uddin", FirebaseAuth.getInstance().currentUser!!.displayName)
        // Pending accounts go to PendingApprovalActivity instead of the main screen.
        assertEquals(PendingApprovalActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(email, com.renlerix.utils.AccountSwitcherHelper.loadSavedAccounts(activity).single()["email"])
    }

    @Test
    fun registrationPhotoIsPickedCroppedEditedAndUploaded() {
        val activity = launch()
        val shadow = shadowOf(activity)
        activity.findViewById<View>(R.id.tvToggleMode)!!.performClick()
        // The edited image file returned here must match the uploaded photo byte for byte.
        val edited = TestSupport.pickCropAndEdit(activity, activity.findViewById(R.id.cardProfile)!!)
        activity.type(R.id.etName, "Karim")
        activity.login(TestSupport.freshEmail(), "secret123")
        TestSupport.waitFor("upload") { shadow.peekNextStartedActivity() != null }
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val photoUrl = TestSupport.valueAt("users/$uid/photoUrl") as String
        assertTrue(URL(photoUrl).readBytes().contentEquals(edited.readBytes()))
    }

    @Test
    fun statusDecidesWhereLoginLeadsAndASignedInUserGoesStraightOn() {
        val email = TestSupport.freshEmail()
        TestSupport.createUser(email = email, status = "suspended")
        FirebaseAuth.getInstance().signOut()
        val activity = launch()
        activity.login(email, "secret123")
        TestSupport.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PendingApprovalActivity::class.java.name, next.component!!.className)
        // A suspended account is also sent to PendingApprovalActivity, with its status in the
        // status extra.
        assertEquals("suspended", next.getStringExtra("status"))

        // No login is typed: the new account is current, and on launch an admin role leads to the
        // main screen even though its status is pending.
        TestSupport.createUser(status = "pending", role = "admin")
        val again = launch()
        TestSupport.waitFor { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun loginRecordsTheAddressTimeVersionAndDevice() {
        val email = TestSupport.freshEmail()
        val uid = TestSupport.createUser(email = email)
        FirebaseAuth.getInstance().signOut()
        val before = System.currentTimeMillis()
        launch().login(email, "secret123")
        TestSupport.waitFor("login record") { TestSupport.valueAt("users/$uid/lastLoginIp") != null }
        assertEquals("127.0.0.1", TestSupport.valueAt("users/$uid/lastLoginIp"))
        // The stored login time must not be earlier than the moment the login began.
        assertTrue((TestSupport.valueAt("users/$uid/lastLoginTime") as Long) >= before)
        assertEquals("1.1 (1)", TestSupport.valueAt("users/$uid/appVersion"))
        // These values vary by environment, so they only need to be non-empty strings.
        for (field in listOf("batteryLevel", "deviceModel", "connectionType"))
            assertTrue(field, (TestSupport.valueAt("users/$uid/$field") as String).isNotEmpty())
    }

    @Test
    fun savedAccountsAreCountedListedAndSwitchedTo() {
        val email = TestSupport.freshEmail()
        TestSupport.createUser(email = email, name = "Saved One")
        FirebaseAuth.getInstance().signOut()
        val first = launch()
        first.login(email, "secret123")
        TestSupport.waitFor { shadowOf(first).peekNextStartedActivity() != null }
        // Every stored value is trimmed because Base64.DEFAULT adds a trailing newline. The check
        // fails if any value equals the password or its Base64 form.
        val kept = first.getSharedPreferences("SavedAccounts", Context.MODE_PRIVATE).all.values.map { it.toString().trim() }
        assertFalse(kept.any { it == "secret123" || it == Base64.encodeToString("secret123".toByteArray(), Base64.DEFAULT).trim() })
        FirebaseAuth.getInstance().signOut()

        val activity = launch()
        val button = activity.findViewById<MaterialButton>(R.id.btnSavedAccounts)!!
        assertEquals(View.VISIBLE, button.visibility)
        // The label counts the saved accounts, which here is one.
        assertEquals("Saved Accounts (1)", button.text.toString())
        button.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        val accounts = dialog.findViewById<LinearLayout>(R.id.containerAccounts)!!
        assertEquals(1, accounts.childCount)
        // Tapping the saved entry signs in as that account with no password typed and opens the
        // main screen.
        accounts.getChildAt(0).performClick()
        TestSupport.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(email, FirebaseAuth.getInstance().currentUser!!.email)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
