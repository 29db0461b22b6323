/*
 * Made through newInstance, which keeps the uid in the fragment arguments so it survives
 * recreation. onViewCreated reads the uid, fetches users/<uid> once to fill the card, and wires
 * the button that opens ProfileActivity for the same uid. The binding exists only between
 * onCreateView and onDestroyView, so the late database answer checks _binding before it touches
 * any view.
 */
package com.renlerix.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.renlerix.R
import com.renlerix.databinding.LayoutProfileHoverBinding

/** The profile card of one user (users/<uid>): photo, name, role, status and blood group. */
class ProfileHoverBottomSheet : BottomSheetDialogFragment() {

    companion object {
        private const val ARG_USER_ID = "USER_ID"

        fun newInstance(uid: String) = ProfileHoverBottomSheet().apply {
            arguments = Bundle().apply { putString(ARG_USER_ID, uid) }
        }
    }

    private var _binding: LayoutProfileHoverBinding? = null
    /**
     * Throws if read outside that view lifetime.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LayoutProfileHoverBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val uid = arguments?.getString(ARG_USER_ID) ?: ""

        FirebaseDatabase.getInstance().getReference("users").child(uid)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (_binding == null) return
                    binding.txtHoverName.text = snapshot.child("displayName").value?.toString() ?: getString(R.string.label_no_name)
                    // Missing fields fall back to defaults and the first letter is capitalised:
                    // "admin" shows as "Admin", no role shows as "Member", and no status as
                    // "Pending".
                    binding.txtHoverRole.text = (snapshot.child("role").value?.toString() ?: "member").replaceFirstChar { it.uppercase() }
                    binding.txtHoverStatus.text = (snapshot.child("status").value?.toString() ?: "pending").replaceFirstChar { it.uppercase() }
                    // No blood group shows as "---" inside the label.
                    binding.txtHoverBlood.text = getString(R.string.label_blood_param, snapshot.child("bloodGroup").value?.toString() ?: "---")
                    Glide.with(binding.imgHoverProfile)
                        .load(snapshot.child("photoUrl").value?.toString())
                        .placeholder(R.drawable.ic_profile_placeholder)
                        .circleCrop()
                        .into(binding.imgHoverProfile)
                }

                // On failure the card keeps the layout's own texts and image.
                override fun onCancelled(error: DatabaseError) {}
            })

        binding.btnViewFullProfile.setOnClickListener {
            startActivity(Intent(requireContext(), ProfileActivity::class.java).putExtra("USER_ID", uid))
            // The sheet closes once the profile screen has been started.
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
