/*
 * onCreate picks the mode from whether CHAT_UID is present, points supportChatRef at that uid or
 * at the own one, and only then wires the list, the send button and listenForMessages, all of
 * which use messagesRef. A single ChildEventListener ordered by timestamp feeds ChatAdapter with
 * both old and new messages, own ones included; sendMessage writes the message first and updates
 * the summary only after that write succeeds. onDestroy detaches the listener.
 */
package com.renlerix.ui

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.adapter.ChatAdapter
import com.renlerix.databinding.ActivitySupportChatBinding
import com.renlerix.model.ChatMessage
import com.renlerix.utils.LocaleHelper

/**
 * The support chat of one member with the admins, kept at support_chats/{uid}: the messages under
 * "messages", and beside them the summary AdminChatListActivity lists (userName, userPhoto,
 * lastMessage, timestamp, unreadByAdmin). A member opens it without extras and writes to their
 * own chat; an admin opens it from AdminChatListActivity with CHAT_UID and CHAT_USER_NAME, which
 * marks the chat read by the admins.
 */
class SupportChatActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySupportChatBinding
    private lateinit var adapter: ChatAdapter
    private lateinit var supportChatRef: DatabaseReference
    private lateinit var messagesRef: DatabaseReference
    private val auth = FirebaseAuth.getInstance()

    /**
     * Set only by the presence of CHAT_UID; no role is checked here.
     */
    private var isAdminView = false
    private var chatListener: ChildEventListener? = null

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySupportChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        // Returning here leaves both references unset; onDestroy then never reads messagesRef,
        // because chatListener is still null.
        val myUid = auth.currentUser?.uid ?: return
        val chatUid = intent.getStringExtra("CHAT_UID")
        isAdminView = chatUid != null
        if (isAdminView) {
            supportActionBar?.title = intent.getStringExtra("CHAT_USER_NAME")
        }

        // An admin opens the member's chat; a member always opens the one under their own uid.
        supportChatRef = FirebaseDatabase.getInstance().reference.child("support_chats").child(chatUid ?: myUid)
        messagesRef = supportChatRef.child("messages")

        // The admin has now seen this chat.
        if (isAdminView) {
            supportChatRef.child("unreadByAdmin").setValue(false)
        }

        val layoutManager = LinearLayoutManager(this)
        // Stacking from the end keeps the newest messages at the bottom and in view.
        layoutManager.stackFromEnd = true
        binding.rvMessages.layoutManager = layoutManager
        adapter = ChatAdapter(mutableListOf())
        binding.rvMessages.adapter = adapter

        binding.btnSend.setOnClickListener {
            val text = binding.etMessage.text.toString().trim()
            if (text.isNotEmpty()) {
                sendMessage(text)
                // The field is cleared at once, before the write finishes.
                binding.etMessage.text.clear()
            }
        }

        listenForMessages()
    }

    private fun listenForMessages() {
        chatListener = object : ChildEventListener {
            // On attach this fires once per stored message in timestamp order, then once for each
            // new one, including messages this screen sends, so sendMessage never adds to the
            // adapter itself.
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                val msg = snapshot.getValue(ChatMessage::class.java) ?: return
                // The database key becomes the message id.
                msg.id = snapshot.key ?: ""
                adapter.addMessage(msg)
                binding.rvMessages.scrollToPosition(adapter.itemCount - 1)
            }

            // Edits and removals are not reflected in the list.
            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onChildRemoved(snapshot: DataSnapshot) {}
            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onCancelled(error: DatabaseError) {}
        }
        messagesRef.orderByChild("timestamp").addChildEventListener(chatListener!!)
    }

    private fun sendMessage(text: String) {
        val firebaseUser = auth.currentUser ?: return
        val timestamp = System.currentTimeMillis()
        // push().key only makes a new unique key on the device; nothing is written until setValue.
        val messageId = messagesRef.push().key ?: return
        val message = ChatMessage(
            senderId = firebaseUser.uid,
            senderName = firebaseUser.displayName ?: "User",
            senderPhotoUrl = firebaseUser.photoUrl?.toString() ?: "",
            message = text,
            timestamp = timestamp,
            id = messageId
        )

        // The summary waits for this write, so lastMessage never names a message that failed to
        // save.
        messagesRef.child(messageId).setValue(message).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // A member's message names the member and waits for the admins; an admin's answer
                // only moves the chat's last message and time.
                val update = if (isAdminView) {
                    mapOf("lastMessage" to text, "timestamp" to timestamp)
                } else {
                    mapOf(
                        "userName" to (firebaseUser.displayName ?: "User"),
                        "userPhoto" to (firebaseUser.photoUrl?.toString() ?: ""),
                        "lastMessage" to text,
                        "timestamp" to timestamp,
                        "unreadByAdmin" to true
                    )
                }
                // updateChildren changes only the listed keys, leaving messages and the other
                // summary fields as they are.
                supportChatRef.updateChildren(update)
            } else {
                Toast.makeText(this, "Failed to send", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        chatListener?.let { messagesRef.removeEventListener(it) }
    }
}
