/*
 * Renders member payment entries in a RecyclerView. The member list comes through updateData, and
 * three lookup maps come through setUserPhotos. Each of these calls redraws every row. Each bind
 * works out a display name, amount text, localized date, payment label, status pill, tier badge
 * and photo. When LocaleHelper reports "bn", digits are converted with BanglaUtils. Clicks find
 * the member by the holder's position at tap time.
 */
package com.renlerix.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renlerix.R
import com.renlerix.databinding.ItemMemberBinding
import com.renlerix.model.Member
import com.renlerix.utils.BanglaUtils
import com.renlerix.utils.LocaleHelper

/**
 * uidPhotos is keyed by uid and namePhotos by member name, while uidNames maps a uid to a display
 * name. Setting showBadges to false hides every tier badge.
 */
class MemberAdapter(
    private var memberList: List<Member>,
    private var uidPhotos: Map<String, String> = emptyMap(),
    private var namePhotos: Map<String, String> = emptyMap(),
    private var uidNames: Map<String, String> = emptyMap(),
    private val showBadges: Boolean = true,
    private val onItemClick: (Member) -> Unit
) : RecyclerView.Adapter<MemberAdapter.MemberViewHolder>() {

    fun updateData(newList: List<Member>) {
        memberList = newList
        notifyDataSetChanged()
    }

    /**
     * All three maps are replaced together. Because uidNameMap defaults to empty, a call without
     * it clears any name overrides set before.
     */
    fun setUserPhotos(
        uidMap: Map<String, String>,
        nameMap: Map<String, String>,
        uidNameMap: Map<String, String> = emptyMap()
    ) {
        uidPhotos = uidMap
        namePhotos = nameMap
        uidNames = uidNameMap
        notifyDataSetChanged()
    }

    /**
     * The class is inner so the click listener, set once in init, can read the adapter's current
     * memberList.
     */
    inner class MemberViewHolder(val binding: ItemMemberBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // The position is read at tap time, so it matches the current list. NO_POSITION,
                // which comes while the item is removed or awaiting layout, makes the tap do
                // nothing.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(memberList[position])
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        val binding = ItemMemberBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MemberViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        val member = memberList[position]
        val context = holder.binding.root.context
        val currentLang = LocaleHelper.getLanguage(context)

        // ========================================================
        // UID NAME OVERRIDE
        // ========================================================
        var displayNameToUse = member.name
        val uid = member.uid
        // The name override applies only when the uid is non-empty and has an entry in uidNames.
        // Otherwise member.name is shown.
        if (!uid.isNullOrEmpty() && uidNames.containsKey(uid)) {
            displayNameToUse = uidNames[uid] ?: member.name
        }
        holder.binding.tvMemberName.text = displayNameToUse

        // ========================================================
        // AMOUNT DISPLAY
        // ========================================================
        if (member.lastAdded > 0) {
            // A positive lastAdded splits the amount into what was there before plus what was
            // added. For example, amount 700 with lastAdded 200 gives "500" and "200" for
            // amount_format_added.
            val prevAmount = member.amount - member.lastAdded
            val prevStr = if (currentLang == "bn") BanglaUtils.convertToBanglaDigit(prevAmount.toString()) else prevAmount.toString()
            val addedStr = if (currentLang == "bn") BanglaUtils.convertToBanglaDigit(member.lastAdded.toString()) else member.lastAdded.toString()
            holder.binding.tvAmount.text = context.getString(R.string.amount_format_added, prevStr, addedStr)
        } else {
            // With no recent addition, only the whole amount fills amount_format_taka.
            val amountStr = if (currentLang == "bn") BanglaUtils.convertToBanglaDigit(member.amount.toString()) else member.amount.toString()
            holder.binding.tvAmount.text = context.getString(R.string.amount_format_taka, amountStr)
        }

        holder.binding.tvDate.text = BanglaUtils.formatDate(member.date, currentLang)

        // PAYMENT METHOD (localized name only)
        val method = member.paymentMethod.lowercase()
        // The value is lowercased, so "bKash" matches "bkash". Any unmatched value, including
        // empty, is labelled as cash.
        val localizedPayment = when (method) {
            "bkash" -> context.getString(R.string.method_bkash)
            "nagad" -> context.getString(R.string.method_nagad)
            "rocket" -> context.getString(R.string.method_rocket)
            else -> context.getString(R.string.method_cash)
        }

        holder.binding.tvPaymentMode.text = localizedPayment

        // STATUS
        if (member.status == "Paid") {
            holder.binding.tvStatus.text = context.getString(R.string.status_paid)
            holder.binding.tvStatus.setBackgroundResource(R.drawable.bg_status_paid)
            holder.binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.green_text))
        } else if (member.status == "Expense") {
            holder.binding.tvStatus.text = context.getString(R.string.type_expense)
            holder.binding.tvStatus.setBackgroundResource(R.drawable.bg_status_due)
            holder.binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.red_text))
        } else {
            holder.binding.tvStatus.text = context.getString(R.string.status_due)
            holder.binding.tvStatus.setBackgroundResource(R.drawable.bg_status_due)
            holder.binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.red_text))
        }

        // The badge is hidden first because a recycled holder may still show one. Amounts below
        // 100 leave it hidden.
        holder.binding.ivBadge.visibility = View.GONE
        if (showBadges && member.status != "Expense") {
            // Thresholds are inclusive and checked from the highest down: 500 gives gold, 250
            // silver, 150 bronze and 99 none.
            if (member.amount >= 500) {
                holder.binding.ivBadge.visibility = View.VISIBLE
                holder.binding.ivBadge.setImageResource(R.drawable.ic_badge_gold)
            } else if (member.amount >= 200) {
                holder.binding.ivBadge.visibility = View.VISIBLE
                holder.binding.ivBadge.setImageResource(R.drawable.ic_badge_silver)
            } else if (member.amount >= 100) {
                holder.binding.ivBadge.visibility = View.VISIBLE
                holder.binding.ivBadge.setImageResource(R.drawable.ic_badge_bronze)
            }
        }

        var photoToLoad: String? = null

        // The photo is looked up by uid, then by name, then from the member's own photoUrl.
        // Because containsKey is used, a present key with an empty value ends this chain with an
        // empty result.
        if (!uid.isNullOrEmpty() && uidPhotos.containsKey(uid)) {
            photoToLoad = uidPhotos[uid]
        } else if (namePhotos.containsKey(member.name)) {
            photoToLoad = namePhotos[member.name]
        } else if (!member.photoUrl.isNullOrEmpty()) {
            photoToLoad = member.photoUrl
        }

        // For donation entries with no photo yet, the suffix is removed and namePhotos is tried by
        // the base name. For example, "X (Donation)" is looked up as "X".
        if (photoToLoad.isNullOrEmpty() && member.name.contains(" (Donation)")) {
            val cleanName = member.name.replace(" (Donation)", "")
            photoToLoad = namePhotos[cleanName]
        }

        if (!photoToLoad.isNullOrEmpty()) {
            Glide.with(context)
                .load(photoToLoad)
                .placeholder(R.drawable.ic_profile)
                .circleCrop()
                .into(holder.binding.ivMemberPhoto)
        } else {
            // The default drawable is loaded explicitly so it replaces any image a recycled view
            // got from an earlier load.
            Glide.with(context)
                .load(R.drawable.ic_profile)
                .circleCrop()
                .into(holder.binding.ivMemberPhoto)
        }
    }

    override fun getItemCount() = memberList.size
}
