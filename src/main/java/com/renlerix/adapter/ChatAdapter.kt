/*
 * Shows chat messages in a RecyclerView with two layouts. Messages whose senderId matches the
 * signed-in Firebase user go on the right with a "seen" label. All other messages go on the left
 * with the sender's name, avatar and, for one fixed sender id, a verified badge. The message list
 * is held by reference and changed through the helper methods, each of which edits the list and
 * then sends the matching notify call so positions stay in step. Long-presses on a bubble go to
 * the listener from setOnMessageLongClickListener, together with the pressed view.
 */
package com.renlerix.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.renlerix.R
import com.renlerix.databinding.ItemChatMessageBinding
import com.renlerix.model.ChatMessage

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChatAdapter(
    var messages: MutableList<ChatMessage>
) : RecyclerView.Adapter<ChatAdapter.ChatViewHolder>() {

    /**
     * Read once when the adapter is built, so signing in or out later does not change which side
     * messages are drawn on.
     */
    private val currentUserId = FirebaseAuth.getInstance().currentUser?.uid
    /**
     * Stays null until a listener is set.
     */
    private var onMessageLongClickListener: ((ChatMessage, android.view.View) -> Unit)? = null

    fun setOnMessageLongClickListener(listener: (ChatMessage, android.view.View) -> Unit) {
        onMessageLongClickListener = listener
    }

    inner class ChatViewHolder(val binding: ItemChatMessageBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val binding = ItemChatMessageBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ChatViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {

        val msg = messages[position]
        val isMe = msg.senderId == currentUserId

        // Returning true consumes the long press even when no listener is set, so a normal click
        // does not also fire.
        holder.binding.layoutMessageBubble.setOnLongClickListener {
            onMessageLongClickListener?.invoke(msg, it)
            true
        }

        holder.binding.apply {

            tvMessage.text = msg.message

            // The timestamp is read as epoch milliseconds and shown as hours and minutes in the
            // device locale.
            val time = SimpleDateFormat(
                "hh:mm a",
                Locale.getDefault()
            ).format(Date(msg.timestamp))

            tvTime.text = time

            // The cast requires the bubble container's parent to be a ConstraintLayout. Both
            // branches write the same constraints, bias and margins to these params, so a reused
            // holder is fully reset whichever side it showed before.
            val params =
                layoutBubbleContainer.layoutParams as ConstraintLayout.LayoutParams

            if (isMe) {
                // ================= ME (RIGHT) =================
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                // UNSET clears the start-to-end constraint left over from a received-message bind.
                params.startToEnd = ConstraintLayout.LayoutParams.UNSET
                params.horizontalBias = 1f // Stick to right

                // Right margin 8dp, Left margin ensures it doesn't bleed off
                val rightM = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8f, holder.binding.root.resources.displayMetrics
                ).toInt()
                // Worked example: at a display density of 2.0, 48dp becomes 96px and 8dp becomes
                // 16px, so a sent bubble keeps 96px free on the left and 16px on the right.
                val leftM = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 48f, holder.binding.root.resources.displayMetrics
                ).toInt()

                params.setMargins(leftM, 0, rightM, 0)

                // The left-side sender views are hidden here because this holder may last have
                // shown a received message.
                cardAvatar.visibility = View.GONE
                layoutSenderInfo.visibility = View.GONE
                tvSender.visibility = View.GONE
                ivVerified.visibility = View.GONE
                
                // Show avatar on right
                cardAvatarRight.visibility = View.VISIBLE
                // An empty URL loads the local profile icon directly. A URL that fails to load
                // falls back to the same icon through error().
                if (msg.senderPhotoUrl.isNotEmpty()) {
                    Glide.with(holder.binding.root.context)
                        .load(msg.senderPhotoUrl)
                        .placeholder(R.drawable.ic_profile)
                        .error(R.drawable.ic_profile)
                        .circleCrop()
                        .into(ivAvatarRight)
                } else {
                    Glide.with(holder.binding.root.context)
                        .load(R.drawable.ic_profile)
                        .circleCrop()
                        .into(ivAvatarRight)
                }

                // The colours and the reduced time alpha set here are undone in the received
                // branch, because the views are shared across binds.
                layoutMessageBubble.setBackgroundResource(R.drawable.bg_message_sent)
                tvMessage.setTextColor(root.context.getColor(android.R.color.white))
                tvTime.setTextColor(root.context.getColor(android.R.color.white))
                tvTime.alpha = 0.8f
                
                // Show "Seen" if read
                tvSeen.visibility = if (msg.seen) View.VISIBLE else View.GONE
                tvSeen.setTextColor(root.context.getColor(android.R.color.white))

            } else {
                // ================= OTHERS (LEFT) =================
                params.startToEnd = R.id.cardAvatar
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                params.startToStart = ConstraintLayout.LayoutParams.UNSET
                params.horizontalBias = 0f // Stick to left

                // Right margin 48dp to leave room, Left margin 8dp to avoid avatar
                val rightM = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 48f, holder.binding.root.resources.displayMetrics
                ).toInt()
                // This mirrors the sent layout: at density 2.0 the avatar side gets 16px and the
                // far end gets 96px.
                val leftM = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8f, holder.binding.root.resources.displayMetrics
                ).toInt()

                params.setMargins(leftM, 0, rightM, 0)

                cardAvatar.visibility = View.VISIBLE
                cardAvatarRight.visibility = View.GONE
                layoutSenderInfo.visibility = View.VISIBLE
                tvSender.visibility = View.VISIBLE

                // Hidden so that a seen state left over from a sent message does not show on a
                // received one.
                tvSeen.visibility = View.GONE

                // With no name, the part of the email before "@" is used, and substringBefore
                // returns the whole string when there is no "@".
                val displayName = if (msg.senderName.isNotEmpty()) msg.senderName else msg.senderEmail.substringBefore("@")
                tvSender.text = displayName
                
                // Only this exact senderId gets the badge and the launcher icon as its avatar, and
                // that icon takes priority over any photo URL.
                val isOfficial = msg.senderId == "admin_official"
                ivVerified.visibility = if (isOfficial) View.VISIBLE else View.GONE

                // OFFICIAL LOGO FOR FOUNDATION
                if (isOfficial) {
                    Glide.with(holder.binding.root.context)
                        .load(R.mipmap.ic_launcher)
                        .circleCrop()
                        .into(ivAvatar)
                } else if (msg.senderPhotoUrl.isNotEmpty()) {
                    Glide.with(holder.binding.root.context)
                        .load(msg.senderPhotoUrl)
                        .placeholder(R.drawable.ic_profile)
                        .error(R.drawable.ic_profile)
                        .circleCrop()
                        .into(ivAvatar)
                } else {
                    Glide.with(holder.binding.root.context)
                        .load(R.drawable.ic_profile)
                        .circleCrop()
                        .into(ivAvatar)
                }

                layoutMessageBubble.setBackgroundResource(R.drawable.bg_message_received)
                tvMessage.setTextColor(root.context.getColor(R.color.black))
                tvTime.setTextColor(root.context.getColor(android.R.color.darker_gray))
                // Resets the 0.8 alpha that the sent branch may have left on this view.
                tvTime.alpha = 1.0f
            }

        }
    }

    override fun getItemCount(): Int = messages.size

    /* ---------------- HELPER METHODS ---------------- */

    fun addMessage(message: ChatMessage) {
        // The message is appended at the end, so the inserted position is size - 1, the index just
        // filled.
        messages.add(message)
        notifyItemInserted(messages.size - 1)
    }

    fun updateMessageStatus(message: ChatMessage) {
        // Messages are matched by id only and the whole object is replaced. An id that is not in
        // the list is ignored without error.
        val index = messages.indexOfFirst { it.id == message.id }
        if (index != -1) {
            messages[index] = message
            notifyItemChanged(index)
        }
    }

    fun removeMessage(message: ChatMessage) {
        // Removal is by the given message's id. notifyItemRemoved lets the RecyclerView shift the
        // later rows and animate, instead of rebinding everything.
        val index = messages.indexOfFirst { it.id == message.id }
        if (index != -1) {
            messages.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun removeMessageById(id: String) {
        // Works the same as removeMessage for callers that hold only the id.
        val index = messages.indexOfFirst { it.id == id }
        if (index != -1) {
            messages.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun updateMessages(newMessages: List<ChatMessage>) {
        // The list is cleared and refilled in place, so messages keeps the same list object, and
        // notifyDataSetChanged rebinds every row.
        messages.clear()
        messages.addAll(newMessages)
        notifyDataSetChanged()
    }
}
