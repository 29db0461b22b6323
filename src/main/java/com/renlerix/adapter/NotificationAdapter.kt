/*
 * Binds notification rows from the items list and reports taps through onClick with the bound
 * Notification. The time text comes from TimeAgo and is passed through BanglaUtils when lang is
 * "bn". updateData refills the held list from a snapshot and redraws everything.
 */
package com.renlerix.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renlerix.R
import com.renlerix.model.Notification
import com.renlerix.utils.BanglaUtils
import com.renlerix.utils.TimeAgo

/**
 * One row per notification, in the list's order; unread rows are tinted and carry a dot. The caller
 * indexes swipes in the same list, so rows never get reordered here.
 */
class NotificationAdapter(
    private val items: MutableList<Notification>,
    private val lang: String,
    private val onClick: (Notification) -> Unit
) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {

    /** The caller may pass the very list this adapter holds, so it is copied before the clear. */
    fun updateData(newItems: List<Notification>) {
        val copy = newItems.toList()
        items.clear()
        items.addAll(copy)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val notif = items[position]
        val context = holder.itemView.context

        holder.tvTitle.text = notif.title
        // The row falls back to message when body is an empty string.
        holder.tvMessage.text = notif.body.ifEmpty { notif.message }
        val time = TimeAgo.getTimeAgo(notif.timestamp)
        // Only for lang "bn" does the TimeAgo text pass through BanglaUtils.convertToBanglaDigit;
        // any other value shows it unchanged.
        holder.tvTime.text = if (lang == "bn") BanglaUtils.convertToBanglaDigit(time) else time

        // Glide is tied to the ImageView, so a new load into a recycled row replaces that row's
        // earlier request.
        Glide.with(holder.imgNotifAvatar)
            .load(notif.fromUserProfileUrl)
            .placeholder(R.drawable.ic_profile_placeholder)
            .circleCrop()
            .into(holder.imgNotifAvatar)

        // Recycled rows: both states are set every time.
        holder.ivUnread.visibility = if (notif.isRead) View.GONE else View.VISIBLE
        holder.itemView.setBackgroundColor(
            ContextCompat.getColor(context, if (notif.isRead) R.color.white else R.color.notif_unread_bg)
        )

        // The callback gets the bound object, not the position, so a later change to the list
        // cannot send the wrong item.
        holder.itemView.setOnClickListener { onClick(notif) }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgNotifAvatar: ImageView = view.findViewById(R.id.imgNotifAvatar)
        val ivUnread: ImageView = view.findViewById(R.id.ivUnread)
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val tvMessage: TextView = view.findViewById(R.id.tvMessage)
        val tvTime: TextView = view.findViewById(R.id.tvTime)
    }
}
