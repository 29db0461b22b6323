/*
 * Shows an admin's list of chat requests, one row per ChatRequest with the user's name, last
 * message, formatted time, a circular photo and an unread marker. Tapping a row passes that row's
 * ChatRequest to the onClick callback. Rows come only from the constructor list and from
 * updateList, which swaps in a new list and redraws every row.
 */
package com.renlerix.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.renlerix.R
import com.renlerix.model.ChatRequest

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AdminChatListAdapter(
    private var chatRequests: List<ChatRequest>,
    private val onClick: (ChatRequest) -> Unit
) : RecyclerView.Adapter<AdminChatListAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvUserName)
        val tvLastMessage: TextView = view.findViewById(R.id.tvLastMessage)
        val tvTime: TextView = view.findViewById(R.id.tvTime)
        val ivPhoto: ImageView = view.findViewById(R.id.ivUserPhoto)
        val ivUnread: ImageView = view.findViewById(R.id.ivUnread)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_user, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val request = chatRequests[position]

        // A blank user name falls back to a fixed label, so the row never shows an empty name.
        holder.tvName.text = request.userName.ifEmpty { "Unknown User" }
        holder.tvLastMessage.text = request.lastMessage
        
        // A timestamp of zero or less clears the time text, so a reused row does not keep an
        // earlier row's time. Otherwise the value is read as epoch milliseconds and formatted in
        // the device locale.
        if (request.timestamp > 0) {
            val sdf = SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault())
            holder.tvTime.text = sdf.format(java.util.Date(request.timestamp))
        } else {
            holder.tvTime.text = ""
        }

        Glide.with(holder.itemView.context)
            .load(request.userPhoto)
            .placeholder(R.drawable.ic_profile)
            .circleCrop()
            .into(holder.ivPhoto)

        // Visibility is set in both cases because row views are reused, and a marker left visible
        // from another request would otherwise remain.
        holder.ivUnread.visibility = if (request.unreadByAdmin) View.VISIBLE else View.GONE

        // The listener is set again on every bind, so it holds the request now at this position
        // and not the one the view showed before.
        holder.itemView.setOnClickListener {
            onClick(request)
        }
    }

    override fun getItemCount() = chatRequests.size

    /**
     * The list reference is replaced with no diff, and notifyDataSetChanged makes every visible
     * row bind again.
     */
    fun updateList(newList: List<ChatRequest>) {
        chatRequests = newList
        notifyDataSetChanged()
    }
}
