/*
 * Lets a signed-in user pick and crop a passport-style photo and draw a signature, then stores
 * both under their node in the Firebase Realtime Database "users" tree. On create it reads the
 * existing record to fill the previews, keeping the stored photo URL and signature text as
 * fallbacks. A picked image goes to a uCrop screen, and the cropped result becomes the pending
 * photo. Saving requires a photo (new or stored) and a signature. A new photo is first uploaded
 * through CloudinaryHelper, and the returned URL is written together with the signature.
 */
package com.renlerix.ui

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.R
import com.renlerix.databinding.ActivityUploadPhotoBinding
import com.renlerix.utils.CloudinaryHelper
import com.renlerix.utils.LocaleHelper
import com.yalantis.ucrop.UCrop

class UploadPhotoActivity : AppCompatActivity() {

    private lateinit var binding: ActivityUploadPhotoBinding
    private val auth = FirebaseAuth.getInstance()
    private val userRef = FirebaseDatabase.getInstance().reference.child("users")

    /**
     * Cropped local image not yet uploaded; when non-null, saveData uploads it instead of reusing
     * currentPassportUrl.
     */
    private var selectedPassportUri: Uri? = null
    /**
     * URL read from the stored record, used as the photo when the user picks nothing new.
     */
    private var currentPassportUrl: String? = null
    /**
     * Base64 text of a PNG, either read from the record or freshly drawn; it is written to the
     * database exactly as held here.
     */
    var capturedSignatureBase64: String? = null

