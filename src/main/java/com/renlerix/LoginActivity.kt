/*
 * Drives sign-in and sign-up against Firebase Auth and the Realtime Database, with one form
 * switched between the two modes by isLoginMode and updateUI. For sign-up, an optional profile
 * photo passes through three chained activity results: the system picker, a square UCrop, then
 * PhotoEditorActivity, whose output lands in selectedImageUri. Registration writes a users/<uid>
 * record with status pending. Both paths end in navigateToMain, which reads that record to choose
 * between MainActivity and PendingApprovalActivity. Successful logins and registrations are also
 * handed to AccountSwitcherHelper.saveAccount.
 */
package com.renlerix

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.databinding.ActivityLoginBinding
import com.renlerix.ui.PendingApprovalActivity
import com.renlerix.ui.PhotoEditorActivity
import com.renlerix.utils.AccountSwitcherHelper
import com.renlerix.utils.AdminConfig
import com.renlerix.utils.CloudinaryHelper
import com.renlerix.utils.DeviceUtils
import com.renlerix.utils.LocaleHelper
import com.renlerix.utils.NetworkUtils
import com.renlerix.utils.ThemeHelper
import com.yalantis.ucrop.UCrop
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    private lateinit var auth: FirebaseAuth
    /**
     * Final edited photo from photoEditorLauncher; registerUser uploads it only when non-null,
     * otherwise the record gets no photoUrl.
     */
    private var selectedImageUri: Uri? = null
    /**
     * Uncropped picker result, sent to PhotoEditorActivity as source_uri next to the cropped
     * image.
     */
    private var tempSourceUri: Uri? = null // Store original for re-editing
    /**
     * Starts true, so the form begins in login mode; only tvToggleMode flips it, and updateUI must
     * follow so the visible fields match.
     */
    private var isLoginMode = true

    /**
     * GetContent yields null when the picker is dismissed, so nothing changes and any earlier
     * photo stays selected.
     */
    private val imagePickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let {
            tempSourceUri = it
            startCrop(it)
        }
    }

    /**
     * Second step of the photo chain: any result code other than RESULT_OK ends the chain without
     * touching selectedImageUri.
     */
    private val uCropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val resultUri = UCrop.getOutput(result.data!!)
            resultUri?.let {
                // Launch our custom photo editor
                startPhotoEditor(it)
            }
        }
    }

    /**
     * Last step: only here does selectedImageUri change, and only when the editor returns
     * RESULT_OK with an edited_image_uri extra; the preview shows the same Uri.
     */
    private val photoEditorLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val editedUri = result.data?.getParcelableExtra<Uri>("edited_image_uri")
            if (editedUri != null) {
                selectedImageUri = editedUri
                binding.ivRegisterProfile.setImageURI(editedUri)
            }
        }
    }

    private fun startCrop(uri: Uri) {
        // A timestamped name in cacheDir gives each crop attempt its own output file.
        val destinationUri = Uri.fromFile(File(cacheDir, "temp_crop_reg_${System.currentTimeMillis()}.jpg"))
        val options = UCrop.Options().apply {
            setCircleDimmedLayer(true)
            setToolbarColor(ContextCompat.getColor(this@LoginActivity, R.color.green_primary))
            setStatusBarColor(ContextCompat.getColor(this@LoginActivity, R.color.green_primary))
        }
        
        // A 1:1 aspect with a 1000 by 1000 cap means, for example, that a 3000 by 2000 pick comes
        // back square with neither side above 1000 pixels.
        val uCrop = UCrop.of(uri, destinationUri)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(1000, 1000)
            .withOptions(options)
        
        uCropLauncher.launch(uCrop.getIntent(this))
    }

    private fun startPhotoEditor(uri: Uri) {
        val intent = Intent(this, PhotoEditorActivity::class.java)
        intent.putExtra("image_uri", uri)
        // Passes both the cropped image and the picker original; this method is reached only
        // through the picker and crop results, so tempSourceUri has been set by then.
        intent.putExtra("source_uri", tempSourceUri)
        photoEditorLauncher.launch(intent)
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context through LocaleHelper before the activity uses it, so strings
        // resolved here, including every toast, follow that helper's locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and before inflation, so the views are built under the
        // chosen theme.
        ThemeHelper.applyTheme(this, ThemeHelper.getThemeMode(this))
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        auth = FirebaseAuth.getInstance()

        // Initialize Cloudinary
        CloudinaryHelper.init(this)

        // If already logged in, go to main
        if (auth.currentUser != null) {
            // An existing session skips the form: navigateToMain reads the stored approval status
            // and finishes this activity once the record arrives.
            navigateToMain()
        }

        // Setup Blood Group Spinner
        setupBloodGroupSpinner()

        // Setup Date Picker
        setupDatePicker()

        // Image Picker & Cropper listener
        binding.cardProfile.setOnClickListener {
            // Reachable only in register mode, since updateUI hides cardProfile while logging in.
            imagePickerLauncher.launch("image/*")
        }

        binding.btnLogin.setOnClickListener {
            val email = binding.etEmail.text.toString().trim()
            val password = binding.etPassword.text.toString().trim()

            // Email and password are required in both modes; a field that is blank after trimming
            // shows toast_fill_info and nothing is sent.
            if (email.isNotEmpty() && password.isNotEmpty()) {
                if (isLoginMode) {
                    loginUser(email, password)
                } else {
                    val name = binding.etName.text.toString().trim()
                    val phone = binding.etPhone.text.toString().trim()
                    val dob = binding.etDOB.text.toString().trim()
                    val address = binding.etAddress.text.toString().trim()
                    val bloodGroup = binding.etBloodGroup.text.toString().trim()
                    // Register mode additionally requires only the name; phone, address, blood
                    // group and date of birth may be empty strings and are stored as such.
                    if (name.isNotEmpty()) {
                        registerUser(email, password, name, phone, address, bloodGroup, dob)
                    } else {
                        Toast.makeText(this, getString(R.string.toast_fill_info), Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                Toast.makeText(this, getString(R.string.toast_fill_info), Toast.LENGTH_SHORT).show()
            }
        }

        binding.tvToggleMode.setOnClickListener {
            isLoginMode = !isLoginMode
            updateUI()
        }

        // Show Saved Accounts button at startup if entries exist
        val savedCount = AccountSwitcherHelper.loadSavedAccounts(this).size
        // The label carries the count, e.g. three stored accounts give Saved Accounts (3).
        if (savedCount > 0) {
            binding.btnSavedAccounts.visibility = View.VISIBLE
            binding.btnSavedAccounts.text = "Saved Accounts ($savedCount)"
        }

        binding.btnSavedAccounts.setOnClickListener {
            AccountSwitcherHelper.showDialog(this)
        }
    }

    private fun setupBloodGroupSpinner() {
        // Fixed list of the eight ABO and Rh groups offered as suggestions; registration stores
        // whatever text etBloodGroup holds.
        val groups = arrayOf("A+", "A-", "B+", "B-", "O+", "O-", "AB+", "AB-")
        val adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, groups)
        binding.etBloodGroup.setAdapter(adapter)
    }

    private fun setupDatePicker() {
        binding.etDOB.setOnClickListener {
            // The dialog opens on today's date each time, not on a previously chosen one.
            val c = Calendar.getInstance()
            val year = c.get(Calendar.YEAR)
            val month = c.get(Calendar.MONTH)
            val day = c.get(Calendar.DAY_OF_MONTH)

            // Calendar months are zero-based, hence m + 1: picking 5 March 1990 gives y=1990, m=2,
            // d=5 and the text 05/03/1990.
            val dpd = DatePickerDialog(this, { _, y, m, d ->
                val date = String.format("%02d/%02d/%04d", d, m + 1, y)
                binding.etDOB.setText(date)
            }, year, month, day)
            dpd.show()
        }
    }

    /**
     * Shows or hides the registration-only fields and relabels the button and toggle text
     * according to isLoginMode.
     */
    private fun updateUI() {
        if (isLoginMode) {
            binding.btnLogin.text = getString(R.string.btn_login)
            binding.tvToggleMode.text = getString(R.string.login_toggle_msg)
            binding.cardProfile.visibility = View.GONE
            binding.tlName.visibility = View.GONE
            binding.tlPhone.visibility = View.GONE
            binding.tlAddress.visibility = View.GONE
            binding.layoutExtra.visibility = View.GONE

            // Show Saved Accounts button if saved entries exist
            val savedEntries = AccountSwitcherHelper.loadSavedAccounts(this)
            // Saved accounts are re-read on each switch back to login mode.
            if (savedEntries.isNotEmpty()) {
                binding.btnSavedAccounts.visibility = View.VISIBLE
            }
        } else {
            binding.btnLogin.text = getString(R.string.btn_register)
            binding.tvToggleMode.text = getString(R.string.register_toggle_msg)
            binding.cardProfile.visibility = View.VISIBLE
            // Saved accounts serve only login, so the button is hidden while registering.
            binding.btnSavedAccounts.visibility = View.GONE
            binding.tlName.visibility = View.VISIBLE
            binding.tlPhone.visibility = View.VISIBLE
            binding.tlAddress.visibility = View.VISIBLE
            binding.layoutExtra.visibility = View.VISIBLE
        }
    }

    private fun loginUser(email: String, passwordRaw: String) {
        auth.signInWithEmailAndPassword(email, passwordRaw)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    val user = auth.currentUser
                    // Fetch profile picture & name to save in saved cache card
                    user?.let {
                        val db = FirebaseDatabase.getInstance().reference
                        // Both success and failure of this read end in navigateToMain, so a
                        // missing or unreadable record only changes the saved card's label and
                        // picture. Database values win, then the Auth profile, then fixed
                        // defaults.
                        db.child("users").child(it.uid).get().addOnSuccessListener { snapshot ->
                            val name = snapshot.child("displayName").value?.toString() ?: it.displayName ?: "Saved Account"
                            // An empty string, not null, stands for no photo when the account is
                            // saved.
                            val photoUrl = snapshot.child("photoUrl").value?.toString() ?: it.photoUrl?.toString() ?: ""
                            AccountSwitcherHelper.saveAccount(this, it.email ?: email, name, passwordRaw, photoUrl)
                            navigateToMain()
                        }.addOnFailureListener { _ ->
                            AccountSwitcherHelper.saveAccount(this, it.email ?: email, it.displayName ?: "Saved Account", passwordRaw, it.photoUrl?.toString() ?: "")
                            navigateToMain()
                        }
                    } ?: run {
                        // With currentUser null despite a successful task, navigateToMain returns
                        // at once because it needs a uid.
                        navigateToMain()
                    }
                } else {
                    // Firebase's own exception message is shown inside toast_auth_failed, falling
                    // back to error_unknown.
                    val msg = task.exception?.message ?: getString(R.string.error_unknown)
                    Toast.makeText(this, getString(R.string.toast_auth_failed, msg), Toast.LENGTH_SHORT).show()
                }
            }
    }

    /**
     * Creates the Auth account first; the upload and database write run only after that succeeds,
     * because finalizeRegistration reads auth.currentUser.
     */
    private fun registerUser(email: String, password: String, name: String, phone: String, address: String, blood: String, dob: String) {
        Toast.makeText(this, getString(R.string.toast_registering), Toast.LENGTH_SHORT).show()
        
        auth.createUserWithEmailAndPassword(email, password)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    if (selectedImageUri != null) {
                        // Whatever URL the upload callback supplies is passed on as the photo for
                        // both the Auth profile and the record.
                        CloudinaryHelper.uploadImage(selectedImageUri!!) { imageUrl ->
                            finalizeRegistration(name, imageUrl, phone, address, blood, dob, password)
                        }
                    } else {
                        finalizeRegistration(name, null, phone, address, blood, dob, password)
                    }
                } else {
                    val msg = task.exception?.message ?: getString(R.string.error_unknown)
                    Toast.makeText(this, getString(R.string.toast_registration_failed, msg), Toast.LENGTH_SHORT).show()
                }
            }
    }

    private fun finalizeRegistration(name: String, imageUrl: String?, phone: String, address: String, blood: String, dob: String, passwordRaw: String) {
        // Returns silently if no user is signed in.
        val user = auth.currentUser ?: return
        val profileUpdates = UserProfileChangeRequest.Builder()
            .setDisplayName(name)
        if (imageUrl != null) {
            profileUpdates.setPhotoUri(Uri.parse(imageUrl))
        }

        // The database write sits in a completion listener, so it runs whether or not the Auth
        // profile update succeeded.
        user.updateProfile(profileUpdates.build())
            .addOnCompleteListener {
                // Save to database
                val userData = hashMapOf(
                    "uid" to user.uid,
                    "displayName" to name,
                    "email" to (user.email ?: ""),
                    "phone" to phone,
                    "address" to address,
                    "bloodGroup" to blood,
                    "dob" to dob,
                    "role" to "member",
                    "signatureUrl" to "",
                    "status" to "pending" // Default status
                ).apply {
                    // photoUrl is added only with an image, so for photo-less users the key is
                    // absent and loginUser falls back to the Auth profile or an empty string.
                    if (imageUrl != null) {
                        put("photoUrl", imageUrl)
                    }
                }

                val db = FirebaseDatabase.getInstance().reference
                // setValue replaces the whole users/<uid> node with status pending and role
                // member. navigateToMain then reads it and routes to PendingApprovalActivity
                // unless AdminConfig accepts the uid.
                db.child("users").child(user.uid).setValue(userData)
                    .addOnCompleteListener { write ->
                        if (!write.isSuccessful) {
                            Toast.makeText(this, getString(R.string.toast_registration_failed, write.exception?.message ?: getString(R.string.error_unknown)), Toast.LENGTH_SHORT).show()
                            // On a failed write nothing goes to the account switcher and the user
                            // stays on this screen.
                            return@addOnCompleteListener
                        }
                        // Save to account switcher with password cache
                        AccountSwitcherHelper.saveAccount(this, user.email ?: "", name, passwordRaw, imageUrl ?: "")
                        
                        Toast.makeText(this, getString(R.string.toast_registration_success_pending), Toast.LENGTH_SHORT).show()
                        navigateToMain()
                    }
            }
    }

    private fun navigateToMain() {
        // Needs a signed-in uid; without one it does nothing at all.
        val uid = auth.currentUser?.uid ?: return
        val db = FirebaseDatabase.getInstance().reference
        
        // Log IP and device info on login
        lifecycleScope.launch {
            // This coroutine runs alongside the status read below; if no public IP is obtained,
            // none of these fields are written.
            val ip = NetworkUtils.getPublicIP()
            if (ip != null) {
                val updates = mutableMapOf<String, Any>()
                updates["lastLoginIp"] = ip
                updates["lastLoginTime"] = System.currentTimeMillis()
                // For example, versionName 1.2 with versionCode 5 is stored as 1.2 (5).
                updates["appVersion"] = "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"
                updates["batteryLevel"] = DeviceUtils.getBatteryLevel(this@LoginActivity)
                updates["deviceModel"] = DeviceUtils.getDeviceModel()
                updates["connectionType"] = DeviceUtils.getConnectionType(this@LoginActivity)
                // updateChildren merges only these keys, leaving status, role and profile data
                // untouched.
                db.child("users").child(uid).updateChildren(updates)
            }
        }

        // A missing status reads as pending and a missing role as member, so an incomplete record
        // leads to PendingApprovalActivity unless AdminConfig.isAdmin accepts the uid.
        db.child("users").child(uid).get().addOnSuccessListener { snapshot ->
            val status = snapshot.child("status").value?.toString() ?: "pending"
            val role = snapshot.child("role").value?.toString() ?: "member"
            val isAdmin = role == "admin" || AdminConfig.isAdmin(uid)

            // Admins bypass approval: role admin or an AdminConfig match opens MainActivity
            // whatever the status. Any other user whose status is not approved gets
            // PendingApprovalActivity with that status as an extra.
            if (status == "approved" || isAdmin) {
                startActivity(Intent(this, MainActivity::class.java))
            } else {
                val intent = Intent(this, PendingApprovalActivity::class.java)
                intent.putExtra("status", status)
                startActivity(intent)
            }
            // finish runs in both branches, so Back from the next screen does not return to the
            // login form.
            finish()
        }.addOnFailureListener {
            // Without the record the approval can't be checked, so the user stays on this screen.
            Toast.makeText(this, getString(R.string.toast_auth_failed, it.message ?: getString(R.string.error_unknown)), Toast.LENGTH_SHORT).show()
        }
    }
}
