/*
 * BaseAdapter for a filterable dropdown: getCount, getItem and getView all read shownUsers. The
 * Filter builds matches from a snapshot of users and then publishes them into shownUsers. Picking
 * a row puts its displayName into the field through convertResultToString.
 */
package com.renlerix.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import com.bumptech.glide.Glide
import com.renlerix.R
import com.renlerix.databinding.ItemUserDropdownBinding
import com.renlerix.model.User

/**
 * The name dropdown's rows. Filtering reads [users] itself each time, so a list the caller refills
 * in place is seen by the next filter; typed text matches anywhere in displayName, ignoring case.
 */
class UserDropdownAdapter(
    private val context: Context,
    private val users: ArrayList<User>
) : BaseAdapter(), Filterable {

    /**
     * Until the first filter is published, this is the caller's users list itself, not a copy.
     */
    private var shownUsers: List<User> = users

    override fun getCount(): Int = shownUsers.size

    override fun getItem(position: Int): User = shownUsers[position]

    /**
     * Ids are just positions, so the same id can point to different users after filtering.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is rebound with bind instead of being inflated again.
        val binding = if (convertView != null) ItemUserDropdownBinding.bind(convertView)
        else ItemUserDropdownBinding.inflate(LayoutInflater.from(context), parent, false)
        val user = getItem(position)
        binding.tvUserName.text = user.displayName
        if (user.photoUrl.isNotEmpty()) {
            Glide.with(context).load(user.photoUrl).placeholder(R.drawable.ic_profile).circleCrop().into(binding.ivUserPhoto)
        } else {
            Glide.with(context).load(R.drawable.ic_profile).circleCrop().into(binding.ivUserPhoto)
        }
        return binding.root
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Filtering runs on a background thread, so it works on a copy taken at that moment.
            // For example, "ann" matches "Joanna".
            val all = ArrayList(users)
            val matches = if (constraint.isNullOrEmpty()) all
            else all.filter { it.displayName.contains(constraint, ignoreCase = true) }
            return FilterResults().apply { values = matches; count = matches.size }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // A null result, or one that is not a list, shows no rows.
            shownUsers = (results?.values as? List<User>) ?: emptyList()
            // An empty result invalidates the dropdown instead of only redrawing it.
            if (shownUsers.isNotEmpty()) notifyDataSetChanged() else notifyDataSetInvalidated()
        }

        // The picked row's text in the field is the user's name.
        override fun convertResultToString(resultValue: Any?): CharSequence =
            (resultValue as? User)?.displayName ?: ""
    }
}
