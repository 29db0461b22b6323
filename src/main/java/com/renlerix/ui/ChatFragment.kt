/*
 * Drives a two-tab chat screen backed by Firebase Realtime Database: one tab lists the signed-in
 * user's private conversations and the other shows a shared public chat room with an optional
 * pinned message. onViewCreated wires the tab switch, then sets up the inbox and the public chat,
 * and each of these attaches a long-lived database listener that rebuilds its part of the UI on
 * every change. Pin, unpin and the close button on the pinned banner are gated by an asynchronous
 * AdminConfig.checkIsAdmin callback, whose UI work is posted back through runOnUiThread. The
 * listeners are kept in fields so onDestroyView can detach each one from the same reference it was
 * attached to.
 */
package com.renlerix.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.renlerix.R
import com.renlerix.adapter.ChatAdapter
import com.renlerix.adapter.InboxAdapter
import com.renlerix.model.ChatMessage
import com.renlerix.model.InboxItem
import com.renlerix.utils.AdminConfig

class ChatFragment : Fragment() {

    private lateinit var tabLayout: TabLayout
    private lateinit var layoutPrivate: View
    private lateinit var layoutPublic: View
    
    // Private Chat Components
    private lateinit var inboxAdapter: InboxAdapter
    
    // Public Chat Components
    private lateinit var publicChatAdapter: ChatAdapter
    
    /**
     * These database references point at fixed paths under the root. The public chat and pinned
     * message paths do not depend on the user, so they can be built once at construction.
     */
    private val auth = FirebaseAuth.getInstance()
    private val db = FirebaseDatabase.getInstance().reference
    private val publicChatRef = db.child("public_chat")
    private val pinnedMessageRef = db.child("pinned_message")

    /**
     * These hold the attached listeners, and inboxRef holds the user-specific path, so that
     * onDestroyView can detach them. They stay null when the matching setup returned early.
     */
    private var publicChatListener: ChildEventListener? = null
    private var pinnedMessageListener: ValueEventListener? = null
    private var inboxListener: ValueEventListener? = null
    private var inboxRef: DatabaseReference? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabLayout = view.findViewById(R.id.tabLayout)
        layoutPrivate = view.findViewById(R.id.layoutPrivate)
        layoutPublic = view.findViewById(R.id.layoutPublic)

