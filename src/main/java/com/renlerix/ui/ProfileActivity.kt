/*
 * Shows a user's profile, either the signed-in user's own or another user's when a USER_ID extra
 * is given, with personal details, a membership card that flips to a QR code, stats and that
 * user's posts, all read from Firebase Realtime Database. onCreate resolves targetUid first, and
 * every loader queries by it: loadPersonalDetails keeps a live listener on users/<uid>, setupStats
 * and the badge lookup read once, and loadUserPosts keeps a live query on posts filtered by
 * userId. The post list fills only after AdminConfig answers and setupPostsRecyclerView builds the
 * PostAdapter; the listener objects given to that adapter receive this activity, whose internal
 * methods handle likes, views, saves, votes, deletes and reports. Picked images pass through crop
 * and then the photo editor, and isProfileUpdate decides whether the result is uploaded as the
 * profile photo or shown in the edit dialog. onDestroy removes the three live listeners.
 */
package com.renlerix.ui

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import com.google.firebase.database.ValueEventListener
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.renlerix.R
import com.renlerix.databinding.ActivityProfileBinding
import com.renlerix.databinding.DialogAddMemberBinding
import com.renlerix.model.Post
import com.renlerix.ui.adapter.PostAdapter
import com.renlerix.utils.AdminConfig
import com.renlerix.utils.BadgeHelper
import com.renlerix.utils.CloudinaryHelper
import com.renlerix.utils.LocaleHelper
import com.renlerix.utils.SignatureView
import java.io.File
import java.util.Calendar
import java.util.Locale

class ProfileActivity : AppCompatActivity() {

    private lateinit var binding: ActivityProfileBinding
    internal val auth = FirebaseAuth.getInstance()
    /**
     * Root of the per-user records; every profile read and write here goes to a child keyed by a
     * uid.
     */
    private val userRef = FirebaseDatabase.getInstance().reference.child("users")
    /**
     * Held so that loadPersonalDetails and onDestroy can detach the live profile listener; it
     * stays null until the first load.
     */
    private var profileListener: ValueEventListener? = null

    /**
     * Uid whose profile is shown. onCreate sets it once, and every query reads it. An empty value
     * means there is no one to show, and onCreate then finishes before any query is attached.
     */
    internal var targetUid: String = ""

    // Post Rendering Members
    private lateinit var postsAdapter: PostAdapter
    /**
     * Handle for the live posts query. loadUserPosts removes the old one before attaching a new
     * one, so repeated calls do not stack listeners.
     */
    private var postsListener: ValueEventListener? = null
    private var savedPostsListener: ValueEventListener? = null
    private val postsRef = FirebaseDatabase.getInstance().reference.child("posts")
    /**
     * Assigned only in listenToSavedPosts, just before savedPostsListener is set. onDestroy reads
     * it only when that listener is non-null, so it is never read uninitialised.
     */
    private lateinit var savedPostsRef: DatabaseReference
    /**
     * Reused buffer: each posts snapshot clears and refills it, and this same list instance is
     * what gets submitted to the adapter.
     */
    private val userPostsList = mutableListOf<Post>()

    /**
     * Edited image chosen inside the edit dialog. It is reset to null each time the dialog opens,
     * and a non-null value at Save triggers an upload before the database write.
     */
    private var selectedPassportUri: Uri? = null
    /**
     * Original, uncropped pick, passed to the photo editor as source_uri. Only passportPicker sets
     * it; profile picks leave the previous value in place.
     */
    private var tempPassportSourceUri: Uri? = null
    /**
     * Set by whichever picker fired and read when the photo editor returns. True sends the edited
     * image to uploadProfileImage; false puts it in the dialog preview.
     */
    private var isProfileUpdate = false
    /**
     * Points at the preview in the most recently opened edit dialog. showEditProfileDialog must
     * assign it before a non-profile editor result arrives.
     */
    private lateinit var ivPassportPreviewDialog: ImageView

