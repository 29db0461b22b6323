/*
 * Shows users as rows with name and photo, and shows status only when isAdmin is true. onClick
 * receives the row's User. updateData replaces the list reference and redraws every row.
 */
package com.renlerix.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renlerix.R
import com.renlerix.databinding.ItemUserBinding
import com.renlerix.model.User

/**
 * The members list: photo and name per row; admins also see each member's status. A tap hands back
 * the row's user.
 */
class UserAdapter(
    private var users: List<User>,
    private val isAdmin: Boolean,
    private val onClick: (User) -> Unit
) : RecyclerView.Adapter<UserAdapter.UserViewHolder>() {

    inner class UserViewHolder(val binding: ItemUserBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val binding = ItemUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserViewHolder(binding)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val user = users[position]
        val context = holder.binding.root.context
        holder.binding.tvUserName.text = user.displayName
        // Status text is set for everyone, but it is visible only to admins.
        holder.binding.tvUserStatus.text = user.status
        holder.binding.tvUserStatus.visibility = if (isAdmin) View.VISIBLE else View.GONE

        // An empty photoUrl loads ic_profile directly instead of requesting an empty URL.
        if (user.photoUrl.isNotEmpty()) {
            Glide.with(context).load(user.photoUrl).placeholder(R.drawable.ic_profile).circleCrop().into(holder.binding.ivUserPhoto)
        } else {
            Glide.with(context).load(R.drawable.ic_profile).circleCrop().into(holder.binding.ivUserPhoto)
        }

        holder.binding.root.setOnClickListener { onClick(user) }
    }

    override fun getItemCount() = users.size

    /** Replaces the whole list and redraws every row. */
    fun updateData(newUsers: List<User>) {
        // The new list is held by reference, not copied; later changes the caller makes to it show
        // after the next notify.
        users = newUsers
        notifyDataSetChanged()
    }
}
