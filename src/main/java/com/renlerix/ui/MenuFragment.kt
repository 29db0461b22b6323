/*
 * Builds the account menu screen: it shows the signed-in user's email, role, name and photo, wires
 * menu rows to activities or dialogs, and keeps a live donation total with a level badge. Changing
 * the profile photo runs through three launchers in order: the picker passes its Uri to UCrop, the
 * cropped file goes to PhotoEditorActivity, and the edited Uri is uploaded through
 * CloudinaryHelper. The uploaded URL is then written to both the Auth profile and the users/<uid>
 * node. Name and photo start from FirebaseAuth and are replaced by non-empty values from
 * users/<uid> as they arrive. The two long-lived database listeners are kept in fields so that
 * onDestroyView can detach them.
 */
package com.renlerix.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.LoginActivity
import com.renlerix.R
import com.renlerix.utils.AdminConfig
import com.renlerix.utils.BanglaUtils
import com.renlerix.utils.CloudinaryHelper
import com.renlerix.utils.LocaleHelper
import com.renlerix.utils.ThemeHelper
import com.yalantis.ucrop.UCrop
import java.io.File

class MenuFragment : Fragment() {

    private val auth = FirebaseAuth.getInstance()
    /**
     * Root of all donation records; the donation listener reads this whole node and filters it on
     * the client.
     */
    private val membersRef = FirebaseDatabase.getInstance().reference.child("members")
    /**
     * Holds the single active listener on membersRef. setupDonationsListener removes it before
     * adding a new one, so re-runs after a refresh or a name change do not stack listeners.
     */
    private var donationsListener: com.google.firebase.database.ValueEventListener? = null
    /**
     * Kept alongside userListener so that onDestroyView can remove the live users/<uid> listener
     * that onCreateView adds.
     */
    private var userRef: com.google.firebase.database.DatabaseReference? = null
    private var userListener: com.google.firebase.database.ValueEventListener? = null
    /**
     * Assigned in onCreateView before any launcher callback, refresh or upload can reach it.
     */
    private lateinit var ivProfile: ImageView

    private var selectedImageUri: Uri? = null
    /**
     * The uncropped image the user picked, kept so startPhotoEditor can pass it next to the
     * cropped copy as "source_uri".
     */
    private var tempSourceUri: Uri? = null

