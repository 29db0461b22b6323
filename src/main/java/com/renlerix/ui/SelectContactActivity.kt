/*
 * Loads the whole users node once, maps each child to User, keeps those with status "approved"
 * whose uid differs from the signed-in uid, sorts them by displayName and hands them to a new
 * ContactAdapter whose click callback is openChat. The list is a snapshot taken on opening and
 * does not update. openChat passes the chosen member's uid, name and photo to PrivateChatActivity
 * and finishes this screen.
 */
package com.renlerix.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.renlerix.R
import com.renlerix.databinding.ActivitySelectContactBinding
import com.renlerix.model.User
import com.renlerix.utils.LocaleHelper

/**
 * Lists the approved members except the signed-in user. Tapping one opens PrivateChatActivity
 * with that member as the target, and this picker closes.
 */
class SelectContactActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySelectContactBinding
    /**
     * Points at the users root; every child there is read as one User.
     */
    private val usersRef = FirebaseDatabase.getInstance().reference.child("users")

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectContactBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        binding.rvContacts.layoutManager = LinearLayoutManager(this)
        fetchContacts()
    }

    private fun fetchContacts() {
        // With nobody signed in this is null, and no one is dropped for being the current user.
        val myUid = FirebaseAuth.getInstance().currentUser?.uid
        // Shown until either callback answers.
        binding.progressBar.visibility = View.VISIBLE
        usersRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val contacts = mutableListOf<User>()
                for (userSnap in snapshot.children) {
                    // A child with no value yields null and is skipped.
                    val user = userSnap.getValue(User::class.java) ?: continue
                    if (user.status == "approved" && user.uid != myUid) contacts.add(user)
                }
                binding.progressBar.visibility = View.GONE
                // An empty result shows tvEmpty and still installs an empty adapter.
                binding.tvEmpty.visibility = if (contacts.isEmpty()) View.VISIBLE else View.GONE
                // Names compare as plain strings, so upper case sorts before lower case, e.g.
                // "Zed" before "amy".
                binding.rvContacts.adapter = ContactAdapter(contacts.sortedBy { it.displayName }) { openChat(it) }
            }

            override fun onCancelled(error: DatabaseError) {
                // The spinner is hidden and the list stays empty.
                binding.progressBar.visibility = View.GONE
                Toast.makeText(this@SelectContactActivity, "Error: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun openChat(user: User) {
        val intent = Intent(this, PrivateChatActivity::class.java)
        intent.putExtra("TARGET_UID", user.uid)
        intent.putExtra("TARGET_NAME", user.displayName)
        intent.putExtra("TARGET_PHOTO", user.photoUrl)
        startActivity(intent)
        // Finishing means back from the chat skips this picker.
        finish()
    }

    /** Rows of item_contact: photo, name and role. */
    private class ContactAdapter(
        private val contacts: List<User>,
        private val onClick: (User) -> Unit
    ) : RecyclerView.Adapter<ContactAdapter.ViewHolder>() {

        /**
         * Holds the three row views so each bind skips findViewById.
         */
        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val ivPhoto: ImageView = view.findViewById(R.id.ivContactPhoto)
            val tvName: TextView = view.findViewById(R.id.tvContactName)
            val tvRole: TextView = view.findViewById(R.id.tvContactRole)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_contact, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val user = contacts[position]
            holder.tvName.text = user.displayName
            // Any role other than "admin", none included, shows as member.
            holder.tvRole.setText(if (user.role == "admin") R.string.role_admin else R.string.role_member)
            Glide.with(holder.itemView.context)
                .load(user.photoUrl)
                .placeholder(R.drawable.ic_profile)
                .circleCrop()
                .into(holder.ivPhoto)
            // The adapter only reports the tap; the activity's openChat decides what happens next.
            holder.itemView.setOnClickListener { onClick(user) }
        }

        override fun getItemCount() = contacts.size
    }
}
