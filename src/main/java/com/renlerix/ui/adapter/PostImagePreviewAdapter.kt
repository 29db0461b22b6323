/*
 * Shows picked image Uris as cropped thumbnails, each with a remove button that reports its row
 * index through onRemoveClick. The adapter owns its list, and callers replace it as a whole
 * through setImages, which redraws every row.
 */
package com.renlerix.ui.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renlerix.databinding.ItemImagePreviewBinding

class PostImagePreviewAdapter(
    private val onRemoveClick: (Int) -> Unit
) : RecyclerView.Adapter<PostImagePreviewAdapter.PreviewViewHolder>() {

    private val imageUris = mutableListOf<Uri>()

    fun setImages(uris: List<Uri>) {
        imageUris.clear()
        imageUris.addAll(uris)
        notifyDataSetChanged()
    }

    class PreviewViewHolder(val binding: ItemImagePreviewBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewViewHolder {
        val binding = ItemImagePreviewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PreviewViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
        val uri = imageUris[position]
        Glide.with(holder.itemView.context)
            .load(uri)
            .centerCrop()
            .into(holder.binding.imgPreview)

        holder.binding.btnRemove.setOnClickListener {
            // The position is read when the click happens, not taken from the bind-time position,
            // so it stays correct after earlier rows shift. It can be RecyclerView.NO_POSITION
            // (-1) while a change is pending.
            onRemoveClick(holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int = imageUris.size
}
