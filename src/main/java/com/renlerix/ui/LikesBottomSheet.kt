/*
 * Bottom sheet that lists user profiles for a set of user ids passed in at construction.
 * onViewCreated hands the ids to LikeAdapter. Each bind shows placeholder text, then makes a
 * one-time read of users/<uid> and fills in the name, role and photo. A row's click listener is
 * attached only after that read returns: it opens ProfileActivity, or shows a toast for one
 * reserved id. The view binding lives only between onCreateView and onDestroyView.
 */
package com.renlerix.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.renlerix.R
import com.renlerix.databinding.ItemLikeUserBinding
import com.renlerix.databinding.LayoutLikesBottomSheetBinding

/**
 * Shows one row per given user id. Each row's profile is read from users/<uid> when the row is
 * bound. The ids are kept in the arguments, so the sheet comes back after a rotation or a
 * process restore.
 */
class LikesBottomSheet() : BottomSheetDialogFragment() {

    /**
     * Copies the ids into an ArrayList because Bundle.putStringArrayList requires that type. The
     * no-argument primary constructor stays available so the framework can recreate the fragment.
     */
    constructor(uids: List<String>) : this() {
        arguments = Bundle().apply { putStringArrayList(ARG_UIDS, ArrayList(uids)) }
    }

    companion object {
        const val TAG = "LikesBottomSheet"
        private const val ARG_UIDS = "UIDS"
    }

    /**
     * Read from the arguments on each access; when the arguments or the key are missing, the sheet
     * shows no rows.
     */
    private val uids: List<String> get() = arguments?.getStringArrayList(ARG_UIDS) ?: emptyList()

    private var _binding: LayoutLikesBottomSheetBinding? = null
    /**
     * Valid only while the view exists; accessing it before onCreateView or after onDestroyView
     * throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutLikesBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvLikes.layoutManager = LinearLayoutManager(context)
        binding.rvLikes.adapter = LikeAdapter(uids)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * An inner class so row clicks can use the fragment's context.
     */
    inner class LikeAdapter(private val userIds: List<String>) : RecyclerView.Adapter<LikeAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: ItemLikeUserBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemBinding = ItemLikeUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val uid = userIds[position]
            // A new read starts on every bind, so scrolling a row back into view fetches that user
            // again.
            val userRef = FirebaseDatabase.getInstance().getReference("users").child(uid)

            // Basic Placeholder
            holder.binding.txtName.text = "Loading..."
            holder.binding.txtDescription.text = "Member"
            // These resets clear a recycled holder's previous name and photo until the read for
            // the new row returns.
            holder.binding.imgUser.setImageResource(R.drawable.ic_profile_placeholder)

            // A single read: later profile changes are not reflected, and there is no listener to
            // remove.
            userRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // A holder recycled or bound to another row since the read began is left alone.
                    if (holder.bindingAdapterPosition != position) return
                    // Missing fields fall back to defaults; for example, a user with no role shows
                    // "Volunteer".
                    val name = snapshot.child("displayName").value?.toString() ?: "Unknown Member"
                    val photo = snapshot.child("photoUrl").value?.toString() ?: ""
                    val role = snapshot.child("role").value?.toString() ?: "Volunteer"

                    holder.binding.txtName.text = name
                    holder.binding.txtDescription.text = role
                    
                    // Glide.with(view) ties the load to the image view, and circleCrop makes the
                    // picture round.
                    Glide.with(holder.binding.imgUser)
                        .load(photo)
                        .placeholder(R.drawable.ic_profile_placeholder)
                        .circleCrop()
                        .into(holder.binding.imgUser)

                    holder.itemView.setOnClickListener {
                        // This one id gets a toast instead of a profile screen.
                        if (uid == "admin_official") {
                            Toast.makeText(context, "Foundation Official Account", Toast.LENGTH_SHORT).show()
                        } else {
                            val intent = Intent(context, ProfileActivity::class.java).apply {
                                putExtra("USER_ID", uid)
                            }
                            // If the fragment is detached, context is null and nothing starts.
                            context?.startActivity(intent)
                        }
                    }
                }

                // A failed read leaves the row showing "Loading..." with no click listener
                // attached by this bind.
                override fun onCancelled(error: DatabaseError) {}
            })
        }

        /**
         * The row count is fixed by the id list given to the adapter.
         */
        override fun getItemCount(): Int = userIds.size
    }
}
