/*
 * Lets a signed-in user compose a new post or edit an existing one, with text, picked images, an
 * admin-only poll, a location and a category, and writes it under the posts node of Firebase
 * Realtime Database. Location comes from the fused provider or from a typed name. A cached fix
 * under a minute old is used, otherwise a fresh high-accuracy request runs with a 10 second
 * timeout. The result lands in the three selected* fields that updateLocationUI and the save paths
 * read. validateAndSubmit checks the poll and text, fetches link metadata for the first URL, then
 * either compresses and uploads new images through CloudinaryHelper or goes straight to
 * savePostToFirebase.
 */
package com.renlerix.ui

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.location.LocationServices
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.databinding.ActivityCreatePostBinding
import com.renlerix.ui.fetchLinkMetadata as linkMetadata
import com.renlerix.ui.adapter.PostImagePreviewAdapter
import com.renlerix.utils.AdminConfig
import com.renlerix.utils.CloudinaryHelper
import com.renlerix.utils.ImageCompressor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreatePostActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any listener is set, and every UI method here reads it, so none
     * of them may run before onCreate has inflated the layout.
     */
    internal lateinit var binding: ActivityCreatePostBinding
    private val auth = FirebaseAuth.getInstance()
    /**
     * Points at the posts node; each post sits under its own child key, either the edit id or a
     * push key chosen in savePostToFirebase.
     */
    internal val db = FirebaseDatabase.getInstance().getReference("posts")
    /**
     * Content URIs picked during this session, in pick order; repeated picks append, so the same
     * image can appear twice.
     */
    internal val selectedImageUris = mutableListOf<Uri>()
    private lateinit var previewAdapter: PostImagePreviewAdapter
    /**
     * Null latitude, longitude and name mean no location; a device fix sets the coordinates in
     * processLocation, while a typed name comes with 0.0 and 0.0.
     */
    internal var selectedLatitude: Double? = null
    internal var selectedLongitude: Double? = null
    /**
     * updateLocationUI shows the location row only when this is non-null, whatever the coordinates
     * hold.
     */
    internal var selectedLocationName: String? = null
    private lateinit var fusedLocationClient: com.google.android.gms.location.FusedLocationProviderClient

    /**
     * Asks for fine and coarse location together; either grant is enough to go on to
     * fetchCurrentLocation, and denying both only shows a toast.
     */
    private val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val fineLocationGranted = permissions[android.Manifest.permission.ACCESS_FINE_LOCATION] ?: false
        val coarseLocationGranted = permissions[android.Manifest.permission.ACCESS_COARSE_LOCATION] ?: false
        
        if (fineLocationGranted || coarseLocationGranted) {
            fetchCurrentLocation()
        } else {
            Toast.makeText(this, "Location permission denied", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Backing out of the picker yields an empty list, which leaves the selection and preview
     * untouched; otherwise new URIs are appended after earlier picks.
     */
    private val imagePicker = registerForActivityResult(
        ActivityResultContracts.GetMultipleContents()
    ) { uris ->
        if (!uris.isNullOrEmpty()) {
            selectedImageUris.addAll(uris)
            updateImagePreviews()
        }
    }

    /**
     * Shows the preview row only while picks exist and gives the adapter the live
     * selectedImageUris list; URLs kept from edit mode live in the view's tag and are not passed
     * here.
     */
    private fun updateImagePreviews() {
        if (selectedImageUris.isNotEmpty()) {
            binding.rvImagePreviews.visibility = View.VISIBLE
            previewAdapter.setImages(selectedImageUris)
        } else {
            binding.rvImagePreviews.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreatePostBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Initialize Cloudinary
        CloudinaryHelper.init(this)
        // The client must exist before any location button press, since fetchCurrentLocation and
        // requestFreshLocation use it directly.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The navigation icon goes through onBackPressed, so it acts like the system back action.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        // Must run before any pick or removal, because updateImagePreviews uses the lateinit
        // previewAdapter.
        setupRecyclerView()

        // Admin check for Poll
        if (AdminConfig.isAdmin(auth.currentUser?.uid)) {
            // Only admins get the toggle wired; for other users setupPollLogic never runs, so this
            // screen offers them no way to open the poll.
            binding.btnTogglePoll.visibility = View.VISIBLE
            setupPollLogic()
        }

        val user = auth.currentUser
        user?.let {
            // Falls back to "Member" for display, while the direct save path in savePostToFirebase
            // uses "Anonymous" for the stored name.
            binding.txtCurrentUserName.text = it.displayName ?: "Member"
            com.bumptech.glide.Glide.with(this)
                .load(it.photoUrl)
                .placeholder(com.renlerix.R.drawable.ic_profile_placeholder)
                .into(binding.imgCurrentUser)
        }

        // Edit mode is driven by intent extras: isEdit, postId, description, and either imageUrls
        // or imgUrl for the images already on the post.
        val isEdit = intent.getBooleanExtra("isEdit", false)
        val postId = intent.getStringExtra("postId")
        
        if (isEdit) {
            binding.toolbar.title = "Update Post"
            binding.etDescription.setText(intent.getStringExtra("description"))
            
            val singleImageUrl = intent.getStringExtra("imgUrl") ?: ""
            val imageUrls = intent.getStringArrayListExtra("imageUrls") ?: arrayListOf<String>()

            // A non-empty imageUrls wins over imgUrl. Example: imageUrls empty and imgUrl "u"
            // stores ["u"] in the tag; with both missing the tag stays null and a later save
            // without new picks sends "" as imageUrl.
            if (imageUrls.isNotEmpty()) {
                binding.rvImagePreviews.tag = imageUrls // Store separately to preserve if no new images
                Toast.makeText(this, "Editing multi-image post", Toast.LENGTH_SHORT).show()
            } else if (singleImageUrl.isNotEmpty()) {
                binding.rvImagePreviews.tag = arrayListOf(singleImageUrl)
            }
            
            binding.btnPost.text = "Update"
        }
        
        binding.btnSelectImage.setOnClickListener {
            imagePicker.launch("image/*")
        }

        // isEdit and postId are captured once here, so every press submits with the values the
        // activity was started with.
        binding.btnPost.setOnClickListener { 
            validateAndSubmit(isEdit, postId) 
        }
        
        // With both GPS and network providers off, the permission step is skipped and the user is
        // offered settings or manual entry instead.
        binding.btnAddLocation.setOnClickListener {
            if (isLocationEnabled()) {
                checkLocationPermission()
            } else {
                showGPSDisabledDialog()
            }
        }

        binding.btnClearLocation.setOnClickListener {
            clearLocation()
        }
    }

    /**
     * Only fine location counts as already granted here; with coarse alone the request is launched
     * again, and the launcher callback then accepts either grant.
     */
    private fun checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fetchCurrentLocation()
        } else {
            locationPermissionLauncher.launch(
                arrayOf(
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        }
    }

    /** Fine or approximate location will do for the location Task calls. */
    private fun hasLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * True if either the GPS or the network provider is on, so a device with only network location
     * still takes the automatic path.
     */
    private fun isLocationEnabled(): Boolean {
        val locationManager = getSystemService(LOCATION_SERVICE) as android.location.LocationManager
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) ||
               locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Settings opens the system location screen with no result callback, so the user has to press
     * the location button again after returning.
     */
    private fun showGPSDisabledDialog() {
        androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle("GPS is Disabled")
            .setMessage("Please enable GPS for automatic location, or enter location manually.")
            .setPositiveButton("Settings") { _, _ ->
                startActivity(android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNeutralButton("Enter Manually") { _, _ ->
                showManualLocationDialog()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun fetchCurrentLocation() {
        // The permission is re-checked here because the location Task calls require it; fine or
        // approximate will do. Returning early leaves the button untouched.
        if (!hasLocationPermission()) return

        // The exact text "Finding location..." is what the timeout in requestFreshLocation
        // compares against, so both strings must stay identical.
        binding.btnAddLocation.isEnabled = false
        binding.btnAddLocation.text = "Finding location..."

        // A cached fix counts when under 60000 ms old: one taken 45 s ago goes straight to
        // processLocation, while one 90 s old, a null fix or a failed lookup falls through to
        // requestFreshLocation.
        fusedLocationClient.lastLocation.addOnSuccessListener { location ->
            if (location != null && System.currentTimeMillis() - location.time < 60000) {
                // Use cached location if it's fresh (less than 1 min)
                processLocation(location.latitude, location.longitude)
            } else {
                // Request fresh location
                requestFreshLocation()
            }
        }.addOnFailureListener {
            requestFreshLocation()
        }
    }

    private fun requestFreshLocation() {
        // Checked again because this is also reached from the lastLocation callbacks.
        if (!hasLocationPermission()) return

        // The token lets the 10 second timeout cancel this one request.
        val cancellationTokenSource = com.google.android.gms.tasks.CancellationTokenSource()
        
        val currentLocationTask = fusedLocationClient.getCurrentLocation(
            com.google.android.gms.location.Priority.PRIORITY_HIGH_ACCURACY,
            cancellationTokenSource.token
        )

        // A null fix and a failure are handled alike: the button is restored and the failure
        // dialog offers manual entry or a retry.
        currentLocationTask.addOnSuccessListener { location ->
            if (location != null) {
                processLocation(location.latitude, location.longitude)
            } else {
                binding.btnAddLocation.isEnabled = true
                binding.btnAddLocation.text = "Add Location"
                showLocationFailedDialog()
            }
        }.addOnFailureListener {
            binding.btnAddLocation.isEnabled = true
            binding.btnAddLocation.text = "Add Location"
            showLocationFailedDialog()
        }

        // Timeout after 10 seconds
        binding.root.postDelayed({
            // The button text doubles as the "still searching" flag. Every success or failure path
            // changes it, and the task check keeps this timeout out of a later retry's search, so
            // after 10000 ms this block only fires if this request has not answered yet.
            if (!currentLocationTask.isComplete && binding.btnAddLocation.text == "Finding location...") {
                // Cancelling stops the pending high-accuracy request before the button is
                // restored.
                cancellationTokenSource.cancel()
                binding.btnAddLocation.isEnabled = true
                binding.btnAddLocation.text = "Add Location"
                showLocationFailedDialog()
            }
        }, 10000)
    }

    /**
     * Shown for timeouts, null fixes and failures alike; Try Again restarts at
     * fetchCurrentLocation, so a recent cached fix can still be used.
     */
    private fun showLocationFailedDialog() {
        androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle("Location Timed Out")
            .setMessage("Could not get your real-time location. Would you like to enter it manually?")
            .setPositiveButton("Enter Manually") { _, _ ->
                showManualLocationDialog()
            }
            .setNegativeButton("Try Again") { _, _ ->
                fetchCurrentLocation()
            }
            .show()
    }

    private fun showManualLocationDialog() {
        val input = android.widget.EditText(this)
        input.hint = "Enter location name (e.g. Dhaka Medical)"
        
        // Add some padding
        val padding = (24 * resources.displayMetrics.density).toInt()
        val container = android.widget.FrameLayout(this)
        val params = android.widget.FrameLayout.LayoutParams(
            android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
            android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // The 24 dp value, for example 48 px at density 2.0, is applied as start and end margins
        // so the field sits inset inside the dialog.
        params.setMarginStart(padding)
        params.setMarginEnd(padding)
        input.layoutParams = params
        container.addView(input)

        androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle("Manual Location")
            .setMessage("Tag your event location manually:")
            .setView(container)
            .setPositiveButton("Tag") { _, _ ->
                val name = input.text.toString().trim()
                // A blank or all-space name closes the dialog without changing anything; a typed
                // name is stored with 0.0 and 0.0 as coordinates, which the save paths write as
                // they are.
                if (name.isNotEmpty()) {
                    selectedLocationName = name
                    selectedLatitude = 0.0
                    selectedLongitude = 0.0
                    updateLocationUI()
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun extractUrl(text: String): String? {
        val urlRegex = "(https?://[^\\s]+)".toRegex()
        return urlRegex.find(text)?.value
    }

    /**
     * Delegates to the top-level fetchLinkMetadata imported under the alias linkMetadata, which
     * keeps this member from calling itself; the call runs on the IO dispatcher and its possibly
     * null result returns to the caller's coroutine.
     */
    private suspend fun fetchLinkMetadata(url: String): Map<String, String?>? = withContext(Dispatchers.IO) {
        this@CreatePostActivity.linkMetadata(url)
    }

    // Extracts the video id from the common YouTube URL forms
    fun getYouTubeVideoId(url: String): String? {
        val pattern = "(?<=watch\\?v=|/videos/|/embed/|/shorts/|youtu.be/|/v/|/e/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#&?\\n]*".toRegex()
        return pattern.find(url)?.value
    }

    private fun processLocation(latitude: Double, longitude: Double) {
        // Coordinates are stored before geocoding starts, so they are set even if the address
        // lookup throws.
        selectedLatitude = latitude
        selectedLongitude = longitude

        // Reverse-geocode off the main thread, then update the UI on Main
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val geocoder = android.location.Geocoder(this@CreatePostActivity, java.util.Locale.getDefault())
                // Asks for at most one address; any exception here switches to the coordinate-only
                // path.
                val addresses = geocoder.getFromLocation(latitude, longitude, 1)

                // Both outcomes update views, so each is handed back to Main from the IO
                // coroutine.
                withContext(Dispatchers.Main) {
                    applyAddressLocation(addresses, latitude, longitude)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    applyCoordinateLocation(latitude, longitude)
                }
            }
        }
    }

    /**
     * Depends only on selectedLocationName and does not touch the add button's enabled state or
     * text.
     */
    internal fun updateLocationUI() {
        if (selectedLocationName != null) {
            binding.layoutLocation.visibility = View.VISIBLE
            binding.btnAddLocation.visibility = View.GONE
            binding.txtSelectedLocation.text = selectedLocationName
        } else {
            binding.layoutLocation.visibility = View.GONE
            binding.btnAddLocation.visibility = View.VISIBLE
        }
    }

    /**
     * Resets all three fields together so a later save writes no leftover coordinates.
     */
    private fun clearLocation() {
        selectedLocationName = null
        selectedLatitude = null
        selectedLongitude = null
        updateLocationUI()
    }

    private fun setupRecyclerView() {
        // The callback receives the adapter position and removes that index from
        // selectedImageUris; deleting the last pick hides the row through updateImagePreviews.
        previewAdapter = PostImagePreviewAdapter { position ->
            selectedImageUris.removeAt(position)
            updateImagePreviews()
        }
        binding.rvImagePreviews.adapter = previewAdapter
    }

    /**
     * The poll counts exactly while layoutPollContainer is visible, since validateAndSubmit reads
     * that visibility; hiding it keeps the typed question and options but leaves them out of the
     * post.
     */
    private fun setupPollLogic() {
        binding.btnTogglePoll.setOnClickListener {
            if (binding.layoutPollContainer.visibility == View.VISIBLE) {
                binding.layoutPollContainer.visibility = View.GONE
                binding.btnTogglePoll.text = "Create Poll"
            } else {
                binding.layoutPollContainer.visibility = View.VISIBLE
                binding.btnTogglePoll.text = "Remove Poll"
                // Scroll to poll
                binding.root.post {
                    (binding.root.findViewById<ViewGroup>(com.renlerix.R.id.layoutPollContainer).parent as? View)?.scrollTo(0, 500)
                }
            }
        }

        binding.btnAddOption.setOnClickListener {
            // The limit counts every child of layoutPollOptions, so any rows the layout already
            // places there count toward five; hint numbers follow, e.g. with two rows present the
            // new one reads "Option 3".
            if (binding.layoutPollOptions.childCount < 5) {
                val editText = android.widget.EditText(this).apply {
                    layoutParams = android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply { setMargins(0, 0, 0, 8) }
                    hint = "Option ${binding.layoutPollOptions.childCount + 1}"
                    setBackgroundResource(com.renlerix.R.drawable.bg_edittext_simple)
                    // setPadding takes pixels, so 30 here is not scaled by screen density.
                    setPadding(30, 30, 30, 30)
                    tag = "pollOption"
                }
                binding.layoutPollOptions.addView(editText)
            } else {
                Toast.makeText(this, "Maximum 5 options allowed", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears ImageCompressor's cache whenever this screen is destroyed.
        ImageCompressor.clearCache(this)
    }

    /**
     * Validation runs before any network work: an open poll needs a non-empty question and two
     * filled options, and a post needs text or a poll, so images alone are refused.
     */
    private fun validateAndSubmit(isEdit: Boolean = false, postId: String? = null) {
        val description = binding.etDescription.text.toString().trim()
        val isPollActive = binding.layoutPollContainer.visibility == View.VISIBLE
        var pollQuestion: String? = null
        var pollOptions: List<String>? = null

        if (isPollActive) {
            pollQuestion = binding.etPollQuestion.text.toString().trim()
            val options = mutableListOf<String>()
            // Only EditText children with trimmed non-empty text count. Example: rows "Yes", "  ",
            // "No" give ["Yes", "No"], which passes; "Yes" alone fails.
            for (i in 0 until binding.layoutPollOptions.childCount) {
                val tv = binding.layoutPollOptions.getChildAt(i) as? android.widget.EditText
                tv?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }?.let { options.add(it) }
            }
            if (pollQuestion.isEmpty() || options.size < 2) {
                Toast.makeText(this, "Poll needs a question and at least 2 options", Toast.LENGTH_SHORT).show()
                return
            }
            pollOptions = options
        }

        val category = getSelectedCategory()

        // pollQuestion is non-null only when the poll is open and passed its check, so this
        // rejects empty text with no poll.
        if (description.isEmpty() && pollQuestion == null) {
            Toast.makeText(this, "Please say something or create a poll!", Toast.LENGTH_SHORT).show()
            return
        }

        // The overlay and disabled button keep a second press from starting another submit; the
        // failure branches in savePostToFirebase restore them.
        binding.loadingOverlay.visibility = View.VISIBLE
        binding.txtLoadingStatus.text = "Checking links..."
        binding.btnPost.isEnabled = false

        // lifecycleScope runs on the main thread, so status text is set directly and only
        // compression moves to IO; the coroutine is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            // Check for URL in description
            val url = extractUrl(description)
            var linkData: Map<String, String?>? = null
            if (url != null) {
                // A null result leaves all four link fields null in the saved post.
                linkData = fetchLinkMetadata(url)
            }

            // Newly picked images take the upload path, and the callback gets every value
            // savePostToFirebase needs plus the activity; URLs kept in the tag from edit mode are
            // not passed on this path.
            if (selectedImageUris.isNotEmpty()) {
                binding.txtLoadingStatus.text = "Compressing images..."
                val compressedUris = withContext(Dispatchers.IO) {
                    compressSelectedImages()
                }
                
                binding.txtLoadingStatus.text = "Uploading to cloud..."
                CloudinaryHelper.uploadMultipleImages(compressedUris, 
                    UploadedUrlsCallback(
                        this@CreatePostActivity,
                        description,
                        category,
                        isEdit,
                        postId,
                        pollQuestion,
                        pollOptions,
                        linkData
                    ))
            } else {
                // With no new picks, edit mode reuses the tag's URLs, the first as imageUrl; a new
                // post without images sends "" and an empty list.
                val existingUrls = binding.rvImagePreviews.tag as? ArrayList<String> ?: arrayListOf()
                val firstUrl = if (existingUrls.isNotEmpty()) existingUrls[0] else ""
                savePostToFirebase(description, firstUrl, existingUrls, category, isEdit, postId, pollQuestion, pollOptions, 
                    linkData?.get("url"), linkData?.get("title"), linkData?.get("description"), linkData?.get("image"))
            }
        }
    }

    /**
     * Maps the checked chip to a fixed category label stored with the post; no chip or an unknown
     * id gives the default label after else.
     */
    private fun getSelectedCategory(): String {
        return when(binding.chipGroupCategory.checkedChipId) {
            com.renlerix.R.id.chipBlood -> "রক্তদান"
            com.renlerix.R.id.chipEducation -> "শিক্ষা"
            com.renlerix.R.id.chipFood -> "\u0996\u09be\u09a6\u09cd\u09af \u09b8\u09b9\u09be\u09df\u09a4\u09be"
            com.renlerix.R.id.chipHealth -> "\u099a\u09bf\u0995\u09bf\u09ce\u09b8\u09be"
            com.renlerix.R.id.chipDisaster -> "\u09a6\u09c1\u09b0\u09cd\u09af\u09cb\u0997 \u09a4\u09cd\u09b0\u09be\u09a3"
            com.renlerix.R.id.chipOthers -> "অন্যান্য"
            else -> "সাধারণ"
        }
    }

    fun savePostToFirebase(
        description: String, 
        imageUrl: String,
        imageUrls: List<String>? = null,
        category: String? = null,
        isEdit: Boolean = false,
        editPostId: String? = null,
        pollQuestion: String? = null,
        pollOptions: List<String>? = null,
        linkUrl: String? = null, linkTitle: String? = null, linkDesc: String? = null, linkImage: String? = null
    ) {
        // With no signed-in user the method returns before any read or write.
        val user = auth.currentUser ?: return
        // The elvis only guards the push key on the else branch: an edit with an id reuses it,
        // otherwise a new push key is made, or a random UUID if key is null. An edit with a null
        // id therefore gets a fresh key.
        val finalPostId = if (isEdit && editPostId != null) editPostId else db.push().key ?: java.util.UUID.randomUUID().toString()
        
        if (isEdit) {
            FirebaseDatabase.getInstance().getReference("users").child(user.uid).get()
                .addOnSuccessListener {
                    PostUpdateCallback(
                        description,
                        imageUrl,
                        imageUrls,
                        category,
                        this,
                        linkUrl,
                        linkTitle,
                        linkDesc,
                        linkImage,
                        finalPostId
                    ).invoke(it)
                }
                .addOnFailureListener {
                    // Only these fields change, so userId, timestamp, poll data and anything else
                    // stored stay as they are; a null value here, such as a cleared location,
                    // deletes that field in the database.
                    val updates = mapOf(
                        "description" to description,
                        "imageUrl" to imageUrl,
                        "imageUrls" to imageUrls,
                        "category" to category,
                        "locationName" to selectedLocationName,
                        "latitude" to selectedLatitude,
                        "longitude" to selectedLongitude,
                        "linkUrl" to linkUrl,
                        "linkTitle" to linkTitle,
                        "linkDesc" to linkDesc,
                        "linkImage" to linkImage
                    )
                    db.child(finalPostId).updateChildren(updates).addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            Toast.makeText(this, "Post updated!", Toast.LENGTH_SHORT).show()
                            // finish runs only after the write succeeds; on failure the overlay
                            // comes down and the button is re-enabled so the user can retry.
                            finish()
                        } else {
                            binding.loadingOverlay.visibility = View.GONE
                            binding.btnPost.isEnabled = true
                            Toast.makeText(this, "Update failed: ${task.exception?.message}", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
        } else {
            FirebaseDatabase.getInstance().getReference("users").child(user.uid).get()
                .addOnSuccessListener { 
                    PostCreateCallback(
                        finalPostId,
                        user,
                        description,
                        imageUrl,
                        imageUrls,
                        category,
                        pollQuestion,
                        pollOptions,
                        this,
                        linkUrl,
                        linkTitle,
                        linkDesc,
                        linkImage
                    ).invoke(it) 
                }
                .addOnFailureListener {
                    // Fallback with location
                    val post = com.renlerix.model.Post(
                        postId = finalPostId, userId = user.uid, userName = user.displayName ?: "Anonymous",
                        userPhoto = user.photoUrl?.toString() ?: "", description = description,
                        imageUrl = imageUrl, imageUrls = imageUrls, category = category, 
                        pollQuestion = pollQuestion, pollOptions = pollOptions,
                        locationName = selectedLocationName, latitude = selectedLatitude, longitude = selectedLongitude,
                        timestamp = System.currentTimeMillis(),
                        linkUrl = linkUrl, linkTitle = linkTitle, linkDesc = linkDesc, linkImage = linkImage
                    )
                    // setValue replaces the whole node at this key. The author photo goes in
                    // userPhoto and the post image in imageUrl.
                    db.child(finalPostId).setValue(post).addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            // Same handling as the edit fallback: close on success, otherwise hide
                            // the overlay, re-enable the button and show the error message.
                            Toast.makeText(this, "Your work has been shared!", Toast.LENGTH_SHORT).show()
                            finish()
                        } else {
                            binding.loadingOverlay.visibility = View.GONE
                            binding.btnPost.isEnabled = true
                            Toast.makeText(this, "Failed to share post: ${task.exception?.message}", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
        }
    }
}
