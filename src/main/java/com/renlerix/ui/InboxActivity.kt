/*
 * Shows the signed-in user's inbox as a live list read from inbox/<uid> in the Realtime Database,
 * newest entry first. onCreate sets up the toolbar, the list and its click handler, then calls
 * fetchInbox, which attaches a value listener that rebuilds the whole list on every change.
 * Tapping a row sets that entry's unread flag to false and opens PrivateChatActivity with the
 * row's uid, name and photo. The listener and the reference it was added to are kept as fields so
 * onDestroy can detach it.
 */
package com.renlerix.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.renlerix.R
import com.renlerix.adapter.InboxAdapter
import com.renlerix.model.InboxItem
import com.renlerix.utils.LocaleHelper

class InboxActivity : AppCompatActivity() {

    private val auth = FirebaseAuth.getInstance()
    private val db = FirebaseDatabase.getInstance().reference
    private lateinit var adapter: InboxAdapter
    private var listener: ValueEventListener? = null
    /**
     * Set only by fetchInbox, so it stays null when nobody was signed in, and onDestroy then has
     * nothing to remove.
     */
    private var inboxRef: DatabaseReference? = null

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_chat_list)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Messages"
        
        toolbar.setNavigationOnClickListener { onBackPressed() }

        val rvChatList = findViewById<RecyclerView>(R.id.rvChatList)
        val tvEmpty = findViewById<TextView>(R.id.tvEmpty)
        tvEmpty.text = "No messages yet."

        // The adapter starts empty; rows arrive later through updateItems from the listener. When
        // signed out, the read flag is not written but the chat still opens.
        adapter = InboxAdapter(emptyList()) { item ->
            // Mark as read
            auth.currentUser?.uid?.let { myUid ->
                db.child("inbox").child(myUid).child(item.targetUid).child("unread").setValue(false)
            }
            
            // Open Chat
            val intent = Intent(this, PrivateChatActivity::class.java).apply {
                putExtra("TARGET_UID", item.targetUid)
                putExtra("TARGET_NAME", item.targetName)
                putExtra("TARGET_PHOTO", item.targetPhoto)
            }
            startActivity(intent)
        }
        rvChatList.layoutManager = LinearLayoutManager(this)
        rvChatList.adapter = adapter
        
        // Must run after the adapter is assigned, because onDataChange calls updateItems on the
        // lateinit field.
        fetchInbox()
    }

    private fun fetchInbox() {
        // With no signed-in user no listener is attached, so the list stays empty and tvEmpty
        // keeps its layout visibility.
        val user = auth.currentUser ?: return
        val inboxRef = db.child("inbox").child(user.uid)
        this.inboxRef = inboxRef
        
        // Fires once with the current node and again on any change below it, each time passing the
        // full inbox.
        listener = inboxRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val items = mutableListOf<InboxItem>()
                
                snapshot.children.forEach { snap ->
                    if (snap.value is Map<*, *>) {
                        val item = snap.getValue(InboxItem::class.java)
                        // Entries without a targetUid are dropped, since the click handler uses it
                        // as a database key and as the chat target.
                        if (item != null && item.targetUid.isNotEmpty()) items.add(item)
                    }
                }
                
                // Timestamps 100, 300, 200 come out as 300, 200, 100.
                items.sortByDescending { it.timestamp }
                
                val tvEmpty = findViewById<TextView>(R.id.tvEmpty)
                if (items.isEmpty()) {
                    tvEmpty.visibility = android.view.View.VISIBLE
                } else {
                    tvEmpty.visibility = android.view.View.GONE
                }
                
                adapter.updateItems(items)
            }

            override fun onCancelled(error: DatabaseError) {
                // The list keeps whatever it last showed; only a short toast reports the error.
                Toast.makeText(this@InboxActivity, "Error: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removed from the reference it was added to, also after a sign-out.
        listener?.let { inboxRef?.removeEventListener(it) }
    }
}
