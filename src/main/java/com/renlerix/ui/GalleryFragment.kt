/*
 * Mirrors the "gallery" node of Firebase Realtime Database into a two-column grid and lets admins
 * add, retitle, replace and delete images. onViewCreated checks admin status once, builds the
 * adapter with click callbacks, and attaches a value listener; each snapshot it receives is sorted
 * newest first and pushed into the adapter and the empty-state views. Picked images come back
 * through two activity-result launchers that store their URIs in fields. Uploads go through
 * CloudinaryHelper, whose URL callback is moved onto the UI thread before anything is written to
 * the database. The listener and binding live from onViewCreated until onDestroyView.
 */
package com.renlerix.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.renlerix.R
import com.renlerix.adapter.GalleryAdapter
import com.renlerix.databinding.FragmentGalleryBinding
import com.renlerix.model.GalleryItem
import com.renlerix.utils.AdminConfig
import com.renlerix.utils.CloudinaryHelper

class GalleryFragment : Fragment() {

    private var _binding: FragmentGalleryBinding? = null
    /**
     * Non-null view of _binding: it throws if read before onCreateView or after onDestroyView.
     * That is why the asynchronous callbacks below check _binding or isAdded first.
     */
    private val binding get() = _binding!!

    /**
     * Holds a copy of the most recent snapshot's items; the adapter receives its own list through
     * updateData.
     */
    private val galleryList = mutableListOf<GalleryItem>()
    private lateinit var galleryAdapter: GalleryAdapter
    private lateinit var galleryRef: DatabaseReference
    private var galleryListener: ValueEventListener? = null
    private val auth = FirebaseAuth.getInstance()
    /**
     * Points at the preview inside the currently open edit dialog so editImageLauncher's result
     * can be shown there. It is cleared in onDestroyView so the dialog's views are not held.
     */
    private var editDialogImageView: ImageView? = null

    private var selectedImageUri: Uri? = null
    /**
     * Image chosen inside the edit dialog. It is kept apart from selectedImageUri so editing never
     * disturbs a pending new upload, and it is reset each time the dialog opens.
     */
    private var pendingEditImageUri: Uri? = null