    /**
     * Launchers are property initializers because the Activity Result API accepts registration
     * only before the fragment is started. A null Uri means the user left the picker, and the
     * chain stops there.
     */
    private val imagePickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            tempSourceUri = uri
            startCrop(uri)
        }
    }

    /**
     * Only RESULT_OK continues. UCrop.getOutput reads the cropped file's Uri back from the
     * returned intent, which is the destinationUri chosen in startCrop.
     */
    private val uCropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            val resultUri = UCrop.getOutput(result.data!!)
            if (resultUri != null) {
                startPhotoEditor(resultUri)
            }
        }
    }

    /**
     * The editor has to return the final image under "edited_image_uri". A cancel or a missing
     * extra ends the chain without uploading anything.
     */
    private val photoEditorLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            val editedUri = result.data?.getParcelableExtra<Uri>("edited_image_uri")
            if (editedUri != null) {
                uploadProfileImage(editedUri)
            }
        }
    }

    /**
     * Each crop is written to its own cache file, because the timestamp in the name keeps a new
     * crop from overwriting an earlier one.
     */
    private fun startCrop(uri: Uri) {
        val destinationUri = Uri.fromFile(File(requireContext().cacheDir, "temp_crop_${System.currentTimeMillis()}.jpg"))
        
        val options = UCrop.Options().apply {
            // The circular overlay only changes the preview. The output stays square, so a
            // 3000x2000 pick comes out at a 1:1 ratio no larger than 1000x1000.
            setCircleDimmedLayer(true)
            setToolbarColor(ContextCompat.getColor(requireContext(), R.color.green_primary))
            setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.green_primary))
        }

        val uCrop = UCrop.of(uri, destinationUri)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(1000, 1000)
            .withOptions(options)
        
        uCropLauncher.launch(uCrop.getIntent(requireContext()))
    }

    private fun startPhotoEditor(uri: Uri) {
        // Sends the cropped image as "image_uri" and the original pick as "source_uri".
        val intent = Intent(requireContext(), PhotoEditorActivity::class.java)
        intent.putExtra("image_uri", uri)
        intent.putExtra("source_uri", tempSourceUri)
        photoEditorLauncher.launch(intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_menu, container, false)

        // Views are first filled from the cached Auth user. The database listener below may
        // overwrite the name and photo later.
        val currentUser = auth.currentUser
        val tvUserEmail = view.findViewById<TextView>(R.id.tvUserEmail)
        val tvUserRole = view.findViewById<TextView>(R.id.tvUserRole)
        val tvUserName = view.findViewById<TextView>(R.id.tvUserName)
        ivProfile = view.findViewById(R.id.ivProfile)

        tvUserEmail.text = currentUser?.email ?: "Unknown"
        // Uses the synchronous AdminConfig.isAdmin on the uid, which is null when nobody is signed
        // in. The support row further down asks the asynchronous checkIsAdmin instead.
        tvUserRole.text = if (AdminConfig.isAdmin(currentUser?.uid)) getString(R.string.role_admin) else getString(R.string.role_member)
        tvUserName.text = currentUser?.displayName ?: getString(R.string.label_no_name)
        
        // Load existing profile image and live name from Auth or DB
        currentUser?.photoUrl?.let {
            // Glide.with(this) ties the load to the fragment's lifecycle, so the request is
            // dropped when the fragment goes away.
            Glide.with(this).load(it).placeholder(R.drawable.ic_profile).into(ivProfile)
        }
        
        // Added only when a user is signed in. It fires on every change to users/<uid>, including
        // the writes made by updateName and uploadProfileImage. The isAdded check guards
        // requireContext, which throws once the fragment is detached. Empty database values leave
        // the Auth values on screen.
        currentUser?.uid?.let { uid ->
            userRef = FirebaseDatabase.getInstance().reference.child("users").child(uid)
            userListener = userRef!!.addValueEventListener(object : com.google.firebase.database.ValueEventListener {
                override fun onDataChange(snapshot: com.google.firebase.database.DataSnapshot) {
                    if (snapshot.exists() && isAdded) {
                        val dbName = snapshot.child("displayName").value?.toString()
                        val dbPhoto = snapshot.child("photoUrl").value?.toString()
                        
                        if (!dbName.isNullOrEmpty()) {
                            tvUserName.text = dbName
                        }
                        if (!dbPhoto.isNullOrEmpty()) {
                            Glide.with(requireContext()).load(dbPhoto).placeholder(R.drawable.ic_profile).into(ivProfile)
                        }
                    }
                }
                // Errors are ignored, and the views keep whatever values they last had.
                override fun onCancelled(error: com.google.firebase.database.DatabaseError) {}
            })
        }

        // Tapping the photo starts the pick, crop, edit and upload chain.
        ivProfile.setOnClickListener {
            imagePickerLauncher.launch("image/*")
        }

        // The tap target is the card's parent view, not the card itself. If that parent is not a
        // View, the safe cast skips the listener.
        view.findViewById<CardView>(R.id.cardProfile).parent?.let { cardContainer ->
            (cardContainer as? View)?.setOnClickListener {
                startActivity(Intent(requireContext(), ProfileActivity::class.java))
            }
        }

        view.findViewById<LinearLayout>(R.id.layoutName).setOnClickListener {
            // The TextView is passed along so updateName can show the new name as soon as Auth
            // accepts it.
            showUpdateNameDialog(tvUserName)
        }

        view.findViewById<LinearLayout>(R.id.menuProfile).setOnClickListener {
            startActivity(Intent(requireContext(), ProfileActivity::class.java))
        }

        view.findViewById<LinearLayout>(R.id.menuAbout).setOnClickListener { showAboutDialog() }
        view.findViewById<LinearLayout>(R.id.menuMembers).setOnClickListener {
            startActivity(Intent(requireContext(), MembersActivity::class.java))
        }
        view.findViewById<LinearLayout>(R.id.menuNotepad).setOnClickListener {
            startActivity(Intent(requireContext(), NotepadActivity::class.java))
        }
        view.findViewById<LinearLayout>(R.id.menuDonate).setOnClickListener {
            startActivity(Intent(requireContext(), DonateActivity::class.java))
        }
        view.findViewById<LinearLayout>(R.id.menuSavedPosts).setOnClickListener {
            startActivity(Intent(requireContext(), SavedPostsActivity::class.java))
        }
        view.findViewById<LinearLayout>(R.id.menuShare).setOnClickListener { shareApp() }
        view.findViewById<LinearLayout>(R.id.menuContact).setOnClickListener { openContact() }
        view.findViewById<LinearLayout>(R.id.menuPrivacy).setOnClickListener {
            startActivity(Intent(requireContext(), PrivacyActivity::class.java))
        }

        // The label waits for the asynchronous admin check. Its callback is posted to the UI
        // thread, and nothing happens if the fragment no longer has an activity.
        val tvSupportChatText = view.findViewById<TextView>(R.id.tvSupportChatText)
        auth.currentUser?.uid?.let { uid ->
            com.renlerix.utils.AdminConfig.checkIsAdmin(uid) { isAdmin ->
                activity?.runOnUiThread {
                    if (isAdmin) {
                        tvSupportChatText.text = "User Support Requests"
                    } else {
                        tvSupportChatText.text = "Support Helpline"
                    }
                }
            }
        }

        // The admin check runs again on every tap, so the destination follows the answer given at
        // that moment.
        view.findViewById<LinearLayout>(R.id.menuSupportChat).setOnClickListener {
            auth.currentUser?.uid?.let { uid ->
                com.renlerix.utils.AdminConfig.checkIsAdmin(uid) { isAdmin ->
                    if (isAdmin) {
                        startActivity(Intent(requireContext(), AdminChatListActivity::class.java))
                    } else {
                        startActivity(Intent(requireContext(), SupportChatActivity::class.java))
                    }
                }
            }
        }

        // Language Setup
        val tvLanguageName = view.findViewById<TextView>(R.id.tvLanguageName)
        val currentLang = LocaleHelper.getLanguage(requireContext())
        // Only "bn" shows the Bangla label; any other stored value shows English.
        tvLanguageName.text = if (currentLang == "bn") "বাংলা" else "English"

        view.findViewById<LinearLayout>(R.id.menuLanguage).setOnClickListener {
            showLanguageDialog()
        }

        // Theme Setup
        val tvCurrentTheme = view.findViewById<TextView>(R.id.tvCurrentTheme)
        val themeMode = ThemeHelper.getThemeMode(requireContext())
        // Mode 0 is light and 1 is dark; any other value counts as system. showThemeDialog maps
        // modes the same way.
        tvCurrentTheme.text = when(themeMode) {
            0 -> getString(R.string.theme_light)
            1 -> getString(R.string.theme_dark)
            else -> getString(R.string.theme_system)
        }

        view.findViewById<LinearLayout>(R.id.menuTheme).setOnClickListener {
            showThemeDialog(tvCurrentTheme)
        }

        view.findViewById<Button>(R.id.btnSwitchAccount).setOnClickListener {
            showSwitchAccountDialog()
        }

        view.findViewById<Button>(R.id.btnLogout).setOnClickListener {
            auth.signOut()
            val intent = Intent(requireContext(), LoginActivity::class.java)
            // CLEAR_TASK together with NEW_TASK empties the back stack, so Back cannot return to
            // screens of the signed-out session.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        // Swipe to Refresh Setup
        val swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshMenu)
        swipeRefresh.setOnRefreshListener {
            refreshData(view, swipeRefresh)
        }

        // Starts the donation total right away. refreshData calls this again, and the old members
        // listener is replaced rather than added to.
        fetchUserDonations(view)

        return view
    }

    private fun refreshData(view: View, swipeRefresh: SwipeRefreshLayout) {
        // With no signed-in user this returns at once.
        val user = auth.currentUser ?: return
        // reload fetches the latest profile from the server. The name, role and photo are read
        // from the same user object once it completes.
        user.reload().addOnCompleteListener {
            // The reload can answer after the menu was left and the fragment detached.
            if (!isAdded) return@addOnCompleteListener
            val tvUserName = view.findViewById<TextView>(R.id.tvUserName)
            val tvUserRole = view.findViewById<TextView>(R.id.tvUserRole)
            
            tvUserName.text = user.displayName ?: getString(R.string.label_no_name)
            tvUserRole.text = if (AdminConfig.isAdmin(user.uid)) getString(R.string.role_admin) else getString(R.string.role_member)
            
            user.photoUrl?.let {
                Glide.with(this).load(it).placeholder(R.drawable.ic_profile).into(ivProfile)
            }
            
            fetchUserDonations(view)
            // The spinner stops only here, after the reload finishes.
            swipeRefresh.isRefreshing = false
            Toast.makeText(requireContext(), getString(R.string.toast_refreshed), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Adds up the "amount" of every "Paid" record that belongs to the current user and shows it
     * with a badge. It first matches with the Auth displayName. A single read of users/<uid> then
     * rebuilds the listener if the stored name differs.
     */
    private fun fetchUserDonations(view: View) {
        val tvAmount = view.findViewById<TextView>(R.id.tvMyDonationAmount)
        val user = auth.currentUser ?: return
        val currentUid = user.uid
        val currentLang = LocaleHelper.getLanguage(requireContext())
        var activeName = user.displayName ?: ""

        // This local function reads the captured activeName when it runs. Calling it again after
        // activeName changes therefore makes the new listener match by the updated name.
        fun setupDonationsListener() {
            donationsListener?.let { membersRef.removeEventListener(it) }

            donationsListener = membersRef.addValueEventListener(object : com.google.firebase.database.ValueEventListener {
                override fun onDataChange(snapshot: com.google.firebase.database.DataSnapshot) {
                    var total = 0
                    if (snapshot.exists()) {
                        for (memberSnap in snapshot.children) {
                            val uid = memberSnap.child("uid").value?.toString() ?: ""
                            // A missing or non-integer amount counts as 0. For example, "500" adds
                            // 500, while "500.0" fails toIntOrNull and adds 0.
                            val amount = memberSnap.child("amount").value?.toString()?.toIntOrNull() ?: 0
                            val status = memberSnap.child("status").value?.toString()
                            val name = memberSnap.child("name").value?.toString()

                            var isMatched = false
                            // A record matches on uid first; the name is used only for records
                            // with an empty uid. Example for user A named N: {uid=A, Paid, 100}
                            // and {uid="", name=N, Paid, 50} add up to 150. {uid=B, name=N, Paid,
                            // 70} is skipped because it carries another uid.
                            if (uid == currentUid && currentUid.isNotEmpty()) {
                                isMatched = true
                            } else if (uid.isEmpty() && name == activeName && !name.isNullOrEmpty()) {
                                isMatched = true
                            }

                            if (isMatched) {
                                // The status has to equal "Paid" exactly, including case; every
                                // other status is left out of the total.
                                if (status == "Paid") {
                                    total += amount
                                }
                            }
                        }
                    }

                    // In Bangla mode the digits of the total are converted, so 150 is shown in
                    // Bangla numerals. In any other language it keeps ASCII digits.
                    val amount = if (currentLang == "bn")
                        BanglaUtils.convertToBanglaDigit(total.toString())
                    else total.toString()

                    // context?. returns null once the fragment is detached, and the plain taka
                    // string is used instead of throwing.
                    tvAmount.text = context?.getString(R.string.amount_format_taka, amount) ?: "৳ $amount"

                    val layoutBadge = view.findViewById<View>(R.id.layoutBadge)
                    val tvLevelBadge = view.findViewById<TextView>(R.id.tvLevelBadge)
                    val ivLevelBadge = view.findViewById<ImageView>(R.id.ivLevelBadge)

                    // BadgeHelper gets the total and whether the language is English, and returns
                    // a triple: the label, a color string for parseColor, and a drawable resource
                    // id.
                    val badgeInfo = com.renlerix.utils.BadgeHelper.getBadgeInfo(total, currentLang == "en")
                    tvLevelBadge.text = badgeInfo.first
                    tvLevelBadge.setTextColor(android.graphics.Color.parseColor(badgeInfo.second))
                    ivLevelBadge?.setImageResource(badgeInfo.third)

                    layoutBadge?.visibility = View.VISIBLE
                }

                override fun onCancelled(error: com.google.firebase.database.DatabaseError) {}
            })

            // This click listener is set again each time the donation listener is rebuilt, which
            // only replaces the previous one.
            view.findViewById<LinearLayout>(R.id.menuMyDonations).setOnClickListener {
                startActivity(Intent(requireContext(), MyDonationsActivity::class.java))
            }
        }

        // The first listener uses the Auth name, so a total can appear before the users node has
        // been read.
        setupDonationsListener()

        // A one-time read: the listener is rebuilt only when the stored name is non-empty and
        // differs from the one in use.
        FirebaseDatabase.getInstance().reference.child("users").child(currentUid)
            .addListenerForSingleValueEvent(object : com.google.firebase.database.ValueEventListener {
                override fun onDataChange(userSnap: com.google.firebase.database.DataSnapshot) {
                    // Once the fragment is detached, a rebuilt members listener would never be removed.
                    if (userSnap.exists() && isAdded) {
                        val dbName = userSnap.child("displayName").value?.toString()
                        if (!dbName.isNullOrEmpty() && dbName != activeName) {
                            activeName = dbName
                            setupDonationsListener()
                        }
                    }
                }

                override fun onCancelled(error: com.google.firebase.database.DatabaseError) {}
            })
    }

    private fun showLanguageDialog() {
        val languages = arrayOf("বাংলা", "English")
        val currentLang = LocaleHelper.getLanguage(requireContext())
        // List index 0 is Bangla and index 1 is English; any stored value other than "bn"
        // preselects English.
        val checkedItem = if (currentLang == "bn") 0 else 1

        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.dialog_select_language))
            .setSingleChoiceItems(languages, checkedItem) { dialog, which ->
                val selectedLang = if (which == 0) "bn" else "en"
                // On a change, the locale is saved and the host activity is finished and restarted
                // with its own intent so resources load in the new language. Picking the current
                // language only closes the dialog.
                if (selectedLang != currentLang) {
                    LocaleHelper.setLocale(requireContext(), selectedLang)
                    activity?.let {
                        val intent = it.intent
                        it.finish()
                        startActivity(intent)
                    }
                }
                dialog.dismiss()
            }
            .setNegativeButton(if (currentLang == "bn") "বাতিল" else "Cancel", null)
            .show()
    }

    private fun showThemeDialog(tvCurrentTheme: TextView) {
        val themes = arrayOf(
            getString(R.string.theme_light),
            getString(R.string.theme_dark),
            getString(R.string.theme_system)
        )
        val currentMode = ThemeHelper.getThemeMode(requireContext())
        // The list index equals the mode number, with everything above 1 going to the system
        // entry.
        val checkedItem = when(currentMode) {
            0 -> 0
            1 -> 1
            else -> 2
        }

        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.dialog_select_theme))
            .setSingleChoiceItems(themes, checkedItem) { dialog, which ->
                val selectedMode = when(which) {
                    0 -> 0
                    1 -> 1
                    else -> 2
                }
                
                // The label is set before recreate. recreate rebuilds the activity, and this
                // fragment's view with it, under the new theme.
                if (selectedMode != currentMode) {
                    ThemeHelper.applyTheme(requireContext(), selectedMode)
                    tvCurrentTheme.text = themes[which]
                    activity?.recreate()
                }
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.btn_cancel), null)
            .show()
    }

    /**
     * The upload callback may arrive off the main thread, so UI work goes through runOnUiThread. A
     * null URL counts as failure and shows a long toast.
     */
    private fun uploadProfileImage(uri: Uri) {
        Toast.makeText(requireContext(), getString(R.string.toast_uploading), Toast.LENGTH_SHORT).show()
        CloudinaryHelper.uploadImage(uri) { imageUrl ->
            if (imageUrl != null) {
                activity?.runOnUiThread {
                    Glide.with(this).load(imageUrl).into(ivProfile)
                    Toast.makeText(requireContext(), getString(R.string.toast_profile_updated), Toast.LENGTH_SHORT).show()
                }
                
                // The URL is stored both in the Auth profile and at users/<uid>/photoUrl. The
                // database write also fires the live userListener, which loads the new photo.
                val profileUpdates = UserProfileChangeRequest.Builder()
                    .setPhotoUri(Uri.parse(imageUrl))
                    .build()
                // Neither update is waited on; the view was already changed inside the
                // runOnUiThread block above.
                auth.currentUser?.updateProfile(profileUpdates)
                
                auth.currentUser?.uid?.let { uid ->
                    FirebaseDatabase.getInstance().reference.child("users").child(uid).child("photoUrl").setValue(imageUrl)
                }
            } else {
                activity?.runOnUiThread {
                    Toast.makeText(requireContext(), getString(R.string.toast_upload_failed), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun showUpdateNameDialog(tvUserName: TextView) {
        val input = TextInputEditText(requireContext())
        input.hint = getString(R.string.hint_enter_name)
        input.setText(auth.currentUser?.displayName)

        val container = FrameLayout(requireContext())
        // The padding is given in raw pixels, 48 to the sides and 24 above and below.
        container.setPadding(48, 24, 48, 24)
        container.addView(input)

        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.dialog_title_change_name))
            .setView(container)
            .setPositiveButton(getString(R.string.btn_update)) { _, _ ->
                val newName = input.text.toString().trim()
                // The name is trimmed, so input of only spaces becomes empty and is ignored.
                if (newName.isNotEmpty()) updateName(newName, tvUserName)
            }
            .setNegativeButton(getString(R.string.btn_cancel), null)
            .show()
    }

    /**
     * users/<uid>/displayName is written only after the Auth update succeeds, so a failed update
     * leaves both stores unchanged. That write also triggers userListener, which sets the same
     * name again.
     */
    private fun updateName(name: String, tvUserName: TextView) {
        val profileUpdates = UserProfileChangeRequest.Builder()
            .setDisplayName(name)
            .build()

        auth.currentUser?.updateProfile(profileUpdates)
            ?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    tvUserName.text = name
                    Toast.makeText(requireContext(), getString(R.string.toast_name_updated), Toast.LENGTH_SHORT).show()
                    
                    auth.currentUser?.uid?.let { uid ->
                        FirebaseDatabase.getInstance().reference.child("users").child(uid).child("displayName").setValue(name)
                    }
                } else {
                    Toast.makeText(requireContext(), getString(R.string.toast_update_failed), Toast.LENGTH_SHORT).show()
                }
            }
    }

    private fun showAboutDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.dialog_about_title))
            .setMessage(getString(R.string.dialog_about_msg))
            .setPositiveButton(getString(R.string.btn_thanks), null)
            .show()
    }

    /**
     * Shows a fixed dialog built from string resources.
     */
    private fun showMembersInfo() {
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.menu_members_list))
            .setMessage(getString(R.string.dialog_members_info))
            .setPositiveButton(getString(R.string.btn_ok), null)
            .show()
    }

    /**
     * Reads the share text from app_settings/share_text. If the value is missing, the built-in
     * text is used; if the read fails, the failure listener sends that same text. Both paths open
     * a plain-text chooser with the same subject.
     */
    private fun shareApp() {
        val db = com.google.firebase.database.FirebaseDatabase.getInstance().reference
        db.child("app_settings").child("share_text").get().addOnSuccessListener { snapshot ->
            val text = snapshot.getValue(String::class.java) ?: "মানব কল্যাণ ফাউন্ডেশন অ্যাপ ডাউনলোড করুন এবং আমাদের সাথে যুক্ত হোন!\n\nhttps://play.google.com/store/apps/details?id=com.renlerix"
            
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, "মানব কল্যাণ ফাউন্ডেশন")
                putExtra(Intent.EXTRA_TEXT, text)
            }
            startActivity(Intent.createChooser(shareIntent, "শেয়ার করুন"))
        }.addOnFailureListener {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, "মানব কল্যাণ ফাউন্ডেশন")
                putExtra(Intent.EXTRA_TEXT, "মানব কল্যাণ ফাউন্ডেশন অ্যাপ ডাউনলোড করুন এবং আমাদের সাথে যুক্ত হোন!\n\nhttps://play.google.com/store/apps/details?id=com.renlerix")
            }
            startActivity(Intent.createChooser(shareIntent, "শেয়ার করুন"))
        }
    }

    private fun openContact() {
        val intent = Intent(requireContext(), ContactActivity::class.java)
        startActivity(intent)
    }

    /**
     * Hands the dialog over to AccountSwitcherHelper with this fragment's context.
     */
    private fun showSwitchAccountDialog() {
        val context = requireContext()
        com.renlerix.utils.AccountSwitcherHelper.showDialog(context)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This stops the members and users listeners from updating views after the view is gone.
        donationsListener?.let { membersRef.removeEventListener(it) }
        // The field references are not cleared. A later onCreateView assigns new listeners, and
        // fetchUserDonations removes any earlier members listener before adding one.
        userListener?.let { userRef?.removeEventListener(it) }
    }
}
