/*
 * Runs a one-to-one chat between the signed-in user and the user whose id arrives in the
 * TARGET_UID extra, backed by Firebase Realtime Database. onCreate fills the header, builds a chat
 * id from both user ids and points chatRef at that chat's messages node. setupChat then wires the
 * list, the delete dialog and the send button, and calls listenForMessages, which mirrors database
 * adds, changes and removals into ChatAdapter. Sending writes the message first and, only after
 * that succeeds, updates an inbox entry for each side. The listener is detached in onDestroy.
 */
package com.renlerix.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.R
import com.renlerix.adapter.ChatAdapter
import com.renlerix.model.ChatMessage
import com.renlerix.utils.LocaleHelper

class PrivateChatActivity : AppCompatActivity() {

    private lateinit var adapter: ChatAdapter
    private lateinit var chatRef: DatabaseReference
    private val auth = FirebaseAuth.getInstance()
    
    /**
     * Read from the intent in onCreate; every database path and both admin checks depend on it, so
     * it must be set before setupChat runs.
     */
    private var otherUserId: String = ""
    private var chatId: String = ""
    /**
     * Assigned only after chatRef, so a non-null value here means chatRef is initialized when
     * onDestroy uses it.
     */
    private var chatListener: ChildEventListener? = null

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_private_chat)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // With no signed-in user or no TARGET_UID extra, onCreate returns here, leaving only the
        // toolbar: no chat is set up and no listener is attached.
        val myUid = auth.currentUser?.uid ?: return

        // 1. Get Target Data from Intent
        otherUserId = intent.getStringExtra("TARGET_UID") ?: return
        val targetName = intent.getStringExtra("TARGET_NAME") ?: "Chat"
        val targetPhoto = intent.getStringExtra("TARGET_PHOTO") ?: ""

        // 2. Setup Identity Header Logic
        val tvToolbarTitle = findViewById<TextView>(R.id.tvToolbarTitle)
        val ivToolbarProfile = findViewById<ImageView>(R.id.ivToolbarProfile)
        val ivToolbarVerified = findViewById<ImageView>(R.id.ivToolbarVerified)

        // The fixed id admin_official gets a fixed title, the app icon and a verified badge
        // instead of the name and photo passed in the intent.
        if (otherUserId == "admin_official") {
            tvToolbarTitle.text = "Riverside Aid Society"
            ivToolbarVerified.visibility = View.VISIBLE
            Glide.with(this).load(R.mipmap.ic_launcher).circleCrop().into(ivToolbarProfile)
        } else {
            tvToolbarTitle.text = targetName
            ivToolbarVerified.visibility = View.GONE
            
            // Load target photo with fallback
            if (targetPhoto.isNotEmpty()) {
                Glide.with(this)
                    .load(targetPhoto)
                    .placeholder(R.drawable.ic_profile)
                    .circleCrop()
                    .into(ivToolbarProfile)
            } else {
                Glide.with(this)
                    .load(R.drawable.ic_profile)
                    .circleCrop()
                    .into(ivToolbarProfile)
            }
        }

        // 3. Deterministic Chat ID (smaller UID first)
        chatId = if (myUid < otherUserId) "${myUid}_$otherUserId" else "${otherUserId}_$myUid"
        
        // Both users derive the same chatId whichever side opens the chat, because the ids are
        // ordered by string comparison: with myUid "b7" and otherUserId "a3", "a3" sorts first,
        // giving "a3_b7".
        chatRef = FirebaseDatabase.getInstance().reference
            .child("private_chats")
            .child(chatId)
            .child("messages")

        setupChat()
    }

    private fun setupChat() {
        val rvMessages = findViewById<RecyclerView>(R.id.rvMessages)
        val layoutManager = LinearLayoutManager(this)
        // stackFromEnd anchors the items to the bottom, so a short conversation sits next to the
        // input row.
        layoutManager.stackFromEnd = true
        rvMessages.layoutManager = layoutManager
        
        adapter = ChatAdapter(mutableListOf())
        rvMessages.adapter = adapter

        // A long press on a message offers to delete it
        adapter.setOnMessageLongClickListener { msg, view ->
            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.delete_message))
            builder.setMessage(getString(R.string.confirm_delete_msg))
            builder.setPositiveButton(getString(R.string.delete)) { _, _ ->
                chatRef.child(msg.id).removeValue().addOnSuccessListener {
                    Toast.makeText(this, getString(R.string.msg_deleted), Toast.LENGTH_SHORT).show()
                }
            }
            builder.setNegativeButton(getString(R.string.cancel), null)
            builder.show()
        }

        val etMessage = findViewById<EditText>(R.id.etMessage)
        val btnSend = findViewById<FloatingActionButton>(R.id.btnSend)
        
        // Locked Chat Logic
        val layoutInput = findViewById<View>(R.id.layoutInput)
        val tvOfficialNotice = findViewById<TextView>(R.id.tvOfficialNotice)
        
        // For the official account the input row is hidden and a notice is shown, so this screen
        // offers no way to send to it; the null-safe calls tolerate a layout without these views.
        if (otherUserId == "admin_official") {
            layoutInput?.visibility = View.GONE
            tvOfficialNotice?.visibility = View.VISIBLE
            tvOfficialNotice?.text = "Only Riverside Aid Society can send messages"
        } else {
            layoutInput?.visibility = View.VISIBLE
            tvOfficialNotice?.visibility = View.GONE
        }

        btnSend.setOnClickListener {
            val text = etMessage.text.toString().trim()
            // Whitespace-only input trims to empty and is ignored; the field is cleared as soon as
            // the write starts, without waiting for its result.
            if (text.isNotEmpty()) {
                sendMessage(text)
                etMessage.text.clear()
            }
        }

        listenForMessages()
    }

    private fun listenForMessages() {
        val rvMessages = findViewById<RecyclerView>(R.id.rvMessages)
        chatListener = object : ChildEventListener {
            // Fires once for each stored message when the listener attaches, then for each new
            // one; the key is copied into id because deletion and updates find messages by it.
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                val msg = snapshot.getValue(ChatMessage::class.java)
                if (msg != null) {
                    msg.id = snapshot.key ?: ""
                    // Only the other user's unread messages are flagged seen, and the write comes
                    // back through onChildChanged.
                    val myUid = auth.currentUser?.uid
                    
                    // Seen Logic
                    if (msg.senderId == otherUserId && !msg.seen && myUid != null) {
                        // User opened chat, mark as seen
                        chatRef.child(msg.id).child("seen").setValue(true)
                    }

                    adapter.addMessage(msg)
                    rvMessages.scrollToPosition(adapter.itemCount - 1)
                }
            }

            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
                val msg = snapshot.getValue(ChatMessage::class.java)
                if (msg != null) {
                    msg.id = snapshot.key ?: ""
                    // Changes such as seen turning true update the existing item instead of adding
                    // a copy.
                    adapter.updateMessageStatus(msg)
                }
            }

            override fun onChildRemoved(snapshot: DataSnapshot) { adapter.removeMessageById(snapshot.key ?: return) }
            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onCancelled(error: DatabaseError) {}
        }
        // Ordering by timestamp sets the order in which stored messages reach onChildAdded.
        chatRef.orderByChild("timestamp").addChildEventListener(chatListener!!)
    }

    private fun sendMessage(text: String) {
        val firebaseUser = auth.currentUser ?: return
        val timestamp = System.currentTimeMillis()
        
        // push().key makes a unique key on the client without writing anything; it serves as both
        // the database key and the message's id.
        val messageId = chatRef.push().key ?: return
        val message = ChatMessage(
            senderId = firebaseUser.uid,
            senderName = firebaseUser.displayName ?: "User",
            senderPhotoUrl = firebaseUser.photoUrl?.toString() ?: "",
            message = text,
            timestamp = timestamp,
            id = messageId
        )

        // Inbox entries are written only after the message write succeeds; a failure shows a toast
        // and changes nothing else.
        chatRef.child(messageId).setValue(message).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Update Inbox for BOTH users
                val dbRef = FirebaseDatabase.getInstance().reference
                
                // Inbox for Sender
                val myInboxRef = dbRef.child("inbox").child(firebaseUser.uid).child(otherUserId)
                val targetName = intent.getStringExtra("TARGET_NAME")
                val targetPhoto = intent.getStringExtra("TARGET_PHOTO")
                
                // updateChildren sets just these fields under inbox/<me>/<other> and leaves other
                // children untouched; unread is false because the sender wrote the message.
                val myInboxUpdate = mapOf(
                    "targetUid" to otherUserId,
                    "targetName" to (targetName ?: "Unknown"),
                    "targetPhoto" to (targetPhoto ?: ""),
                    "lastMessage" to text,
                    "timestamp" to timestamp,
                    "unread" to false
                )
                myInboxRef.updateChildren(myInboxUpdate)

                // Inbox for Receiver
                val targetInboxRef = dbRef.child("inbox").child(otherUserId).child(firebaseUser.uid)
                // The mirror entry under inbox/<other>/<me> describes the sender and sets unread
                // to true; both entries reuse the message's timestamp.
                val targetInboxUpdate = mapOf(
                    "targetUid" to firebaseUser.uid,
                    "targetName" to (firebaseUser.displayName ?: "User"),
                    "targetPhoto" to (firebaseUser.photoUrl?.toString() ?: ""),
                    "lastMessage" to text,
                    "timestamp" to timestamp,
                    "unread" to true
                )
                targetInboxRef.updateChildren(targetInboxUpdate)
            } else {
                Toast.makeText(this, "Failed to send", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        chatListener?.let { chatRef.removeEventListener(it) }
    }
}
