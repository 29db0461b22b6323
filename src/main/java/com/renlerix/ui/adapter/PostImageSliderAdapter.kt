/*
 * Shows a fixed list of image URLs as pages, one per row, using a shimmer placeholder while each
 * image loads. A tap on a page passes that page's URL to onImageClick.
 */
package com.renlerix.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renlerix.R
import com.renlerix.databinding.ItemPostImageSliderBinding

class PostImageSliderAdapter(
    private val images: List<String>,
    private val onImageClick: (String) -> Unit
) : RecyclerView.Adapter<PostImageSliderAdapter.SliderViewHolder>() {

    class SliderViewHolder(val binding: ItemPostImageSliderBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder {
        val binding = ItemPostImageSliderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SliderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SliderViewHolder, position: Int) {
        val imageUrl = images[position]
        Glide.with(holder.itemView.context)
            .load(imageUrl)
            .placeholder(R.drawable.bg_shimmer)
            .into(holder.binding.imgSlider)

        // The URL is captured at bind time and the listener is replaced on every rebind, so a
        // recycled view reports the image it currently shows.
        holder.itemView.setOnClickListener {
            onImageClick(imageUrl)
        }
    }

    override fun getItemCount(): Int = images.size
}
