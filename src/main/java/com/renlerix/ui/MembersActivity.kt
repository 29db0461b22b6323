/*
 * Shows the member directory from the Firebase "users" node and lets admins add, edit and delete
 * members through a form dialog. A live listener filters the users, sorts them by name and hands
 * them to UserAdapter; tapping a row opens the edit form for admins or a read-only details dialog
 * for everyone else. A member photo goes from a picker through UCrop to PhotoEditorActivity, the
 * signature comes from a drawing dialog and the passport image from a second picker, and all three
 * wait in activity fields until save. Saving uploads each newly chosen image in turn through
 * CloudinaryHelper and then writes the User to "users". Only approved members are copied to
 * "all_members", which also tries to link an existing zero-amount record under "members".
 */
package com.renlerix.ui

import android.app.DatePickerDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.renlerix.R
import com.renlerix.adapter.UserAdapter
import com.renlerix.databinding.ActivityMembersBinding
import com.renlerix.model.User
import com.renlerix.utils.AdminConfig
import com.renlerix.utils.CloudinaryHelper
import com.renlerix.utils.LocaleHelper
import com.renlerix.utils.SignatureView
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.FileOutputStream

/**
 * The activity's fields double as the state of whichever add/edit dialog is open, so only one
 * form's pending images exist at a time.
 */
class MembersActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMembersBinding
    private lateinit var userAdapter: UserAdapter
    /**
     * Keeps the single live users listener so fetchUsers can swap it out and onDestroy can detach
     * it; it stays null until the first fetch.
     */
    private var usersListener: ValueEventListener? = null
    /**
     * "users" holds every member record, while membersRef ("all_members") keeps a copy of approved
     * members only. transactionsRef points at "members", where saveMember looks for records by
     * "uid" and "name" and reads an "amount" field.
     */
    private val usersRef = FirebaseDatabase.getInstance().reference.child("users")
    val membersRef = FirebaseDatabase.getInstance().reference.child("all_members")
    val transactionsRef = FirebaseDatabase.getInstance().reference.child("members")

    private lateinit var ivMemberDialogProfile: ImageView

    /**
     * The next four fields hold images chosen in the open form. A null value means "keep the
     * stored URL", and uploadAssetsAndSave uploads only the ones that are set.
     */
    private var selectedMemberImageUri: Uri? = null
    /**
     * This is the uncropped original from the picker, passed to the editor as "source_uri"
     * alongside the cropped copy.
     */
    private var tempMemberSourceUri: Uri? = null
    private var selectedSignatureBitmap: Bitmap? = null
    private var selectedPassportImageUri: Uri? = null
    private lateinit var ivSignaturePreview: ImageView
    private lateinit var ivPassportPreview: ImageView

    /**
     * The base context is wrapped by LocaleHelper before anything else, so getString and the
     * layouts resolve in the app's chosen locale.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    /**
     * This is the first step of the photo chain (pick, crop, edit). A cancelled pick yields null,
     * and nothing changes.
     */
    private val memberImagePickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            tempMemberSourceUri = uri
            startCrop(uri)
        }
    }

    /**
     * UCrop's output is read only on RESULT_OK. A cancelled or failed crop ends the chain and
     * leaves the photo as it was. The cropped file becomes the member photo only if the editor
     * returns it.
     */
    private val uCropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val resultUri = UCrop.getOutput(result.data!!)
            if (resultUri != null) {
                startPhotoEditor(resultUri)
            }
        }
    }

    private val photoEditorLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // The editor returns its result under "edited_image_uri". A missing extra leaves the
            // current photo unchanged. In an activity recreated meanwhile no dialog was opened, so
            // there is no preview to update.
            val editedUri = result.data?.getParcelableExtra<Uri>("edited_image_uri")
            if (editedUri != null) {
                selectedMemberImageUri = editedUri
                if (::ivMemberDialogProfile.isInitialized) ivMemberDialogProfile.setImageURI(editedUri)
            }
        }
    }

    /**
     * Passport images skip cropping and editing. The picked URI is kept as is and shown in the
     * preview if a form has set one up.
     */
    private val passportImagePickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            selectedPassportImageUri = uri
            if (::ivPassportPreview.isInitialized) ivPassportPreview.setImageURI(uri)
        }
    }

    /**
     * Setup order matters here: the view binding first, then the toolbar, then a placeholder
     * adapter, then the asynchronous admin check that starts the data feed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMembersBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Optimistic Check for immediate FAB visibility
        val currentUid = FirebaseAuth.getInstance().currentUser?.uid
        // The synchronous isAdmin check lets a known admin see the add button at once. For anyone
        // else the FAB is left as the layout defines it.
        if (AdminConfig.isAdmin(currentUid)) {
            binding.fabAddMember.visibility = android.view.View.VISIBLE
            binding.fabAddMember.setOnClickListener { showAddMemberDialog(null) }
        }

        setupToolbar()
        // Initialize with empty data first
        setupRecyclerView(false)
        
        // Only once the role is known does fetching start, so a non-admin never receives
        // unfiltered entries. The pull-to-refresh listener is also attached only here, and it
        // re-runs fetchUsers with the same role.
        AdminConfig.checkIsAdmin(currentUid) { isAdmin ->
            setupRecyclerView(isAdmin)
            fetchUsers(isAdmin)
            binding.swipeRefreshMembers.setOnRefreshListener {
                fetchUsers(isAdmin)
            }
        }
    }

    /**
     * The toolbar becomes the action bar, and its up arrow acts like the system back button.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Each call builds a new adapter with an empty list. The click lambda captures isAdmin, so
     * whether a tap edits or only views is fixed when the adapter is created.
     */
    private fun setupRecyclerView(isAdmin: Boolean) {
        userAdapter = UserAdapter(emptyList(), isAdmin) { user ->
            if (isAdmin) {
                // Admin is editing an existing member
                showAddMemberDialog(user)
            } else {
                // Regular user viewing member details
                showMemberDetailsDialog(user)
            }
        }
        binding.rvUsers.layoutManager = LinearLayoutManager(this)
        binding.rvUsers.adapter = userAdapter
    }

    /**
     * Any previous listener is removed before a new one is added, so repeated refreshes never
     * stack listeners. Each onDataChange rebuilds the whole list from the full snapshot rather
     * than patching it.
     */
    private fun fetchUsers(isAdmin: Boolean) {
        binding.progressBar.visibility = android.view.View.VISIBLE
        
        usersListener?.let { usersRef.removeEventListener(it) }
        usersListener = usersRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val users = mutableListOf<User>()
                // A child that cannot be mapped to User comes back null and is skipped.
                for (userSnap in snapshot.children) {
                    val user = userSnap.getValue(User::class.java)
                    if (user != null) {
                        // Robust Filtering:
                        // 1. Never show the AdminConfig admin in the list
                        // 2. Never show users with role "admin"
                        val isConfigAdmin = AdminConfig.isAdmin(user.uid)
                        val isRoleAdmin = user.role == "admin"
                        
                        if (!isConfigAdmin && !isRoleAdmin) {
                            // Admins see every non-admin member whatever the status. Others see
                            // only "approved" ones: a member with status "pending" or "suspended"
                            // appears for an admin but not for a regular user.
                            if (isAdmin || user.status == "approved") {
                                users.add(user)
                            }
                        }
                    }
                }
                // sortedBy uses plain String order, which is case-sensitive: "Zoe" sorts before
                // "alice" because upper-case letters come first.
                userAdapter.updateData(users.sortedBy { it.displayName })
                binding.progressBar.visibility = android.view.View.GONE
                binding.swipeRefreshMembers.isRefreshing = false
            }
            // On failure the spinners stop and the message is shown. The list keeps whatever it
            // last displayed.
            override fun onCancelled(error: DatabaseError) {
                binding.progressBar.visibility = android.view.View.GONE
                binding.swipeRefreshMembers.isRefreshing = false
                Toast.makeText(this@MembersActivity, "Error: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Each crop writes to a new timestamped file in cacheDir. The output is forced to a 1:1 square
     * of at most 1000×1000 pixels, with a circular dim overlay to preview the round avatar.
     */
    private fun startCrop(uri: Uri) {
        val destinationUri = Uri.fromFile(File(cacheDir, "temp_crop_member_${System.currentTimeMillis()}.jpg"))
        val options = UCrop.Options()
        options.setCircleDimmedLayer(true)
        options.setToolbarColor(ContextCompat.getColor(this, R.color.green_primary))
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.green_primary))
        
        val uCrop = UCrop.of(uri, destinationUri)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(1000, 1000)
            .withOptions(options)
        
        uCropLauncher.launch(uCrop.getIntent(this))
    }

    /**
     * The editor receives both the cropped image ("image_uri") and the original pick
     * ("source_uri"). Its answer arrives in photoEditorLauncher, which is the only place
     * selectedMemberImageUri is set.
     */
    private fun startPhotoEditor(uri: Uri) {
        val intent = Intent(this, PhotoEditorActivity::class.java)
        intent.putExtra("image_uri", uri)
        intent.putExtra("source_uri", tempMemberSourceUri)
        photoEditorLauncher.launch(intent)
    }

    /**
     * A null existingUser opens an empty "add" form. A non-null one opens an "edit" form filled
     * from that user, with a delete button.
     */
    fun showAddMemberDialog(existingUser: User?) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_add_member, null)
        // These view fields are reassigned on every dialog. The picker, crop and editor callbacks
        // therefore always update the most recently opened dialog, and images picked in an earlier
        // dialog that closed without saving are dropped here.
        ivMemberDialogProfile = dialogView.findViewById(R.id.ivMemberProfile)
        selectedMemberImageUri = null
        selectedSignatureBitmap = null
        selectedPassportImageUri = null
        val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)
        val etName = dialogView.findViewById<TextInputEditText>(R.id.etName)
        val etEmail = dialogView.findViewById<TextInputEditText>(R.id.etEmail)
        val etPhone = dialogView.findViewById<TextInputEditText>(R.id.etPhone)
        val etAddress = dialogView.findViewById<TextInputEditText>(R.id.etAddress)
        val etBloodGroup = dialogView.findViewById<android.widget.AutoCompleteTextView>(R.id.etBloodGroup)
        val etDOB = dialogView.findViewById<TextInputEditText>(R.id.etDOB)
        ivSignaturePreview = dialogView.findViewById(R.id.ivSignaturePreview)
        ivPassportPreview = dialogView.findViewById(R.id.ivPassportPreview)
        val btnSelectPassportImage = dialogView.findViewById<android.view.View>(R.id.btnSelectPassportImage)
        val btnDrawSignature = dialogView.findViewById<android.view.View>(R.id.btnDrawSignature)
        val btnSave = dialogView.findViewById<Button>(R.id.btnSave)
        
        // The picker always opens at today's date, not at the stored date of birth. The month is
        // zero-based, so 5 March 2001 arrives as month 2 and is written as "05/03/2001".
        etDOB.setOnClickListener {
            val calendar = java.util.Calendar.getInstance()
            val dpd = DatePickerDialog(this, { _, year, month, day ->
                val date = String.format("%02d/%02d/%04d", day, month + 1, year)
                etDOB.setText(date)
            }, calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH), calendar.get(java.util.Calendar.DAY_OF_MONTH))
            dpd.show()
        }
        
        btnDrawSignature.setOnClickListener {
            showSignatureDialog()
        }

        btnSelectPassportImage.setOnClickListener {
            passportImagePickerLauncher.launch("image/*")
        }

        // The eight groups are only dropdown suggestions. The field still accepts typed text,
        // which is saved trimmed.
        val bloodGroups = arrayOf("A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-")
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, bloodGroups)
        etBloodGroup.setAdapter(adapter)

        val etStatus = dialogView.findViewById<android.widget.AutoCompleteTextView>(R.id.etStatus)
        // New members default to "pending". The chosen status decides at save time whether the
        // member is copied to all_members.
        val statusOptions = arrayOf("pending", "approved", "suspended")
        val statusAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, statusOptions)
        etStatus.setAdapter(statusAdapter)
        etStatus.setText("pending", false)
        
        val btnDelete = dialogView.findViewById<Button>(R.id.btnDelete)

        // The dialog is created before the listeners are wired, so delete and save can dismiss it
        // from their callbacks.
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .create()

        // In edit mode, an empty value on the user leaves that field at its layout default. For
        // the status and the images, the default set above is kept.
        if (existingUser != null) {
            tvTitle.text = getString(R.string.dialog_edit_member_title)
            btnSave.text = getString(R.string.btn_update)
            btnDelete.visibility = android.view.View.VISIBLE
            etName.setText(existingUser.displayName)
            etEmail.setText(existingUser.email)
            etPhone.setText(existingUser.phone)
            etAddress.setText(existingUser.address)
            etBloodGroup.setText(existingUser.bloodGroup, false)
            
            if (existingUser.photoUrl.isNotEmpty()) {
                Glide.with(this)
                    .load(existingUser.photoUrl)
                    .placeholder(R.drawable.ic_profile)
                    .circleCrop()
                    .into(ivMemberDialogProfile)
            }

            if (existingUser.dob.isNotEmpty() && etDOB != null) {
                etDOB.setText(existingUser.dob)
            }

            if (existingUser.signatureUrl.isNotEmpty()) {
                Glide.with(this)
                    .load(existingUser.signatureUrl)
                    .into(ivSignaturePreview)
                // The preview is made fully opaque whenever a signature is shown, both for a
                // stored one here and after drawing in showSignatureDialog.
                ivSignaturePreview.alpha = 1.0f
            }

            if (existingUser.status.isNotEmpty()) {
                etStatus.setText(existingUser.status, false)
            }
            if (existingUser.cardImageUrl.isNotEmpty()) {
                Glide.with(this).load(existingUser.cardImageUrl).placeholder(R.drawable.ic_profile).into(ivPassportPreview)
            }
        }

        // Tapping the profile card starts the pick, crop and edit chain for the member photo.
        dialogView.findViewById<android.view.View>(R.id.cardProfile).setOnClickListener {
            memberImagePickerLauncher.launch("image/*")
        }

        // After confirmation, only the users node and its all_members copy are removed. Records
        // under transactionsRef are not touched.
        btnDelete.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.confirm_delete_title))
                .setMessage(getString(R.string.confirm_delete_msg))
                .setPositiveButton(getString(R.string.btn_yes)) { _, _ ->
                    if (existingUser != null) {
                        // The users node is removed; once that succeeds, its all_members mirror
                        // goes too and the dialog closes.
                        usersRef.child(existingUser.uid).removeValue().addOnSuccessListener {
                            membersRef.child(existingUser.uid).removeValue()
                            Toast.makeText(this, getString(R.string.toast_delete_success), Toast.LENGTH_SHORT).show()
                            dialog.dismiss()
                        }
                    }
                }
                .setNegativeButton(getString(R.string.btn_no), null)
                .show()
        }

        // Only a name is required; every other field may be empty. The button is disabled and
        // relabelled while uploads and the write run, and it is re-enabled only by the failure
        // path in saveMember.
        btnSave.setOnClickListener {
            val name = etName.text.toString().trim()
            val email = etEmail.text.toString().trim()
            val phone = etPhone.text.toString().trim()
            val address = etAddress?.text.toString().trim()
            val bloodGroup = etBloodGroup.text.toString().trim()
            val dob = etDOB?.text.toString().trim()
            val status = etStatus.text.toString().trim()

            if (name.isNotEmpty()) {
                btnSave.isEnabled = false
                btnSave.text = getString(R.string.btn_saving)
                
                // Stored URLs and the flag are passed along so images that were not replaced keep
                // their old URLs. A new member starts with empty URLs and false.
                val existingPhoto = existingUser?.photoUrl ?: ""
                val existingSig = existingUser?.signatureUrl ?: ""
                val existingPassport = existingUser?.cardImageUrl ?: ""
                val existingInitial = existingUser?.initialTransactionCreated ?: false
                
                uploadAssetsAndSave(name, email, phone, address, bloodGroup, dob, existingPhoto, existingSig, existingPassport, status, existingUser?.uid, existingInitial, dialog)
            } else {
                Toast.makeText(this, getString(R.string.toast_fill_info), Toast.LENGTH_SHORT).show()
            }
        }

        dialog.show()
    }

    /**
     * Done copies the drawn bitmap into selectedSignatureBitmap and the form preview; Clear only
     * wipes the canvas. Closing without Done keeps any earlier selection.
     */
    private fun showSignatureDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_signature, null)
        val signatureView = dialogView.findViewById<SignatureView>(R.id.signatureView)
        val btnClear = dialogView.findViewById<Button>(R.id.btnClearSignature)
        val btnDone = dialogView.findViewById<Button>(R.id.btnDoneSignature)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .create()

        btnClear.setOnClickListener {
            signatureView.clear()
        }

        btnDone.setOnClickListener {
            selectedSignatureBitmap = signatureView.getSignatureBitmap()
            // ivSignaturePreview is lateinit and is only set by showAddMemberDialog. This dialog
            // is reached from that form's button, so the preview already exists.
            ivSignaturePreview.setImageBitmap(selectedSignatureBitmap)
            ivSignaturePreview.alpha = 1.0f
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Uploads run one after another in a fixed order: photo, then signature, then passport, then
     * saveMember. Each step either uploads its pending image or passes straight on. For example, a
     * new member with only a drawn signature skips the photo, uploads the signature and skips the
     * passport, then saves an empty photo URL and the new signature URL.
     */
    private fun uploadAssetsAndSave(name: String, email: String, phone: String, address: String, bloodGroup: String, dob: String, currentPhotoUrl: String, currentSignatureUrl: String, currentPassportUrl: String, status: String, uid: String?, initialTransactionCreated: Boolean, dialog: AlertDialog) {
        var finalPhotoUrl = currentPhotoUrl
        var finalSignatureUrl = currentSignatureUrl
        var finalPassportUrl = currentPassportUrl

        // This closes over the three vars, so it reads whatever URLs the earlier steps have set by
        // the time it runs.
        fun checkAndSave() {
            saveMember(name, email, phone, address, bloodGroup, dob, finalPhotoUrl, finalSignatureUrl, finalPassportUrl, status, uid, initialTransactionCreated, dialog)
        }

        fun uploadPassport() {
            if (selectedPassportImageUri != null) {
                CloudinaryHelper.uploadImage(selectedPassportImageUri!!) { url ->
                    finalPassportUrl = url ?: currentPassportUrl
                    checkAndSave()
                }
            } else {
                checkAndSave()
            }
        }

        fun uploadSignature() {
            if (selectedSignatureBitmap != null) {
                val uri = bitmapToUri(selectedSignatureBitmap!!)
                CloudinaryHelper.uploadImage(uri) { url ->
                    finalSignatureUrl = url ?: currentSignatureUrl
                    uploadPassport()
                }
            } else {
                uploadPassport()
            }
        }

        if (selectedMemberImageUri != null) {
            CloudinaryHelper.uploadImage(selectedMemberImageUri!!) { url ->
                finalPhotoUrl = url ?: currentPhotoUrl
                uploadSignature()
            }
        } else {
            uploadSignature()
        }
    }

    /**
     * The signature is written as a lossless PNG to a timestamped file in cacheDir, so it can be
     * uploaded through the same URI-based helper as the photos.
     */
    private fun bitmapToUri(bitmap: Bitmap): Uri {
        val file = File(cacheDir, "sig_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        }
        return Uri.fromFile(file)
    }

    /**
     * An edit keeps its uid; a new member takes a fresh push key from usersRef. Role is always
     * written as "member", and setValue writes the whole User over the node.
     */
    private fun saveMember(name: String, email: String, phone: String, address: String, bloodGroup: String, dob: String, photoUrl: String, signatureUrl: String, cardImageUrl: String, status: String, uid: String?, initialTransactionCreated: Boolean, dialog: AlertDialog) {
        val finalUid = uid ?: usersRef.push().key ?: ""
        val newUser = User(
            uid = finalUid,
            displayName = name,
            email = email,
            photoUrl = photoUrl,
            phone = phone,
            address = address,
            bloodGroup = bloodGroup,
            dob = dob,
            signatureUrl = signatureUrl,
            cardImageUrl = cardImageUrl,
            role = "member",
            status = status,
            initialTransactionCreated = initialTransactionCreated
        )
        
        usersRef.child(finalUid).setValue(newUser).addOnSuccessListener {
            // Everything below runs only after the users write succeeds, so all_members and the
            // transaction link never get ahead of the main record.
            if (status == "approved") {
                // SYNC TO ALL_MEMBERS
                membersRef.child(finalUid).setValue(newUser)

                // Mark the initial transaction as created if one is already linked to this member
                transactionsRef.orderByChild("uid").equalTo(finalUid).limitToFirst(1).addListenerForSingleValueEvent(object : com.google.firebase.database.ValueEventListener {
                    override fun onDataChange(snapshot: com.google.firebase.database.DataSnapshot) {
                        if (snapshot.exists()) {
                            usersRef.child(finalUid).child("initialTransactionCreated").setValue(true)
                        } else {
                            // Check if they have an old legacy one by name
                            transactionsRef.orderByChild("name").equalTo(name).addListenerForSingleValueEvent(object : com.google.firebase.database.ValueEventListener {
                                override fun onDataChange(nameSnapshot: com.google.firebase.database.DataSnapshot) {
                                    var legacyFoundId: String? = null
                                    for (child in nameSnapshot.children) {
                                        // A missing or non-integer amount maps to -1, so only a
                                        // record whose amount is exactly 0 and that no member owns
                                        // yet counts as the initial transaction. The first such
                                        // record wins.
                                        val amt = child.child("amount").getValue(Int::class.java) ?: -1
                                        // For example, with records (amount 500, no uid), (amount
                                        // 0, uid set) and (amount 0, no uid), only the third
                                        // qualifies.
                                        if (amt == 0 && child.child("uid").value?.toString().isNullOrEmpty()) {
                                            legacyFoundId = child.key
                                            break // Found existing 0 credit, stop searching
                                        }
                                    }

                                    if (legacyFoundId != null) {
                                        // MIGRATE OLD -> NEW
                                        transactionsRef.child(legacyFoundId).child("uid").setValue(finalUid)
                                        usersRef.child(finalUid).child("initialTransactionCreated").setValue(true)
                                    }
                                }
                                // Errors from these follow-up lookups are ignored, because the
                                // member record has already been saved.
                                override fun onCancelled(err: DatabaseError) {}
                            })
                        }
                    }
                    override fun onCancelled(error: com.google.firebase.database.DatabaseError) {}
                })
            } else {
                // If pending/suspended, ensure removed from all_members
                membersRef.child(finalUid).removeValue()
            }

            // The message depends on whether the form was adding (uid null) or editing. The
            // pending images are then cleared so the next form starts empty.
            Toast.makeText(this, getString(if (uid == null) R.string.toast_add_deposit_success else R.string.toast_update_success), Toast.LENGTH_SHORT).show()
            selectedMemberImageUri = null
            selectedSignatureBitmap = null
            selectedPassportImageUri = null
            dialog.dismiss()
        }.addOnFailureListener {
            Toast.makeText(this, getString(R.string.toast_update_failed), Toast.LENGTH_SHORT).show()
            dialog.findViewById<Button>(R.id.btnSave)?.isEnabled = true
            dialog.findViewById<Button>(R.id.btnSave)?.text = getString(if (uid == null) R.string.btn_save_member else R.string.btn_update)
        }
    }


    /**
     * This read-only view hides each optional row whose value is empty. The message button is
     * hidden on the viewer's own entry.
     */
    fun showMemberDetailsDialog(user: User) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_member_details, null)
        
        val ivProfile = dialogView.findViewById<ImageView>(R.id.ivDetailProfile)
        val tvName = dialogView.findViewById<TextView>(R.id.tvDetailName)
        val tvRole = dialogView.findViewById<TextView>(R.id.tvDetailRole)
        val tvEmail = dialogView.findViewById<TextView>(R.id.tvDetailEmail)
        val tvPhone = dialogView.findViewById<TextView>(R.id.tvDetailPhone)
        val tvBloodGroup = dialogView.findViewById<TextView>(R.id.tvDetailBloodGroup)
        val tvDOB = dialogView.findViewById<TextView>(R.id.tvDetailDOB)
        val ivSignature = dialogView.findViewById<ImageView>(R.id.ivDetailSignature)
        val tvAddress = dialogView.findViewById<TextView>(R.id.tvDetailAddress)
        val btnClose = dialogView.findViewById<android.widget.Button>(R.id.btnCloseDetail)
        val btnMessage = dialogView.findViewById<com.google.android.material.button.MaterialButton>(R.id.btnMessageMember)

        tvName.text = user.displayName
        // Any role other than "admin" is labelled as a member.
        tvRole.text = if (user.role == "admin") getString(R.string.role_admin) else getString(R.string.role_member)
        
        val currentUserId = FirebaseAuth.getInstance().currentUser?.uid
        if (currentUserId == user.uid) {
            btnMessage.visibility = android.view.View.GONE
        } else {
            btnMessage.visibility = android.view.View.VISIBLE
        }

        if (user.photoUrl.isNotEmpty()) {
            Glide.with(this)
                .load(user.photoUrl)
                .placeholder(R.drawable.ic_profile)
                .circleCrop()
                .into(ivProfile)
            
            // The full-screen view is offered only when a photo URL exists. Otherwise the default
            // icon is shown and tapping it does nothing.
            ivProfile.setOnClickListener {
                showFullImageDialog(user.photoUrl)
            }
        } else {
            Glide.with(this).load(R.drawable.ic_profile).circleCrop().into(ivProfile)
        }
        
        if (user.email.isNotEmpty()) {
            tvEmail.text = user.email
            dialogView.findViewById<android.view.View>(R.id.layoutDetailEmail).visibility = android.view.View.VISIBLE
        } else {
            dialogView.findViewById<android.view.View>(R.id.layoutDetailEmail).visibility = android.view.View.GONE
        }

        if (user.phone.isNotEmpty()) {
            tvPhone.text = user.phone
            dialogView.findViewById<android.view.View>(R.id.layoutDetailPhone).visibility = android.view.View.VISIBLE
        } else {
            dialogView.findViewById<android.view.View>(R.id.layoutDetailPhone).visibility = android.view.View.GONE
        }

        if (user.bloodGroup.isNotEmpty()) {
            tvBloodGroup.text = user.bloodGroup
            dialogView.findViewById<android.view.View>(R.id.layoutDetailBloodGroup).visibility = android.view.View.VISIBLE
        } else {
            dialogView.findViewById<android.view.View>(R.id.layoutDetailBloodGroup).visibility = android.view.View.GONE
        }

        if (user.address.isNotEmpty()) {
            tvAddress.text = user.address
            dialogView.findViewById<android.view.View>(R.id.layoutDetailAddress).visibility = android.view.View.VISIBLE
        } else {
            dialogView.findViewById<android.view.View>(R.id.layoutDetailAddress).visibility = android.view.View.GONE
        }

        if (user.dob.isNotEmpty()) {
            tvDOB.text = user.dob
            dialogView.findViewById<android.view.View>(R.id.layoutDetailDOB).visibility = android.view.View.VISIBLE
        } else {
            dialogView.findViewById<android.view.View>(R.id.layoutDetailDOB).visibility = android.view.View.GONE
        }

        if (user.signatureUrl.isNotEmpty()) {
            Glide.with(this).load(user.signatureUrl).into(ivSignature)
            dialogView.findViewById<android.view.View>(R.id.layoutDetailSignature).visibility = android.view.View.VISIBLE
        } else {
            dialogView.findViewById<android.view.View>(R.id.layoutDetailSignature).visibility = android.view.View.GONE
        }

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .create()

        btnClose.setOnClickListener { dialog.dismiss() }

        // The details dialog is closed first, and the private chat then opens with the target's
        // uid, name and photo URL as extras.
        btnMessage.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this, PrivateChatActivity::class.java)
            intent.putExtra("TARGET_UID", user.uid)
            intent.putExtra("TARGET_NAME", user.displayName)
            intent.putExtra("TARGET_PHOTO", user.photoUrl)
            startActivity(intent)
        }

        // Click to copy
        tvEmail.setOnClickListener {
            // The value is placed on the clipboard as plain text under a localized label.
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(getString(R.string.label_member_email), user.email)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(this, getString(R.string.toast_copy_success), Toast.LENGTH_SHORT).show()
        }

        tvPhone.setOnClickListener {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(getString(R.string.label_member_phone), user.phone)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(this, getString(R.string.toast_copy_success), Toast.LENGTH_SHORT).show()
        }

        dialog.show()
    }

    /**
     * The image is shown in a full-screen, black-themed dialog holding a single ImageView that
     * fits the whole image on screen. Tapping the image closes it.
     */
    private fun showFullImageDialog(imageUrl: String) {
        val dialog = android.app.Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val imageView = ImageView(this).apply {
            layoutParams = android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundColor(android.graphics.Color.BLACK)
        }
        dialog.setContentView(imageView)
        dialog.window?.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT)
        
        Glide.with(this).load(imageUrl).into(imageView)
        
        imageView.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * The users listener is detached here so database updates no longer reach this destroyed
     * activity's views.
     */
    override fun onDestroy() {
        super.onDestroy()
        usersListener?.let { usersRef.removeEventListener(it) }
    }
}