    /**
     * Launchers are registered as fields because result launchers must be registered before the
     * activity is started. GetContent returns null on cancel, and the let skips that case.
     */
    private val profilePicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let {
            isProfileUpdate = true
            startCrop(it)
        }
    }

    private val passportPicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let {
            isProfileUpdate = false
            tempPassportSourceUri = it
            startCrop(it)
        }
    }

    /**
     * Second step of the image chain. On RESULT_OK it reads the cropped file's uri from the result
     * and opens the editor; a cancel or a missing output ends the chain there.
     */
    private val uCropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val resultUri = com.yalantis.ucrop.UCrop.getOutput(result.data!!)
            resultUri?.let { startPhotoEditor(it) }
        }
    }

    /**
     * Last step of the image chain. It reads the edited_image_uri extra and routes it by
     * isProfileUpdate; a cancel or a missing extra changes nothing.
     */
    private val photoEditorLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val editedUri = result.data?.getParcelableExtra<Uri>("edited_image_uri")
            editedUri?.let {
                if (isProfileUpdate) {
                    uploadProfileImage(it)
                } else {
                    selectedPassportUri = it
                    ivPassportPreviewDialog.setImageURI(it)
                }
            }
        }
    }

    /**
     * Uploads through CloudinaryHelper, which calls back with a URL or null. On a URL it writes
     * users/<uid>/photoUrl, updates the auth profile photo, and then swaps the image; the view and
     * Toast work is wrapped in runOnUiThread so it runs on the main thread.
     */
    private fun uploadProfileImage(uri: Uri) {
        Toast.makeText(this, "Updating profile color...", Toast.LENGTH_SHORT).show()
        CloudinaryHelper.uploadImage(uri) { url ->
            if (url != null) {
                // The database write and the auth profile update are fired without waiting, and
                // the image on screen changes whether or not they succeed.
                userRef.child(auth.currentUser?.uid ?: "").child("photoUrl").setValue(url)
                
                val profileUpdates = UserProfileChangeRequest.Builder()
                    .setPhotoUri(Uri.parse(url)).build()
                auth.currentUser?.updateProfile(profileUpdates)
                
                runOnUiThread {
                    Glide.with(this).load(url).circleCrop().into(binding.imgProfile)
                    Toast.makeText(this, "Profile picture updated!", Toast.LENGTH_SHORT).show()
                }
            } else {
                runOnUiThread { Toast.makeText(this, "Failed to upload image", Toast.LENGTH_SHORT).show() }
            }
        }
    }

    /**
     * Each crop writes to a new cache file named with the current milliseconds, so crops never
     * overwrite one another. The crop is locked to 1:1 with a circular dimmed overlay and capped
     * at 1000x1000.
     */
    private fun startCrop(uri: Uri) {
        val destinationUri = Uri.fromFile(File(cacheDir, "temp_crop_passport_${System.currentTimeMillis()}.jpg"))
        val options = com.yalantis.ucrop.UCrop.Options()
        options.setCircleDimmedLayer(true)
        options.setToolbarColor(ContextCompat.getColor(this, R.color.green_primary))
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.green_primary))
        
        val uCropIntent = com.yalantis.ucrop.UCrop.of(uri, destinationUri)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(1000, 1000)
            .withOptions(options)
            .getIntent(this)
        uCropLauncher.launch(uCropIntent)
    }

    /**
     * Passes both the cropped image and the original pick. For profile picks, source_uri is
     * whatever tempPassportSourceUri last held, which may be null.
     */
    private fun startPhotoEditor(uri: Uri) {
        val intent = Intent(this, PhotoEditorActivity::class.java)
        intent.putExtra("image_uri", uri)
        intent.putExtra("source_uri", tempPassportSourceUri)
        photoEditorLauncher.launch(intent)
    }

    /**
     * Wraps the base context through LocaleHelper.onAttach before any resources load, so getString
     * calls here follow the app's chosen language.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    /**
     * Order matters here: the binding must exist before any view is touched, and targetUid must be
     * resolved before any setup, because every query filters by it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        // Check if we are viewing someone else's profile
        targetUid = intent.getStringExtra("USER_ID") ?: (auth.currentUser?.uid ?: "")
        // With no USER_ID and no signed-in user there is nothing to show. Returning here skips all
        // listener setup, so onDestroy finds every listener null.
        if (targetUid.isEmpty()) {
            finish()
            return
        }
        
        // A signed-out viewer compares against null, which counts as another user's profile.
        val isMyProfile = (targetUid == auth.currentUser?.uid)
        if (!isMyProfile) {
            setupForOtherProfile()
        }

        loadPersonalDetails()

        binding.btnEditProfile.setOnClickListener {
            showEditProfileDialog()
        }

        // Open the card claim screen
        binding.btnCardClaim.setOnClickListener {
            val intent = Intent(this, CardClaimActivity::class.java)
            startActivity(intent)
        }

        // Profile Picture Selection (Only for own profile)
        if (targetUid == auth.currentUser?.uid) {
            binding.imgProfile.setOnClickListener {
                profilePicker.launch("image/*")
            }
        }

        // setupPostsRecyclerView calls loadUserPosts again once the admin check answers, and that
        // second call replaces the listener attached just below.
        setupTabs()
        setupCardFlip()
        setupToolbarScroll()
        setupStats()
        setupPostsRecyclerView()
        loadUserPosts()
        listenToSavedPosts()
    }

    /**
     * Own profiles put About first and other profiles put Activity first. The listener matches
     * tabs by their text, so the titles here and in the when must stay identical. The first addTab
     * selects its tab before the listener exists, so the starting sections are set by hand at the
     * end.
     */
    private fun setupTabs() {
        val isMyProfile = (targetUid == auth.currentUser?.uid)
        
        // Clears any tabs defined in the layout, so only the two added here exist.
        binding.profileTabs.removeAllTabs()
        if (isMyProfile) {
            binding.profileTabs.addTab(binding.profileTabs.newTab().setText("About"))
            binding.profileTabs.addTab(binding.profileTabs.newTab().setText("Activity"))
        } else {
            binding.profileTabs.addTab(binding.profileTabs.newTab().setText("Activity"))
            binding.profileTabs.addTab(binding.profileTabs.newTab().setText("About"))
        }

        binding.profileTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tabTitle = tab?.text.toString()
                when (tabTitle) {
                    "About" -> {
                        binding.layoutAboutSection.visibility = View.VISIBLE
                        binding.layoutActivitySection.visibility = View.GONE
                    }
                    "Activity" -> {
                        binding.layoutAboutSection.visibility = View.GONE
                        binding.layoutActivitySection.visibility = View.VISIBLE
                    }
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        
        // Initial section visibility matches the first tab
        if (isMyProfile) {
            binding.layoutAboutSection.visibility = View.VISIBLE
            binding.layoutActivitySection.visibility = View.GONE
        } else {
            binding.layoutAboutSection.visibility = View.GONE
            binding.layoutActivitySection.visibility = View.VISIBLE
        }
    }

    /**
     * Cross-fades the card sides: the visible side fades out over 200 ms and is hidden, then the
     * other side is shown at alpha 0 and fades in over 200 ms, about 400 ms in all. Whether the
     * front is visible decides the direction.
     */
    private fun setupCardFlip() {
        binding.cardIdentity.setOnClickListener {
            if (binding.layoutCardFront.visibility == View.VISIBLE) {
                // Flip to Back side
                binding.layoutCardFront.animate().alpha(0f).setDuration(200).withEndAction {
                    binding.layoutCardFront.visibility = View.GONE
                    binding.layoutCardBack.visibility = View.VISIBLE
                    binding.layoutCardBack.alpha = 0f
                    binding.layoutCardBack.animate().alpha(1f).setDuration(200).start()
                }.start()
            } else {
                // Flip back to Front side
                binding.layoutCardBack.animate().alpha(0f).setDuration(200).withEndAction {
                    binding.layoutCardBack.visibility = View.GONE
                    binding.layoutCardFront.visibility = View.VISIBLE
                    binding.layoutCardFront.alpha = 0f
                    binding.layoutCardFront.animate().alpha(1f).setDuration(200).start()
                }.start()
            }
        }
    }

    /**
     * verticalOffset is 0 when the bar is fully expanded and reaches -totalScrollRange when fully
     * collapsed. With a range of 300, an offset of -300 shows the title and -299 hides it.
     */
    private fun setupToolbarScroll() {
        binding.appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val isCollapsed = Math.abs(verticalOffset) >= appBarLayout.totalScrollRange
            binding.tvToolbarTitle.visibility = if (isCollapsed) View.VISIBLE else View.GONE
        }
    }

    /**
     * Both counts are read once and do not update live. The post count includes hidden posts,
     * which the post list leaves out.
     */
    private fun setupStats() {
        // Fetch post counts using user ID query
        postsRef.orderByChild("userId").equalTo(targetUid).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val postCount = snapshot.childrenCount
                binding.tvStatPosts.text = postCount.toString()
            }
            override fun onCancelled(error: DatabaseError) {}
        })

        // Fetch donations count
        FirebaseDatabase.getInstance().reference.child("donations")
            .orderByChild("userId").equalTo(targetUid)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val donationCount = snapshot.childrenCount
                    binding.tvStatDonations.text = donationCount.toString()
                    
                    // Rank based on the number of donations
                    val rank = when {
                        donationCount >= 20 -> "Elite"
                        donationCount >= 10 -> "Silver"
                        donationCount >= 5 -> "Active"
                        else -> "Member"
                    }
                    binding.tvStatRank.text = rank
                    binding.tvStatRank.setTextColor(
                        if (donationCount >= 20) Color.parseColor("#FFD700") 
                        else if (donationCount >= 5) Color.parseColor("#C0C0C0") 
                        else Color.parseColor("#FF9800")
                    )
                }
                override fun onCancelled(error: DatabaseError) {}
            })
    }

    /**
     * Encodes a 500x500 QR matrix and turns it into a bitmap. Any encoding failure is printed and
     * leaves the previous image in place.
     */
    private fun generateQRCode(text: String) {
        try {
            val multiFormatWriter = MultiFormatWriter()
            val bitMatrix = multiFormatWriter.encode(text, BarcodeFormat.QR_CODE, 500, 500)
            val barcodeEncoder = BarcodeEncoder()
            val bitmap = barcodeEncoder.createBitmap(bitMatrix)
            binding.ivQRCode.setImageBitmap(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the actions meant only for one's own profile and shows the message button, whose click
     * handler loadPersonalDetails sets.
     */
    private fun setupForOtherProfile() {
        binding.btnEditProfile.visibility = View.GONE
        binding.btnCardClaim.visibility = View.GONE
        binding.btnUploadDocs.visibility = View.GONE
        binding.btnMessageUser.visibility = View.VISIBLE
    }

    // --- Nested Posts Rendering Implementation ---

    private fun setupPostsRecyclerView() {
        // Empty when signed out; the same value goes to both the admin check and the adapter.
        val currentUserId = auth.currentUser?.uid ?: ""
        // The adapter is created only once the asynchronous admin check answers. Until then
        // postsAdapter is uninitialised, which is why the posts and saved-posts listeners check
        // isInitialized.
        AdminConfig.checkIsAdmin(currentUserId) { isAdmin ->
            postsAdapter = PostAdapter(
                currentUserId = currentUserId,
                isAdmin = isAdmin,
                onLikeClicked = PostLikeListener(this),
                onCommentClicked = CommentsClickListener(this),
                onEditClicked = EditPostListener(this),
                onDeleteClicked = DeletePostListener(this),
                onShareClicked = SharePostListener(this),
                onViewed = ViewPostListener(this),
                onLikesListClicked = LikesListener(this),
                onProfileClicked = UserClickListener(this),
                onVoteClicked = PollVoteListener(this),
                onReportClicked = ReportClickListener(this),
                onSaveClicked = SaveToggleListener(this),
                onProfileLongClicked = HoverProfileListener(this)
            )
            binding.rvUserPosts.layoutManager = LinearLayoutManager(this)
            binding.rvUserPosts.adapter = postsAdapter
            
            // Re-fetch to populate correct admin access capabilities
            loadUserPosts()
        }
    }

    private fun loadUserPosts() {
        // Detaching first means repeated calls, including the one from the admin check and the one
        // after a report, keep only one live query.
        postsListener?.let { postsRef.removeEventListener(it) }

        postsListener = postsRef.orderByChild("userId").equalTo(targetUid)
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    userPostsList.clear()
                    
                    for (child in snapshot.children) {
                        val post = child.getValue(Post::class.java)
                        if (post != null && !post.isHidden) { // hidden posts are not listed on the profile
                            userPostsList.add(post)
                        }
                    }

                    // Sort chronologically: Newest first
                    if (userPostsList.size > 1) {
                        userPostsList.sortWith(PostTimestampComparator())
                    }

                    // An empty result hides the list without calling submitList.
                    if (userPostsList.isEmpty()) {
                        binding.rvUserPosts.visibility = View.GONE
                    } else {
                        binding.rvUserPosts.visibility = View.VISIBLE
                        // Posts that arrive before the adapter exists come again when the admin
                        // check calls loadUserPosts.
                        if (::postsAdapter.isInitialized) postsAdapter.submitList(userPostsList)
                    }
                }
                override fun onCancelled(error: DatabaseError) {}
            })
    }

    private fun listenToSavedPosts() {
        // Requires a signed-in viewer. Bookmarks are keyed by the viewer's uid, not targetUid, so
        // the saved marks are the viewer's own on any profile.
        val uid = auth.currentUser?.uid ?: return
        savedPostsRef = FirebaseDatabase.getInstance().reference.child("saved_posts").child(uid)
        savedPostsListener = savedPostsRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Only the keys matter, and each key is a saved postId; the stored values are
                // ignored.
                val saved = snapshot.children.mapNotNull { it.key }.toSet()
                if (::postsAdapter.isInitialized) {
                    postsAdapter.setSavedPosts(saved)
                }
            }
            override fun onCancelled(error: DatabaseError) {}
        })
    }

    /**
     * A bookmark is the presence of saved_posts/<uid>/<postId> set to true. Saving writes it and
     * unsaving removes the key; the live listener then pushes the new key set to the adapter.
     * Toasts appear only on success, and failures are silent.
     */
    internal fun toggleSave(post: Post, save: Boolean) {
        val uid = auth.currentUser?.uid ?: return
        val userSavedRef = FirebaseDatabase.getInstance().reference.child("saved_posts").child(uid).child(post.postId)
        if (save) {
            userSavedRef.setValue(true).addOnSuccessListener {
                Toast.makeText(this, "Post saved to bookmarks", Toast.LENGTH_SHORT).show()
            }
        } else {
            userSavedRef.removeValue().addOnSuccessListener {
                Toast.makeText(this, "Removed from bookmarks", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Runs as a transaction on the whole post, so likedBy and likesCount change together and
     * Firebase reruns it on conflicting writes. With likesCount 4 and the uid absent, a like adds
     * the uid and gives 5; liking again keeps 5; an unlike while present gives 4; an unlike while
     * absent changes nothing.
     */
    internal fun toggleLike(post: Post, isLike: Boolean) {
        val uid = auth.currentUser?.uid ?: return
        val postRef = postsRef.child(post.postId)
        postRef.runTransaction(object : Transaction.Handler {
            override fun doTransaction(currentData: MutableData): Transaction.Result {
                // doTransaction can first run against empty local data. Returning it unchanged
                // lets Firebase rerun with the server value, or commit nothing if the post is
                // gone.
                val currentPost = currentData.getValue(Post::class.java) ?: return Transaction.success(currentData)
                val likedBy = currentPost.likedBy.orEmpty().toMutableMap()
                if (isLike) {
                    if (likedBy.containsKey(uid)) likedBy[uid] = true
                    else { likedBy[uid] = true; currentPost.likesCount += 1 }
                } else {
                    if (likedBy.containsKey(uid)) { likedBy.remove(uid); currentPost.likesCount -= 1 }
                }
                // likesCount was changed on currentPost itself, so the copy carries both the new
                // count and the new likedBy map.
                currentData.value = currentPost.copy(likedBy = likedBy)
                return Transaction.success(currentData)
            }
            // The outcome is ignored; the screen follows the change through the live posts
            // listener.
            override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {}
        })
    }

    internal fun markPostAsViewed(post: Post) {
        // Signed-out viewers record no view.
        val uid = auth.currentUser?.uid ?: return
        val postRef = postsRef.child(post.postId)
        // Only a uid's first view adds one, so reopening a post never raises the count again.
        postRef.runTransaction(ViewedByTransaction(uid))
    }

    internal fun sharePost(post: Post) {
        // The shared text holds only the author name and the description, with no link or post id.
        val shareText = "Check this post by ${post.userName} on Sample Relief Trust app:\n\n${post.description}"
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, "Shared Post")
            putExtra(Intent.EXTRA_TEXT, shareText)
        }
        val shareIntent = Intent.createChooser(sendIntent, "Share post via")
        startActivity(shareIntent)
    }

    internal fun handlePollVote(post: Post, optionIndex: Int) {
        // Uses FirebaseAuth.getInstance() directly, which is the same instance as the auth field;
        // signed-out users cannot vote.
        val currentUser = FirebaseAuth.getInstance().currentUser ?: return
        val userId = currentUser.uid
        val postRef = FirebaseDatabase.getInstance().getReference("posts").child(post.postId)

        // One vote per user; a second vote aborts.
        postRef.runTransaction(PollVoteTransaction(userId, optionIndex, this))
    }

    /**
     * Only the posts/<postId> node is removed, and only after confirmation; the live posts query
     * then drops it from the list.
     */
    internal fun showDeleteConfirmDialog(post: Post) {
        AlertDialog.Builder(this)
            .setTitle("Delete Post")
            .setMessage("Are you sure you want to delete this post?")
            .setPositiveButton("Delete") { _, _ ->
                postsRef.child(post.postId).removeValue()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * The profile listener is live, so every change to the user record redraws the details, card,
     * QR code and photo. The member badge below is computed from a single read.
     */
    private fun loadPersonalDetails() {
        // Use addValueEventListener to listen for live updates (like verified status)
        profileListener?.let { userRef.child(targetUid).removeEventListener(it) }
        
        profileListener = userRef.child(targetUid).addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A missing record leaves every view as it was.
                if (snapshot.exists()) {
                    val phone = snapshot.child("phone").value?.toString()
                    val address = snapshot.child("address").value?.toString()
                    val bloodGroup = snapshot.child("bloodGroup").value?.toString()
                    val dob = snapshot.child("dob").value?.toString()
                    val name = snapshot.child("displayName").value?.toString()
                    val photoUrl = snapshot.child("photoUrl").value?.toString()
                    // Absent role and status default to member and pending.
                    val role = snapshot.child("role").value?.toString() ?: "member"
                    val status = snapshot.child("status").value?.toString() ?: "pending"

                    // The badge appears only for exactly "approved". The animation is cleared
                    // before hiding, so a status that changes away from approved also stops the
                    // pulse.
                    if (status == "approved") {
                        binding.ivVerifiedBadge.visibility = View.VISIBLE
                        val animation = android.view.animation.AnimationUtils.loadAnimation(this@ProfileActivity, R.anim.glow_pulse)
                        binding.ivVerifiedBadge.startAnimation(animation)
                    } else {
                        binding.ivVerifiedBadge.clearAnimation()
                        binding.ivVerifiedBadge.visibility = View.GONE
                    }

                    // Populate UI
                    binding.tvDetailPhone.text = if (!phone.isNullOrEmpty()) phone else { getString(R.string.label_not_provided) }
                    binding.tvDetailAddress.text = if (!address.isNullOrEmpty()) address else { getString(R.string.label_not_provided) }
                    binding.tvDetailBlood.text = if (!bloodGroup.isNullOrEmpty()) bloodGroup else { getString(R.string.label_not_provided) }
                    binding.tvDetailDOB.text = if (!dob.isNullOrEmpty()) dob else { getString(R.string.label_not_provided) }

                    // An empty name leaves the previously shown name texts unchanged.
                    if (!name.isNullOrEmpty()) {
                        binding.tvDetailName.text = name
                        binding.tvProfileName.text = name
                        binding.tvCardName.text = name.uppercase()
                        binding.tvToolbarTitle.text = name
                    }

                    binding.tvDetailEmail.text = snapshot.child("email").value?.toString() ?: ""
                    // Only the first letter is raised, so "member" shows as Member.
                    binding.tvProfileRole.text = role.replaceFirstChar { it.uppercase() }
                    
                    // Update Membership Card Details
                    binding.tvCardBlood.text = "BLOOD: ${bloodGroup ?: "N/A"}"
                    // Uses the uid's last six characters in upper case; a uid ending in abc123
                    // gives MKF-ABC123, and a shorter uid is used whole.
                    binding.tvCardId.text = "ID: MKF-${targetUid.takeLast(6).uppercase()}"

                    // Generate QR Code payload string
                    val qrText = """
                        Sample Relief Trust
                        Verified Member Details
                        -----------------------
                        Name: ${name ?: "N/A"}
                        ID: MKF-${targetUid.takeLast(6).uppercase()}
                        Phone: ${phone ?: "N/A"}
                        Blood: ${bloodGroup ?: "N/A"}
                        DOB: ${dob ?: "N/A"}
                        Address: ${address ?: "N/A"}
                    """.trimIndent()
                    generateQRCode(qrText)

                    // Load Photo
                    if (!photoUrl.isNullOrEmpty()) {
                        Glide.with(this@ProfileActivity)
                            .load(photoUrl)
                            .placeholder(R.drawable.ic_profile_placeholder)
                            .circleCrop()
                            .into(binding.imgProfile)
                    }

                    // Setup Direct Message onClick
                    binding.btnMessageUser.setOnClickListener {
                        val intent = Intent(this@ProfileActivity, PrivateChatActivity::class.java).apply {
                            putExtra("TARGET_UID", targetUid)
                            putExtra("TARGET_NAME", name ?: "User")
                            putExtra("TARGET_PHOTO", photoUrl ?: "")
                        }
                        startActivity(intent)
                    }
                }
            }

            override fun onCancelled(error: DatabaseError) {}
        })
        
        // Sync badge with member data
        val membersRef = FirebaseDatabase.getInstance().reference.child("members")
        // Reads the whole members node once and filters on the device. It sums amount over entries
        // whose uid equals targetUid and whose status is exactly "Paid", and a non-numeric amount
        // counts as 0. For example, Paid 500 and Paid 300 plus Pending 200 give 800.
        membersRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                var totalPaid = 0
                val lang = LocaleHelper.getLanguage(this@ProfileActivity)
                
                if (snapshot.exists()) {
                    snapshot.children.forEach { memberSnap ->
                        val memberUid = memberSnap.child("uid").value?.toString() ?: ""
                        val status = memberSnap.child("status").value?.toString()
                        val amount = memberSnap.child("amount").value?.toString()?.toIntOrNull() ?: 0
                        
                        if (memberUid == targetUid && status == "Paid") {
                            totalPaid += amount
                        }
                    }
                }
                
                // BadgeHelper returns a label and a colour string. The boolean is true only when
                // the language code is "en", and the colour string must be something
                // Color.parseColor accepts.
                val (rank, color) = BadgeHelper.getBadgeInfo(totalPaid, lang == "en")
                binding.tvDetailBadge.text = rank
                binding.tvDetailBadge.setTextColor(android.graphics.Color.parseColor(color))
            }
            override fun onCancelled(error: DatabaseError) {}
        })
    }

    /**
     * Edits the signed-in user's record, taking the uid from auth rather than targetUid; the edit
     * button is hidden on other profiles. Fields are pre-filled from the TextViews on screen, not
     * from the database.
     */
    private fun showEditProfileDialog() {
        val uid = auth.currentUser?.uid ?: return
        val dialogBinding = DialogAddMemberBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .create()

        var capturedSignatureBase64: String? = null
        var currentPassportUrl: String? = null
        // Reset so an image picked for an earlier dialog is not uploaded with this one.
        selectedPassportUri = null

        dialogBinding.tvTitle.text = getString(R.string.btn_edit_profile)
        // Reuses the add-member layout and hides its parts that do not apply to editing.
        dialogBinding.cardProfile.visibility = View.GONE
        dialogBinding.tlStatus.visibility = View.GONE

        // Pre-fill current data
        dialogBinding.etName.setText(binding.tvDetailName.text.toString().let { if (it == getString(R.string.label_not_provided)) "" else it })
        dialogBinding.etEmail.setText(binding.tvDetailEmail.text.toString())
        // Email is shown but cannot be edited, and it is not part of the saved updates.
        dialogBinding.etEmail.isEnabled = false
        dialogBinding.etPhone.setText(binding.tvDetailPhone.text.toString().let { if (it == getString(R.string.label_not_provided)) "" else it })
        dialogBinding.etAddress.setText(binding.tvDetailAddress.text.toString().let { if (it == getString(R.string.label_not_provided)) "" else it })
        dialogBinding.etDOB.setText(binding.tvDetailDOB.text.toString().let { if (it == getString(R.string.label_not_provided)) "" else it })

        dialogBinding.tvLabelPassport.visibility = View.GONE
        dialogBinding.btnSelectPassportImage.visibility = View.GONE
        dialogBinding.tvLabelSignature.visibility = View.GONE
        dialogBinding.btnDrawSignature.visibility = View.GONE

        // Lets photoEditorLauncher put a returned image into this dialog's preview.
        ivPassportPreviewDialog = dialogBinding.ivPassportPreview

        // Date Picker Support
        dialogBinding.etDOB.setOnClickListener {
            // The picker opens on today's date, not on the DOB already entered.
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)

            val datePickerDialog = DatePickerDialog(this, { _, selectedYear, selectedMonth, selectedDay ->
                val dateStr = String.format(Locale.US, "%02d/%02d/%04d", selectedDay, selectedMonth + 1, selectedYear)
                dialogBinding.etDOB.setText(dateStr)
            }, year, month, day)
            datePickerDialog.show()
        }

        // Blood Group Auto-complete
        val bloodGroups = arrayOf("A+", "A-", "B+", "B-", "O+", "O-", "AB+", "AB-")
        val adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, bloodGroups)
        dialogBinding.etBloodGroup.setAdapter(adapter)
        // The false argument sets the text without filtering, so the dropdown does not pop open on
        // pre-fill.
        dialogBinding.etBloodGroup.setText(binding.tvDetailBlood.text.toString().let { if (it == getString(R.string.label_not_provided)) "" else it }, false)

        dialogBinding.btnSave.setOnClickListener {
            val name = dialogBinding.etName.text.toString().trim()
            val phone = dialogBinding.etPhone.text.toString().trim()
            val address = dialogBinding.etAddress.text.toString().trim()
            val bloodGroup = dialogBinding.etBloodGroup.text.toString().trim()
            val dob = dialogBinding.etDOB.text.toString().trim()

            // Only the name is required. Other fields may be saved as empty strings, which the
            // profile then shows as not provided.
            if (name.isEmpty()) {
                dialogBinding.etName.error = getString(R.string.hint_full_name)
                return@setOnClickListener
            }

            // Used with updateChildren, so only these keys change; photoUrl, role, status and the
            // rest stay as they are.
            val updates = hashMapOf<String, Any>(
                "displayName" to name,
                "phone" to phone,
                "address" to address,
                "bloodGroup" to bloodGroup,
                "dob" to dob
            )
            capturedSignatureBase64?.let { updates["signature"] = it }

            // With a new image, the save is handed to ProfileImageCallback along with the map,
            // uid, name and dialog; otherwise the record is saved at once.
            if (selectedPassportUri != null) {
                // New photo selected, upload to Cloudinary
                CloudinaryHelper.uploadImage(selectedPassportUri!!, ProfileImageCallback(updates, this, uid, name, dialog))
            } else {
                saveToDb(updates, uid, name, dialog, currentPassportUrl)
            }
        }

        dialog.show()
    }

    /**
     * Adds cardImageUrl when one is given, then merges the map into users/<uid>. On success it
     * renames the auth profile and closes the dialog; on failure the dialog stays open so Save can
     * be tried again. It is internal, so code outside the class in the same module can call it.
     */
    internal fun saveToDb(
        updates: HashMap<String, Any>, 
        uid: String, 
        name: String, 
        dialog: AlertDialog,
        finalCardImageUrl: String?
    ) {
        if (finalCardImageUrl != null) {
            updates["cardImageUrl"] = finalCardImageUrl
        }
        
        // The live profile listener picks up this write and redraws the profile.
        userRef.child(uid).updateChildren(updates).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val profileUpdates = UserProfileChangeRequest.Builder().setDisplayName(name).build()
                auth.currentUser?.updateProfile(profileUpdates)
                
                Toast.makeText(this, getString(R.string.toast_profile_updated), Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            } else {
                Toast.makeText(this, getString(R.string.toast_update_failed), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Builds a dialog in code: an instruction line, a 550 px tall SignatureView, and Clear and
     * Done buttons. Done passes the drawn bitmap to onComplete and closes the dialog; Clear wipes
     * the drawing and keeps it open; cancelling delivers nothing.
     */
    private fun showSignaturePad(onComplete: (Bitmap) -> Unit) {
        val signatureView = SignatureView(this)
        // Declared before the buttons because the Done listener needs to refer to the dialog,
        // which is created only after the layout is built.
        var dialog: AlertDialog? = null
        
        val layout = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(40, 40, 40, 40)
            
            val instruction = android.widget.TextView(this@ProfileActivity).apply {
                text = getString(R.string.label_signature_instruction)
                textSize = 18f
                setTextColor(ContextCompat.getColor(this@ProfileActivity, R.color.black))
                gravity = android.view.Gravity.CENTER
                setPadding(0, 0, 0, 30)
            }
            addView(instruction)
            
            signatureView.layoutParams = android.widget.LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, 550
            ).apply {
                setMargins(0, 0, 0, 30)
            }
            signatureView.setBackgroundColor(ContextCompat.getColor(this@ProfileActivity, R.color.green_primary))
            addView(signatureView)
            
            val buttonLayout = android.widget.LinearLayout(this@ProfileActivity).apply {
                orientation = android.widget.LinearLayout.HORIZONTAL
                gravity = android.view.Gravity.END
                
                val clearBtn = com.google.android.material.button.MaterialButton(this@ProfileActivity, null, com.google.android.material.R.attr.borderlessButtonStyle).apply {
                    text = getString(R.string.btn_clear)
                    setOnClickListener { signatureView.clear() }
                }
                addView(clearBtn)
                
                val doneBtn = com.google.android.material.button.MaterialButton(this@ProfileActivity).apply {
                    text = getString(R.string.btn_done)
                    setOnClickListener {
                        onComplete(signatureView.getSignatureBitmap())
                        dialog?.dismiss()
                    }
                }
                addView(doneBtn)
            }
            addView(buttonLayout)
        }
        
        dialog = AlertDialog.Builder(this)
            .setView(layout)
            .setCancelable(true)
            .create()
            
        dialog.show()
    }

    /**
     * Removes the three live listeners; the single-value reads need no removal. The profile
     * listener is removed from the same users/<targetUid> path it was attached to.
     */
    override fun onDestroy() {
        super.onDestroy()
        profileListener?.let { userRef.child(targetUid).removeEventListener(it) }
        postsListener?.let { postsRef.removeEventListener(it) }
        savedPostsListener?.let { savedPostsRef.removeEventListener(it) }
    }
    internal fun showReportDialog(post: Post) {
        // The chosen label, emoji included, is stored as the report reason.
        val reasons = arrayOf("🚫 Spam", "⚠️ Harassment", "🔞 Inappropriate", "🤥 Misinformation", "📝 Other")
        AlertDialog.Builder(this)
            .setTitle("Report Post")
            .setItems(reasons) { _, which ->
                val reason = reasons[which]
                submitReport(post, reason)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun submitReport(post: Post, reason: String) {
        val currentUid = auth.currentUser?.uid ?: return
        // The push key is created on the device and stored as id, so each report record
        // contains its own key.
        val reportRef = FirebaseDatabase.getInstance().getReference("reports").push()
        // A null key stops the report before anything is written.
        val reportId = reportRef.key ?: return

        val report = com.renlerix.model.Report(
            id = reportId,
            postId = post.postId,
            reportedBy = currentUid,
            authorId = post.userId,
            reason = reason,
            timestamp = System.currentTimeMillis()
        )

        reportRef.setValue(report)
            .addOnSuccessListener {
                Toast.makeText(this, "Post reported safely to admins.", Toast.LENGTH_SHORT).show()
                // Raises the post's report count; the third report hides it.
                SubmitReportCallback(post, this).invoke(it)
                // Re-attaches the posts query, which reads the list again from the database.
                loadUserPosts()
            }
            .addOnFailureListener { e ->
                Toast.makeText(this, "Failed to report: ${e.message}", Toast.LENGTH_SHORT).show()
            }
    }
}