        // Only position 0 shows the private layout and every other position shows the public one.
        // Until a tab is selected, the visibility set in the layout applies.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.position == 0) {
                    layoutPrivate.visibility = View.VISIBLE
                    layoutPublic.visibility = View.GONE
                } else {
                    layoutPrivate.visibility = View.GONE
                    layoutPublic.visibility = View.VISIBLE
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        setupPrivateInbox(view)
        setupPublicChat(view)
    }

    private fun setupPrivateInbox(view: View) {
        val rvPrivateMessages = view.findViewById<RecyclerView>(R.id.rvPrivateMessages)
        val tvEmpty = view.findViewById<TextView>(R.id.tvEmpty)
        tvEmpty.text = "No private messages yet.\nGo to Members to start a chat."
        
        // A click first sets the conversation's unread flag to false under inbox/myUid/targetUid.
        // That write fires the inbox listener again, so the list refreshes. The click then opens
        // PrivateChatActivity with the target's uid, name and photo as extras.
        inboxAdapter = InboxAdapter(emptyList()) { item ->
            // Mark as read
            auth.currentUser?.uid?.let { myUid ->
                db.child("inbox").child(myUid).child(item.targetUid).child("unread").setValue(false)
            }
            
            val intent = Intent(requireContext(), PrivateChatActivity::class.java)
            intent.putExtra("TARGET_UID", item.targetUid)
            intent.putExtra("TARGET_NAME", item.targetName)
            intent.putExtra("TARGET_PHOTO", item.targetPhoto)
            startActivity(intent)
        }
        rvPrivateMessages.layoutManager = LinearLayoutManager(requireContext())
        rvPrivateMessages.adapter = inboxAdapter

        view.findViewById<View>(R.id.fabNewChat).setOnClickListener {
            startActivity(Intent(requireContext(), SelectContactActivity::class.java))
        }

        fetchInbox(view)
    }

    private fun fetchInbox(view: View) {
        // With no signed-in user no listener is attached and inboxRef stays null, so the list
        // stays empty and the empty-state text keeps its layout visibility.
        val myUid = auth.currentUser?.uid ?: return
        val inboxRef = db.child("inbox").child(myUid)
        // Kept so onDestroyView removes the listener from this exact path even if the current user
        // changes before then.
        this.inboxRef = inboxRef

        inboxListener = inboxRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Database callbacks can arrive after the fragment is detached, and the views and
                // adapter must not be touched then.
                if (!isAdded) return
                
                val items = mutableListOf<InboxItem>()
                
                // Add official account
                val manobId = "admin_official"
                val official = InboxItem(manobId, "Manob Kalyan Foundation", "res://drawable/ic_launcher_foreground", "Official account for support and news.", 0L, false)
                items.add(official)

                for (snap in snapshot.children) {
                    // Skip children whose value is not a Map
                    if (snap.value !is Map<*, *>) continue
                    
                    val item = snap.getValue(InboxItem::class.java)
                    if (item != null && item.targetUid.isNotEmpty()) {
                        // A stored entry for the official uid replaces the hardcoded one at index
                        // 0 but keeps the fixed display name. Its other stored fields, such as
                        // unread and timestamp, are used as stored. If several children match, the
                        // last one wins.
                        if (item.targetUid == manobId) {
                            // Keep our hardcoded official details
                            item.targetName = "Manob Kalyan Foundation"
                            items[0] = item
                        } else {
                            items.add(item)
                        }
                    }
                }
                
                // Sort non-official items by timestamp descending
                val sortedOthers = items.subList(1, items.size).sortedByDescending { it.timestamp }
                val finalFiltered = mutableListOf<InboxItem>()
                finalFiltered.add(items[0]) // Official account at top
                finalFiltered.addAll(sortedOthers)
                
                // The official entry makes size at least 1. The empty text therefore shows only
                // when nothing else was added and the inbox node does not exist at all. For
                // example, with no inbox node the size is 1 and exists() is false, so the text is
                // visible.
                view.findViewById<TextView>(R.id.tvEmpty).visibility = if (finalFiltered.size > 1 || snapshot.exists()) View.GONE else View.VISIBLE
                inboxAdapter.updateItems(finalFiltered)
            }
            override fun onCancelled(error: DatabaseError) {}
        })
    }

    // --- Public Chat Logic ---

    private fun setupPublicChat(view: View) {
        val rvPublicMessages = view.findViewById<RecyclerView>(R.id.rvPublicMessages)
        val etMessage = view.findViewById<EditText>(R.id.etMessage)
        val btnSend = view.findViewById<FloatingActionButton>(R.id.btnSend)

        val layoutManager = LinearLayoutManager(requireContext())
        // The list fills from the bottom, so the newest messages sit next to the input box as they
        // do in a chat.
        layoutManager.stackFromEnd = true
        rvPublicMessages.layoutManager = layoutManager

        publicChatAdapter = ChatAdapter(mutableListOf())
        rvPublicMessages.adapter = publicChatAdapter

        btnSend.setOnClickListener {
            val text = etMessage.text.toString().trim()
            // Whitespace-only input is ignored. The field is cleared as soon as the write is
            // started, without waiting for it to finish.
            if (text.isNotEmpty()) {
                sendPublicMessage(text)
                etMessage.text.clear()
            }
        }

        // Show options on a long press of a message
        publicChatAdapter.setOnMessageLongClickListener { message, _ ->
            showMessageOptions(message)
        }

        // Close Pinned Message Banner (Only for Admin)
        val btnClosePinned = view.findViewById<ImageView>(R.id.btnClosePinned)
        btnClosePinned.setOnClickListener {
            // The close button only acts after the admin check passes. The unpin dialog is posted
            // to the UI thread whichever thread the callback runs on.
            AdminConfig.checkIsAdmin(auth.currentUser?.uid) { isAdmin ->
                if (isAdmin) {
                    activity?.runOnUiThread { unpinMessage() }
                }
            }
        }

        listenForPublicMessages()
        listenForPinnedMessage(view)
    }

    private fun listenForPublicMessages() {
        val rvPublicMessages = view?.findViewById<RecyclerView>(R.id.rvPublicMessages)
        // Messages are appended only in onChildAdded. Existing children arrive first in timestamp
        // order, then new ones, so the adapter's order follows the query. Edits and moves are
        // ignored, and removals are matched by key.
        publicChatListener = object : ChildEventListener {
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                if (!isAdded) return
                val message = snapshot.getValue(ChatMessage::class.java) ?: return
                // The database key is copied into id, which is what the delete option uses to
                // remove the node.
                message.id = snapshot.key ?: ""
                publicChatAdapter.addMessage(message)
                // Keeps the latest message in view. For the first message, itemCount is 1, so it
                // scrolls to position 0.
                rvPublicMessages?.scrollToPosition(publicChatAdapter.itemCount - 1)
            }
            override fun onChildRemoved(snapshot: DataSnapshot) {
                if (!isAdded) return
                val id = snapshot.key ?: return
                publicChatAdapter.removeMessageById(id)
            }
            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onCancelled(error: DatabaseError) {}
        }
        publicChatRef.orderByChild("timestamp").addChildEventListener(publicChatListener!!)
    }

    private fun sendPublicMessage(text: String) {
        val user = auth.currentUser ?: return
        // push() generates a new key on the client. The same key is used as the node name and as
        // the message's id, so the two always match.
        val key = publicChatRef.push().key ?: return
        val message = ChatMessage(
            senderId = user.uid,
            senderName = user.displayName ?: "User",
            senderPhotoUrl = user.photoUrl?.toString() ?: "",
            message = text,
            timestamp = System.currentTimeMillis(),
            id = key
        )
        publicChatRef.child(key).setValue(message)
    }

    private fun listenForPinnedMessage(view: View) {
        pinnedMessageListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (!isAdded) return
                // The views are looked up from the captured root view on every change rather than
                // cached.
                val cardPinned = view.findViewById<CardView>(R.id.cardPinned)
                val tvPinnedMessage = view.findViewById<TextView>(R.id.tvPinnedMessage)
                val btnClosePinned = view.findViewById<ImageView>(R.id.btnClosePinned)

                // A missing pinned node hides the banner. This is how unpinning takes effect on
                // every client. An existing node that cannot be mapped to ChatMessage leaves the
                // banner as it was.
                if (snapshot.exists()) {
                    val message = snapshot.getValue(ChatMessage::class.java)
                    if (message != null) {
                        cardPinned.visibility = View.VISIBLE
                        // The banner reads sender and text joined by a colon. For example, sender
                        // "A" and message "hello" give "A: hello".
                        tvPinnedMessage.text = "${message.senderName}: ${message.message}"
                        
                        // Update visibility of cross icon
                        AdminConfig.checkIsAdmin(auth.currentUser?.uid) { isAdmin ->
                            activity?.runOnUiThread {
                                // Only admins see the close icon. For other users the banner stays
                                // visible but cannot be dismissed.
                                btnClosePinned.visibility = if (isAdmin) View.VISIBLE else View.GONE
                            }
                        }
                    }
                } else {
                    cardPinned.visibility = View.GONE
                }
            }
            override fun onCancelled(error: DatabaseError) {}
        }
        pinnedMessageRef.addValueEventListener(pinnedMessageListener!!)
    }

    private fun showMessageOptions(message: ChatMessage) {
        val dialog = BottomSheetDialog(requireContext())
        val sheetView = layoutInflater.inflate(R.layout.bottom_sheet_chat_options, null)
        dialog.setContentView(sheetView)

        val optionCopy = sheetView.findViewById<View>(R.id.optionCopy)
        val optionDelete = sheetView.findViewById<View>(R.id.optionDelete)
        val optionPin = sheetView.findViewById<View>(R.id.optionPin)

        // Copy Message
        optionCopy.setOnClickListener {
            val clipboard = requireContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Copied Text", message.message)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(requireContext(), "Message Copied", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }

        // Pin Message (Admin only)
        AdminConfig.checkIsAdmin(auth.currentUser?.uid ?: "") { isAdmin ->
            activity?.runOnUiThread {
                if (isAdmin) {
                    optionPin.visibility = View.VISIBLE
                    optionPin.setOnClickListener {
                        // The whole message is copied into the single pinned node, so pinning
                        // replaces any earlier pin.
                        pinnedMessageRef.setValue(message)
                        Toast.makeText(requireContext(), "Message Pinned", Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                    }
                } else {
                    optionPin.visibility = View.GONE
                }
            }
        }

        // Delete Message (User who sent it)
        if (message.senderId == auth.currentUser?.uid) {
            optionDelete.visibility = View.VISIBLE
            optionDelete.setOnClickListener {
                publicChatRef.child(message.id).removeValue()
                dialog.dismiss()
            }
        } else {
            optionDelete.visibility = View.GONE
        }

        dialog.show()
    }

    /**
     * Removing the pinned node is all that is needed here, because listenForPinnedMessage hides
     * the banner once the node no longer exists.
     */
    private fun unpinMessage() {
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.pinned_message))
            .setMessage("Do you want to unpin this message?")
            .setPositiveButton("Yes") { _, _ ->
                pinnedMessageRef.removeValue()
            }
            .setNegativeButton("No", null)
            .show()
    }

    /**
     * The listeners reference views and the adapter, so they are detached when the view is
     * destroyed and not later. Any listener that was never attached is still null and is skipped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        
        // The inbox listener is removed from the reference it was added to, also after a sign-out.
        inboxListener?.let { inboxRef?.removeEventListener(it) }
        publicChatListener?.let { publicChatRef.removeEventListener(it) }
        pinnedMessageListener?.let { pinnedMessageRef.removeEventListener(it) }
    }
}