    /**
     * GetContent yields null when the user backs out of the picker, so nothing changes in that
     * case.
     */
    private val passportPicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { 
            tempPassportSourceUri = it
            startCrop(it) 
        }
    }

    /**
     * Keeps the uncropped source for startPhotoEditor; declaring it after the picker is fine
     * because the picker callback only runs after construction.
     */
    private var tempPassportSourceUri: Uri? = null

    private val uCropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The !! expects uCrop to return an Intent with RESULT_OK; any other result code
            // leaves the current selection untouched.
            val resultUri = UCrop.getOutput(result.data!!)
            resultUri?.let {
                selectedPassportUri = it
                binding.ivPassportPreview.setImageURI(it)
                binding.tvUploadHint.text = "Photo Selected (Tap to Change)"
            }
        }
    }

    private val photoEditorLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The editor reports its output through the "edited_image_uri" extra and updates the
            // same state as the crop path.
            val editedUri = result.data?.getParcelableExtra<Uri>("edited_image_uri")
            editedUri?.let {
                selectedPassportUri = it
                binding.ivPassportPreview.setImageURI(it)
                binding.tvUploadHint.text = "Photo Selected (Tap to Change)"
            }
        }
    }

    override fun attachBaseContext(newBase: android.content.Context) {
        // Wraps the context through LocaleHelper before any resource lookup, so strings and
        // layouts resolve in the chosen locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUploadPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        // The read is asynchronous, so its results can arrive after the listeners below are
        // already active.
        loadExistingData()

        binding.btnUploadPassport.setOnClickListener {
            passportPicker.launch("image/*")
        }

        binding.btnDrawSignature.setOnClickListener {
            showSignaturePad { bitmap ->
                val stream = java.io.ByteArrayOutputStream()
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                val byteArray = stream.toByteArray()
                // With DEFAULT flags the text contains line breaks; loadExistingData decodes it
                // with the same flag.
                capturedSignatureBase64 = android.util.Base64.encodeToString(byteArray, android.util.Base64.DEFAULT)
                
                binding.ivSignaturePreview.setImageBitmap(bitmap)
                binding.ivSignaturePreview.alpha = 1.0f
                binding.tvSignHint.text = "Signature Captured (Tap to Redraw)"
            }
        }

        binding.btnSaveAll.setOnClickListener {
            saveData()
        }
    }

    private fun loadExistingData() {
        // With no signed-in user the screen stays empty, and saveData also returns without doing
        // anything.
        val uid = auth.currentUser?.uid ?: return
        userRef.child(uid).get().addOnSuccessListener {
            // The read can answer after the screen is gone, and Glide refuses a destroyed activity.
            if (isDestroyed) return@addOnSuccessListener
            if (it.exists()) {
                // A missing child gives null here, which leaves currentPassportUrl null and makes
                // the photo mandatory again.
                currentPassportUrl = it.child("cardImageUrl").value?.toString()
                val signature = it.child("signature").value?.toString()
                
                // Load passport photo
                if (!currentPassportUrl.isNullOrEmpty()) {
                    com.bumptech.glide.Glide.with(this)
                        .load(currentPassportUrl)
                        .placeholder(R.drawable.ic_profile)
                        .into(binding.ivPassportPreview)
                    binding.tvUploadHint.text = "Update Passport Photo"
                }

                // Load signature preview
                if (!signature.isNullOrEmpty()) {
                    // Reusing the stored text lets a save pass the signature check without
                    // redrawing.
                    capturedSignatureBase64 = signature
                    val signatureBytes = android.util.Base64.decode(signature, android.util.Base64.DEFAULT)
                    // decodeByteArray returns null for bytes that are not an image, which simply
                    // clears the preview.
                    val signatureBitmap = android.graphics.BitmapFactory.decodeByteArray(signatureBytes, 0, signatureBytes.size)
                    binding.ivSignaturePreview.setImageBitmap(signatureBitmap)
                    binding.ivSignaturePreview.alpha = 1.0f
                    binding.tvSignHint.text = "Update Digital Signature"
                }
            }
        }
    }

    private fun startCrop(uri: Uri) {
        // A timestamped name gives each crop its own cache file and a new URI, so a second crop
        // does not overwrite the first output.
        val destinationUri = Uri.fromFile(java.io.File(cacheDir, "temp_crop_passport_${System.currentTimeMillis()}.jpg"))
        
        val options = UCrop.Options().apply {
            setToolbarColor(ContextCompat.getColor(this@UploadPhotoActivity, R.color.green_primary))
            setStatusBarColor(ContextCompat.getColor(this@UploadPhotoActivity, R.color.green_primary))
        }

        // Output is limited to 600x800, the same 3:4 ratio, so a large source ends up at most
        // 600x800.
        val uCrop = UCrop.of(uri, destinationUri)
            .withAspectRatio(3f, 4f)
            .withMaxResultSize(600, 800)
            .withOptions(options)

        uCropLauncher.launch(uCrop.getIntent(this))
    }

    private fun startPhotoEditor(uri: Uri) {
        val intent = android.content.Intent(this, com.renlerix.ui.PhotoEditorActivity::class.java)
        intent.putExtra("image_uri", uri)
        intent.putExtra("source_uri", tempPassportSourceUri)
        photoEditorLauncher.launch(intent)
    }

    private fun showSignaturePad(onComplete: (Bitmap) -> Unit) {
        val signatureView = com.renlerix.utils.SignatureView(this)
        // Declared before the layout so the Done listener can capture it; it is assigned before
        // the dialog is shown, and therefore before any click.
        var dialog: AlertDialog? = null
        
        val layout = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(40, 40, 40, 40)
            
            val label = android.widget.TextView(context).apply {
                text = "Draw your signature below"
                textSize = 18f
                setTextColor(android.graphics.Color.BLACK)
                gravity = android.view.Gravity.CENTER
                setPadding(0, 0, 0, 30)
            }
            addView(label)

            // Height 550 and the paddings here are raw pixels, so the pad's physical size varies
            // with screen density.
            signatureView.layoutParams = android.widget.LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                550
            ).apply { setMargins(0, 0, 0, 30) }
            signatureView.setBackgroundColor(android.graphics.Color.parseColor("#F5F5F5"))
            addView(signatureView)

            val buttonLayout = android.widget.LinearLayout(context).apply {
                orientation = android.widget.LinearLayout.HORIZONTAL
                gravity = android.view.Gravity.END
                
                val clearBtn = com.google.android.material.button.MaterialButton(context, null, com.google.android.material.R.attr.borderlessButtonStyle).apply {
                    text = "Clear"
                    setOnClickListener { signatureView.clear() }
                }
                addView(clearBtn)

                val doneBtn = com.google.android.material.button.MaterialButton(context).apply {
                    text = "Done"
                    setOnClickListener {
                        // The callback runs before dismiss, so the preview is updated while the
                        // dialog is still open.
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

    private fun saveData() {
        val uid = auth.currentUser?.uid ?: return

        // PHOTO is mandatory
        if (selectedPassportUri == null && currentPassportUrl == null) {
            Toast.makeText(this, "Please select a passport photo", Toast.LENGTH_SHORT).show()
            return
        }

        // SIGNATURE is mandatory
        if (capturedSignatureBase64 == null) {
            Toast.makeText(this, "Please provide your signature", Toast.LENGTH_SHORT).show()
            return
        }

        // Disabling the button stops a second save from starting while the upload or write is in
        // flight.
        binding.progressBar.visibility = View.VISIBLE
        binding.btnSaveAll.isEnabled = false

        if (selectedPassportUri != null) {
            // A null URL means the upload failed, so the UI is restored and nothing is written.
            CloudinaryHelper.uploadImage(selectedPassportUri!!) { url ->
                if (url != null) {
                    updateFirebase(uid, url)
                } else {
                    binding.progressBar.visibility = View.GONE
                    binding.btnSaveAll.isEnabled = true
                    Toast.makeText(this, "Failed to upload image", Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            // No new photo was picked, so the stored URL is written again alongside the signature.
            updateFirebase(uid, currentPassportUrl)
        }
    }

    private fun updateFirebase(uid: String, passportUrl: String?) {
        // updateChildren changes only these keys; other fields of the user node are left as they
        // are.
        val updates = HashMap<String, String>()
        passportUrl?.let { updates["cardImageUrl"] = it }
        capturedSignatureBase64?.let { updates["signature"] = it }

        // The listener restores the UI on both outcomes, but the screen closes only on success, so
        // the user can retry after a failure.
        userRef.child(uid).updateChildren(updates).addOnCompleteListener {
            binding.progressBar.visibility = View.GONE
            binding.btnSaveAll.isEnabled = true
            if (it.isSuccessful) {
                Toast.makeText(this, getString(R.string.toast_upload_photo_success), Toast.LENGTH_SHORT).show()
                finish()
            } else {
                Toast.makeText(this, "Failed to update: ${it.exception?.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
