/*
 * Shows conversation rows in a RecyclerView, one per InboxItem, from a list given at construction.
 * updateItems swaps that list and redraws every row. Each bind fills the name, last message, time,
 * photo and unread dot. A targetUid of "admin_official" turns on the verified mark and shows the
 * launcher icon in place of the target's photo. Tapping a row passes that row's item to the
 * onClick callback.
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
import com.renlerix.model.InboxItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class InboxAdapter(
    private var inboxItems: List<InboxItem>,
    private val onClick: (InboxItem) -> Unit
) : RecyclerView.Adapter<InboxAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chat_user, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = inboxItems[position]

        // ifEmpty uses the fallback only for an empty string, so a name of spaces is shown as it
        // is.
        holder.tvName.text = item.targetName.ifEmpty { "Unknown User" }
        holder.tvLastMessage.text = item.lastMessage

        // Visibility is set in both branches because holders are recycled, and a row last bound to
        // the admin conversation would otherwise keep its verified mark.
        if (item.targetUid == "admin_official") {
            holder.ivVerified.visibility = View.VISIBLE
        } else {
            holder.ivVerified.visibility = View.GONE
        }

        // A timestamp of zero or below counts as no time, and the text is cleared so a recycled
        // row shows no stale time. Otherwise the value is read as epoch milliseconds and shown as
        // day and short month with 12-hour time in the device locale, with no year.
        if (item.timestamp > 0) {
            val sdf = SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault())
            holder.tvTime.text = sdf.format(Date(item.timestamp))
        } else {
            holder.tvTime.text = ""
        }

        if (item.targetUid == "admin_official") {
            // Admin conversations always show the app icon
            Glide.with(holder.itemView.context)
                .load(R.mipmap.ic_launcher)
                .circleCrop()
                .into(holder.ivPhoto)
        } else {
            // The profile drawable shows while targetPhoto loads.
            Glide.with(holder.itemView.context)
                .load(item.targetPhoto)
                .placeholder(R.drawable.ic_profile)
                .circleCrop()
                .into(holder.ivPhoto)
        }
        holder.ivUnread.visibility = if (item.unread) View.VISIBLE else View.GONE
        // The listener is set again on every bind so that it captures the item now at this
        // position, not one from an earlier bind.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount() = inboxItems.size

    fun updateItems(newList: List<InboxItem>) {
        inboxItems = newList
        notifyDataSetChanged()
    }

    /**
     * Views are looked up once when the holder is created, so binding needs no findViewById calls.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvUserName)
        val tvLastMessage: TextView = view.findViewById(R.id.tvLastMessage)
        val tvTime: TextView = view.findViewById(R.id.tvTime)
        val ivPhoto: ImageView = view.findViewById(R.id.ivUserPhoto)
        val ivUnread: ImageView = view.findViewById(R.id.ivUnread)
        val ivVerified: ImageView = view.findViewById(R.id.ivVerified)
    }
}
