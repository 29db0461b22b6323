/*
 * Shows the signed-in user's paid donations from the "members" node, with their total and a level
 * badge. onCreate sets up the toolbar and list, then fetchDonations reads the user's profile under
 * "users" once to choose a name and photo, falling back to the auth account's values. It passes
 * these to setupDonationListener, which keeps one live listener on "members" and redraws the list,
 * total and badge on every change. That listener is kept in a field so it can be replaced, and
 * removed in onDestroy.
 */
package com.renlerix.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.renlerix.R
import com.renlerix.adapter.MemberAdapter
import com.renlerix.databinding.ActivityMyDonationsBinding
import com.renlerix.model.Member
import com.renlerix.utils.BadgeHelper
import com.renlerix.utils.BanglaUtils
import com.renlerix.utils.LocaleHelper

class MyDonationsActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        // Passes the base context through LocaleHelper.onAttach, so resources resolve against the
        // context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    private lateinit var binding: ActivityMyDonationsBinding
    private lateinit var adapter: MemberAdapter

    private val auth = FirebaseAuth.getInstance()
    private val db = FirebaseDatabase.getInstance().reference
    private val membersRef = FirebaseDatabase.getInstance().reference.child("members")

    /**
     * Null until setupDonationListener first runs; it lets the old listener be detached before a
     * new one is added, and on destroy.
     */
    private var donationsListener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyDonationsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        setupRecyclerView()
        fetchDonations()
    }

    /**
     * The adapter starts with no items and empty photo and name maps; real data arrives later
     * through updateData and setUserPhotos.
     */
    private fun setupRecyclerView() {
        // Reusing MemberAdapter for displaying donation items
        adapter = MemberAdapter(
            memberList = mutableListOf(),
            uidPhotos = emptyMap(),
            namePhotos = emptyMap(),
            uidNames = emptyMap(),
            showBadges = false,
            onItemClick = { } // Not used in my donations
        )
        binding.rvMyDonations.layoutManager = LinearLayoutManager(this)
        binding.rvMyDonations.adapter = adapter
    }

    private fun fetchDonations() {
        // Empty strings stand for a missing user or name; an empty uid skips the profile read and
        // turns off uid matching below.
        val currentUid = auth.currentUser?.uid ?: ""
        val currentDisplayName = auth.currentUser?.displayName ?: ""
        val currentLang = LocaleHelper.getLanguage(this)
        
        if (currentUid.isNotEmpty()) {
            val userRef = FirebaseDatabase.getInstance().reference.child("users").child(currentUid)
            userRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(userSnap: DataSnapshot) {
                    // Auth values are the defaults; profile fields replace them only when present
                    // and non-empty.
                    var photoUrl = auth.currentUser?.photoUrl?.toString() ?: ""
                    var userName = currentDisplayName
                    if (userSnap.exists()) {
                        val dbPhoto = userSnap.child("photoUrl").value?.toString()
                        val dbName = userSnap.child("displayName").value?.toString()
                        if (!dbPhoto.isNullOrEmpty()) photoUrl = dbPhoto
                        if (!dbName.isNullOrEmpty()) userName = dbName
                    }
                    setupDonationListener(currentUid, userName, photoUrl, currentLang)
                }
                // A failed profile read still starts the donation listener, using the auth
                // account's name and photo.
                override fun onCancelled(error: DatabaseError) {
                    val photoUrl = auth.currentUser?.photoUrl?.toString() ?: ""
                    setupDonationListener(currentUid, currentDisplayName, photoUrl, currentLang)
                }
            })
        } else {
            setupDonationListener(currentUid, currentDisplayName, "", currentLang)
        }
    }

    private fun setupDonationListener(currentUid: String, userName: String, photoUrl: String, currentLang: String) {
        // The profile read can return after onDestroy; a listener added then would never be removed.
        if (isDestroyed) return
        // Detaches any earlier listener so repeated calls never leave two listeners updating the
        // screen.
        donationsListener?.let { membersRef.removeEventListener(it) }
        donationsListener = membersRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val myDonations = mutableListOf<Member>()
                var total = 0

                if (snapshot.exists()) {
                    for (snap in snapshot.children) {
                        val donation = snap.getValue(Member::class.java)
                        if (donation != null) {
                            // Match by UID, or by name for entries without a UID
                            val isMatched = (donation.uid == currentUid && currentUid.isNotEmpty()) ||
                                (donation.uid.isEmpty() && donation.name == userName && userName.isNotEmpty())
                            
                            // Only the exact status "Paid" counts; e.g. an entry with an empty
                            // uid, a name equal to userName and amount 500 adds 500 to total.
                            if (isMatched && donation.status == "Paid") {
                                // The child's key becomes the item id, or an empty string if the
                                // key is null.
                                donation.id = snap.key ?: ""
                                myDonations.add(donation)
                                total += donation.amount
                            }
                        }
                    }
                }
                
                // Show in reverse database order
                adapter.updateData(myDonations.reversed())
                
                // Each map is empty unless both its key and value are non-empty, so the adapter
                // never gets an empty name or uid as a key.
                val uidPhoto = if (currentUid.isNotEmpty() && photoUrl.isNotEmpty()) mapOf(currentUid to photoUrl) else emptyMap()
                val uidName = if (currentUid.isNotEmpty() && userName.isNotEmpty()) mapOf(currentUid to userName) else emptyMap()
                val nameToPhoto = if (userName.isNotEmpty() && photoUrl.isNotEmpty()) mapOf(userName to photoUrl) else emptyMap()
                adapter.setUserPhotos(uidPhoto, nameToPhoto, uidName)

                // For "bn" the digits go through BanglaUtils.convertToBanglaDigit; every other
                // language shows the plain number.
                val totalStr = if (currentLang == "bn") BanglaUtils.convertToBanglaDigit(total.toString()) else total.toString()
                binding.tvTotalDonation.text = getString(R.string.amount_format_taka, totalStr)
                
                // The flag is true only for "en"; the second part of the returned pair is parsed
                // as a color string.
                val badge = BadgeHelper.getBadgeInfo(total, currentLang == "en")
                binding.tvLevelBadge.text = badge.first
                binding.tvLevelBadge.setTextColor(Color.parseColor(badge.second))
                binding.tvLevelBadge.visibility = View.VISIBLE

                binding.tvEmpty.visibility = if (myDonations.isEmpty()) View.VISIBLE else View.GONE
            }

            // Errors are ignored, so the last list and total stay on screen.
            override fun onCancelled(error: DatabaseError) {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the live listener; if the profile read completes after this, the isDestroyed
        // check stops a new listener from being added.
        donationsListener?.let { membersRef.removeEventListener(it) }
    }
}
