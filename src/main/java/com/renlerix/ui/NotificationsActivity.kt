/*
 * Shows the signed-in user's notifications from the realtime database node notifications/<uid>,
 * newest first, and lets the user open, swipe-delete or clear them. onCreate sets up the toolbar,
 * adapter, buttons and swipe handler, then calls fetchNotifications. That attaches a value
 * listener, and each snapshot it receives rebuilds the shared notificationList. When the rebuilt
 * list is empty, fetchGlobalNotice may add one "global_notice" entry read once from the notice
 * node, which cannot be deleted. updateUI then switches between the empty layout and the list, and
 * the stored listener is detached on refresh or onDestroy.
 */
package com.renlerix.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.renlerix.MainActivity
import com.renlerix.R
import com.renlerix.adapter.NotificationAdapter
import com.renlerix.databinding.ActivityNotificationsBinding
import com.renlerix.model.Notification
import com.renlerix.utils.LocaleHelper

class NotificationsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNotificationsBinding
    private lateinit var adapter: NotificationAdapter
    /**
     * The adapter, the listener, the swipe callback and the clear button all use this same list
     * instance, and swipe positions index straight into it.
     */
    private val notificationList = mutableListOf<Notification>()
    private val auth = FirebaseAuth.getInstance()
    private val db = FirebaseDatabase.getInstance().reference
    private lateinit var notifRef: DatabaseReference
    /**
     * Kept so that each refresh can remove the previous listener before adding a new one, which
     * means only one listener is attached at a time.
     */
    private var listener: ValueEventListener? = null

    override fun attachBaseContext(newBase: Context) {
        // The base context goes through LocaleHelper.onAttach first, so later getString calls
        // resolve against whatever context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbarTitle.text = getString(R.string.title_notifications)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        val uid = auth.currentUser?.uid
        if (uid == null) {
            // The activity closes before notifRef is assigned. onDestroy never reads notifRef in
            // this case because listener is still null.
            finish()
            return
        }

        notifRef = db.child("notifications").child(uid)
        // Asks the Firebase client to keep this path synced locally.
        notifRef.keepSynced(true)

        val currentLang = LocaleHelper.getLanguage(this)
        adapter = NotificationAdapter(notificationList, currentLang) { notif ->
            handleNotifClick(notif, uid)
        }

        binding.rvNotifications.layoutManager = LinearLayoutManager(this)
        binding.rvNotifications.adapter = adapter

        // Clear All button
        binding.btnClearAll.setOnClickListener {
            // A list holding only the global notice counts as empty, because that entry does not
            // exist under notifRef.
            if (notificationList.isEmpty() || (notificationList.size == 1 && notificationList[0].id == "global_notice")) {
                Toast.makeText(this, "কোনো নোটিফিকেশন নেই!", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            AlertDialog.Builder(this)
                .setTitle("সব ক্লিয়ার করুন")
                .setMessage("আপনি কি সবগুলো নোটিফিকেশন মুছে ফেলতে চান?")
                .setPositiveButton("হ্যাঁ") { _, _ ->
                    notifRef.removeValue().addOnSuccessListener {
                        Toast.makeText(this, "সব মুছে ফেলা হয়েছে!", Toast.LENGTH_SHORT).show()
                    }
                }
                .setNegativeButton("না", null)
                .show()
        }

        // Swipe to Delete Logic
        setupSwipeToDelete()

        binding.swipeRefresh.setOnRefreshListener {
            fetchNotifications(uid)
        }

        fetchNotifications(uid)
    }

    private fun setupSwipeToDelete() {
        // Drag flags of 0 disable reordering, and both left and right swipes count as a delete.
        val itemTouchHelperCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val position = viewHolder.adapterPosition
                val notif = notificationList[position]
                
                if (notif.id == "global_notice") {
                    // The global notice is not stored under notifRef. Redrawing its row brings
                    // back the view that was swiped away.
                    adapter.notifyItemChanged(position)
                    Toast.makeText(this@NotificationsActivity, "এটি ডিলিট করা যাবে না", Toast.LENGTH_SHORT).show()
                    return
                }

                // Success does not touch the list here, because the listener's next snapshot
                // rebuilds it. Failure redraws the row at the remembered position. An entry with
                // an empty id skips the database call.
                if (notif.id.isNotEmpty()) {
                    notifRef.child(notif.id).removeValue().addOnFailureListener {
                        adapter.notifyItemChanged(position)
                        Toast.makeText(this@NotificationsActivity, "ডিলিট করতে ফেইল হয়েছে", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(binding.rvNotifications)
    }

    private fun fetchNotifications(uid: String) {
        binding.swipeRefresh.isRefreshing = true
        listener?.let { notifRef.removeEventListener(it) }
        // orderByChild gives children in ascending timestamp order, and inserting each one at
        // index 0 reverses that order. For example, timestamps 100, 200, 300 end up in the list as
        // 300, 200, 100.
        listener = notifRef.orderByChild("timestamp").addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                notificationList.clear()
                for (child in snapshot.children) {
                    // A child whose getValue returns null is skipped.
                    val notif = child.getValue(Notification::class.java) ?: continue
                    notificationList.add(0, notif)
                }
                
                if (notificationList.isEmpty()) {
                    fetchGlobalNotice()
                } else {
                    updateUI()
                }
            }
            // A cancelled listener only stops the spinner and leaves the current list and
            // visibility as they are.
            override fun onCancelled(error: DatabaseError) { binding.swipeRefresh.isRefreshing = false }
        })
    }

    private fun fetchGlobalNotice() {
        // This is a one-time read. On failure, or when the notice is empty, updateUI still runs,
        // so the spinner stops and the empty layout shows.
        db.child("notice").get().addOnSuccessListener { snap ->
            val notice = snap.getValue(String::class.java)
            if (!notice.isNullOrEmpty()) {
                // The clear button and the swipe handler both check for the "global_notice" id.
                // The timestamp is the local time when the notice is added.
                notificationList.add(Notification(
                    id = "global_notice",
                    title = getString(R.string.title_latest_notice),
                    body = notice,
                    timestamp = System.currentTimeMillis(),
                    type = "general"
                ))
            }
            updateUI()
        }.addOnFailureListener {
            updateUI()
        }
    }

    private fun handleNotifClick(notif: Notification, uid: String) {
        // isRead is written only when the entry is unread and has an id. The listener then
        // delivers the changed value.
        if (!notif.isRead && notif.id.isNotEmpty()) notifRef.child(notif.id).child("isRead").setValue(true)
        if (notif.postId.isNotEmpty()) {
            val intent = Intent(this, MainActivity::class.java).apply {
                putExtra("OPEN_POST_ID", notif.postId)
                if (notif.type == "comment") putExtra("OPEN_COMMENTS", true)
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it,
                // including this one, are cleared before it receives the post id.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            startActivity(intent)
        }
    }

    private fun updateUI() {
        binding.swipeRefresh.isRefreshing = false
        if (notificationList.isEmpty()) {
            binding.layoutEmpty.visibility = View.VISIBLE
            binding.rvNotifications.visibility = View.GONE
        } else {
            binding.layoutEmpty.visibility = View.GONE
            binding.rvNotifications.visibility = View.VISIBLE
            // The adapter is refreshed only when the list has items. When it is empty, the empty
            // layout hides the RecyclerView instead.
            adapter.updateData(notificationList)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the listener stops later snapshots from touching this destroyed activity's
        // list and views.
        listener?.let { notifRef.removeEventListener(it) }
    }
}
