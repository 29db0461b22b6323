/*
 * Binds the items list to grid rows and hands every click back to the caller through the
 * constructor lambdas. The like state is read from item.likes against the current user on every
 * bind. updateData refills the same list object the adapter was given.
 */
package com.renlerix.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.renlerix.R
import com.renlerix.model.GalleryItem

/**
 * The gallery grid. A row shows the picture, its title and its likes; the heart is filled when the
 * signed-in user's uid is among item.likes. Edit and delete show for admins only.
 */
class GalleryAdapter(
    private val items: MutableList<GalleryItem>,
    private val isAdmin: Boolean,
    private val onLikeClick: (GalleryItem) -> Unit,
    private val onImageClick: (String) -> Unit,
    private val onEditClick: (GalleryItem) -> Unit,
    private val onDeleteClick: (GalleryItem) -> Unit
) : RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
        // The row takes its layout params from parent but is not attached here; RecyclerView
        // attaches it itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gallery, parent, false)
        return GalleryViewHolder(view)
    }

    override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
        val item = items[position]
        holder.tvTitle.text = item.title
        Glide.with(holder.itemView.context).load(item.imageUrl).placeholder(R.drawable.ic_gallery).centerCrop().into(holder.ivImage)

        // The uid is read again on every bind, so a change of user shows up only once the rows are
        // rebound.
        val uid = FirebaseAuth.getInstance().currentUser?.uid
        // Only a true value for the uid fills the heart; a false entry, a missing entry or no user
        // shows the outline.
        val liked = uid != null && item.likes[uid] == true
        holder.ivLike.setImageResource(if (liked) R.drawable.ic_heart_filled else R.drawable.ic_heart_outline)
        // Only true entries are counted; for example, likes {a=true, b=false} shows "1".
        holder.tvLikeCount.text = item.likes.values.count { it }.toString()

        // Listeners are set again on every bind, so a recycled row always reports its current
        // item.
        holder.ivImage.setOnClickListener { onImageClick(item.imageUrl) }
        holder.layoutLike.setOnClickListener { onLikeClick(item) }

        holder.layoutAdminActions.visibility = if (isAdmin) View.VISIBLE else View.GONE
        // These listeners are set even for non-admins; while the actions row is GONE, nothing can
        // click them.
        holder.btnEdit.setOnClickListener { onEditClick(item) }
        holder.btnDelete.setOnClickListener { onDeleteClick(item) }
    }

    override fun getItemCount() = items.size

    /** Replaces the whole list and redraws every row. */
    fun updateData(newItems: List<GalleryItem>) {
        // items is the list the caller passed in, so the caller's list object sees these changes
        // too.
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    class GalleryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivImage: ImageView = view.findViewById(R.id.ivGalleryImage)
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val layoutLike: View = view.findViewById(R.id.layoutLike)
        val ivLike: ImageView = view.findViewById(R.id.ivLike)
        val tvLikeCount: TextView = view.findViewById(R.id.tvLikeCount)
        val layoutAdminActions: View = view.findViewById(R.id.layoutAdminActions)
        val btnEdit: View = view.findViewById(R.id.btnEdit)
        val btnDelete: View = view.findViewById(R.id.btnDelete)
    }
}