    /**
     * Launchers are registered as properties because the Activity Result API requires registration
     * before the fragment reaches STARTED. A cancelled pick is ignored, so the earlier selection
     * stays.
     */
    private val pickImageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // May be null if the picker returned no data, in which case the upload button rejects
            // the form.
            selectedImageUri = result.data?.data
            binding.ivPreview.setImageURI(selectedImageUri)
        }
    }

    private val editImageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            pendingEditImageUri = result.data?.data
            editDialogImageView?.setImageURI(pendingEditImageUri)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentGalleryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        galleryRef = FirebaseDatabase.getInstance().reference.child("gallery")
        
        // Keep gallery data synced locally
        galleryRef.keepSynced(true)

        // Admin status is read once per view; a change of signed-in user only takes effect when
        // the view is recreated.
        val isAdmin = AdminConfig.isAdmin(auth.currentUser?.uid)

        // The adapter starts empty and is filled by the first onDataChange.
        galleryAdapter = GalleryAdapter(
            items = mutableListOf(),
            isAdmin = isAdmin,
            onLikeClick = { item -> toggleLike(item) },
            onImageClick = { imageUrl -> showFullScreenImage(imageUrl) },
            onEditClick = { item -> showEditDialog(item) },
            onDeleteClick = { item -> deleteGalleryItem(item) }
        )

        // Set up RecyclerView with Column Count (Grid View)
        binding.rvGallery.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.rvGallery.adapter = galleryAdapter

        // The upload card's click handlers are wired only for admins; for other users it stays
        // hidden and inert.
        if (isAdmin) {
            binding.cardUpload.visibility = View.VISIBLE
            setupAdminUpload()
        } else {
            binding.cardUpload.visibility = View.GONE
        }

        loadGalleryItems()
    }

    private fun setupAdminUpload() {
        binding.ivPreview.setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK).apply { type = "image/*" }
            pickImageLauncher.launch(intent)
        }

        // The title is checked before the image, so a form missing both reports only the title.
        binding.btnUpload.setOnClickListener {
            val title = binding.etTitle.text.toString().trim()
            if (title.isEmpty()) {
                Toast.makeText(requireContext(), getString(R.string.gallery_title_hint), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (selectedImageUri == null) {
                Toast.makeText(requireContext(), "Please select an image", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            uploadImage(title)
        }
    }

    private fun uploadImage(title: String) {
        Toast.makeText(requireContext(), getString(R.string.toast_uploading), Toast.LENGTH_SHORT).show()
        // Disabling the button blocks a second upload while this one is in flight. It is
        // re-enabled once Cloudinary answers, which can be before the database write finishes.
        binding.btnUpload.isEnabled = false

        // The !! relies on the null check in the upload button's handler, which runs immediately
        // before this call.
        CloudinaryHelper.uploadImage(selectedImageUri!!) { imageUrl ->
            activity?.runOnUiThread {
                if (imageUrl != null) {
                    val item = GalleryItem(
                        title = title,
                        imageUrl = imageUrl,
                        date = System.currentTimeMillis()
                    )
                    // push() creates a new unique child key. The item carries no id here; the
                    // listener fills it from that key.
                    galleryRef.push().setValue(item)
                        .addOnSuccessListener {
                            // The write can be confirmed after the user has left the gallery.
                            if (_binding == null) return@addOnSuccessListener
                            Toast.makeText(requireContext(), "Upload successful", Toast.LENGTH_SHORT).show()
                            // The form is cleared only on success, so after a failure the title
                            // and image remain for a retry.
                            resetUploadForm()
                        }
                        .addOnFailureListener { e ->
                            if (_binding == null) return@addOnFailureListener
                            Toast.makeText(requireContext(), "Database Error: ${e.message}", Toast.LENGTH_SHORT).show()
                        }
                } else {
                    Toast.makeText(requireContext(), getString(R.string.toast_upload_failed), Toast.LENGTH_SHORT).show()
                }
                binding.btnUpload.isEnabled = true
            }
        }
    }

    fun resetUploadForm() {
        binding.etTitle.text?.clear()
        binding.ivPreview.setImageResource(R.drawable.ic_gallery)
        selectedImageUri = null
    }

    private fun loadGalleryItems() {
        // Detaching any earlier listener first means repeated calls never leave two listeners
        // updating the list.
        galleryListener?.let { galleryRef.removeEventListener(it) }

        galleryListener = galleryRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A snapshot can arrive after the view is destroyed; without this check binding
                // would throw.
                if (_binding == null) return
                val newList = mutableListOf<GalleryItem>()
                snapshot.children.forEach { snap ->
                    snap.getValue(GalleryItem::class.java)?.let {
                        // The id is copied from the node key so that like, edit and delete can
                        // address the same child later.
                        it.id = snap.key ?: ""
                        newList.add(it)
                    }
                }
                // Orders newest first: dates 100, 300, 200 become 300, 200, 100.
                newList.sortByDescending { it.date }
                galleryList.clear()
                galleryList.addAll(newList)
                
                // An empty node hides the grid and plays the Lottie animation; any item reverses
                // both so the animation does not keep running.
                if (newList.isEmpty()) {
                    binding.rvGallery.visibility = View.GONE
                    binding.layoutEmptyState.visibility = View.VISIBLE
                    binding.lottieEmpty.playAnimation()
                } else {
                    binding.rvGallery.visibility = View.VISIBLE
                    binding.layoutEmptyState.visibility = View.GONE
                    binding.lottieEmpty.cancelAnimation()
                }

                galleryAdapter.updateData(newList)
            }
            override fun onCancelled(error: DatabaseError) {
                if (isAdded) Toast.makeText(requireContext(), "Database Error: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun showFullScreenImage(imageUrl: String) {
        val dialog = android.app.Dialog(requireContext(), R.style.FullScreenDialog)
        dialog.setContentView(R.layout.dialog_fullscreen_image)
        val photoView = dialog.findViewById<android.widget.ImageView>(R.id.photo_view)
        val btnClose = dialog.findViewById<android.view.View>(R.id.btn_close)
        // Glide.with(this) ties the load to the fragment's lifecycle, so leaving the screen
        // cancels the request.
        com.bumptech.glide.Glide.with(this).load(imageUrl).into(photoView)
        btnClose.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Likes are stored as likes/<uid> = true. A single read decides the action: if the user's key
     * exists it is removed, otherwise it is set. The number of children under likes is therefore
     * the like count.
     */
    private fun toggleLike(item: GalleryItem) {
        // Signed-out users cannot like; the tap is silently ignored.
        val currentUserId = auth.currentUser?.uid ?: return
        val itemRef = galleryRef.child(item.id).child("likes")
        itemRef.child(currentUserId).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) itemRef.child(currentUserId).removeValue()
                else itemRef.child(currentUserId).setValue(true)
            }
            override fun onCancelled(error: DatabaseError) {}
        })
    }

    private fun showEditDialog(item: GalleryItem) {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_edit_gallery, null)
        val etTitle = dialogView.findViewById<TextInputEditText>(R.id.etEditTitle)
        val ivPreview = dialogView.findViewById<ImageView>(R.id.ivEditPreview)
        etTitle.setText(item.title)
        Glide.with(this).load(item.imageUrl).placeholder(R.drawable.ic_gallery).into(ivPreview)
        // Clearing the previous dialog's pick stops an image chosen for another item from being
        // uploaded here.
        pendingEditImageUri = null
        editDialogImageView = ivPreview
        ivPreview.setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK).apply { type = "image/*" }
            editImageLauncher.launch(intent)
        }
        // The positive button is given a null listener and replaced after show(). A builder
        // listener always dismisses the dialog, and getButton returns null until the dialog is
        // shown.
        val dialog = AlertDialog.Builder(requireContext()).setTitle(getString(R.string.btn_edit)).setView(dialogView).setPositiveButton(getString(R.string.btn_update), null).setNegativeButton(getString(R.string.btn_cancel), null).create()
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val newTitle = etTitle.text.toString().trim()
            if (newTitle.isEmpty()) { etTitle.error = getString(R.string.gallery_title_hint); return@setOnClickListener }
            // Disabled to stop repeated taps from starting several uploads; it is re-enabled only
            // if the Cloudinary upload fails.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
            Toast.makeText(requireContext(), getString(R.string.toast_uploading), Toast.LENGTH_SHORT).show()
            if (pendingEditImageUri != null) {
                CloudinaryHelper.uploadImage(pendingEditImageUri!!) { imageUrl ->
                    activity?.runOnUiThread {
                        // The dialog closes as soon as the write is issued, without waiting for
                        // it; the result is reported by the toast in updateGalleryItem.
                        if (imageUrl != null) { updateGalleryItem(item.id, newTitle, imageUrl); dialog.dismiss() }
                        else { Toast.makeText(requireContext(), getString(R.string.toast_upload_failed), Toast.LENGTH_SHORT).show(); dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = true }
                    }
                }
            } else { updateGalleryItem(item.id, newTitle, null); dialog.dismiss() }
        }
    }

    /**
     * updateChildren changes only the keys supplied. With a null imageUrl only the title changes,
     * and date and likes are never touched.
     */
    fun updateGalleryItem(itemId: String, title: String, imageUrl: String?) {
        val updates = HashMap<String, Any>().apply {
            put("title", title)
            imageUrl?.let { put("imageUrl", it) }
        }
        galleryRef.child(itemId).updateChildren(updates).addOnSuccessListener { if (isAdded) Toast.makeText(requireContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show() }.addOnFailureListener { if (isAdded) Toast.makeText(requireContext(), getString(R.string.toast_update_failed_general), Toast.LENGTH_SHORT).show() }
    }

    private fun deleteGalleryItem(item: GalleryItem) {
        // After confirmation removeValue deletes the whole node, including its likes map; the
        // listener then drops the item from the grid.
        AlertDialog.Builder(requireContext()).setTitle(getString(R.string.confirm_delete_title)).setMessage(getString(R.string.confirm_delete_msg)).setPositiveButton(getString(R.string.btn_yes)) { _, _ ->
            galleryRef.child(item.id).removeValue().addOnSuccessListener { if (isAdded) Toast.makeText(requireContext(), getString(R.string.toast_delete_success), Toast.LENGTH_SHORT).show() }.addOnFailureListener { if (isAdded) Toast.makeText(requireContext(), getString(R.string.toast_update_failed_general), Toast.LENGTH_SHORT).show() }
        }.setNegativeButton(getString(R.string.btn_no), null).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is detached before the binding is cleared, so no further snapshots reach a
        // destroyed view.
        galleryListener?.let { galleryRef.removeEventListener(it) }
        _binding = null
        editDialogImageView = null
    }
}
