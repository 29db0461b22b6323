/*
 * Binds each CommentUIItem to an inflated comment row and passes user actions back through three
 * callbacks instead of handling them itself. onBindViewHolder fills the text from item.comment,
 * loads the avatar with Glide, and picks the root or reply layout from item.isReply. Whether the
 * options menu shows depends on the currentUserId and isAdmin given at construction.
 */
package com.renlerix.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renlerix.R
import com.renlerix.databinding.ItemCommentBinding
import com.renlerix.model.Comment
import com.renlerix.model.CommentUIItem
import com.renlerix.utils.TimeAgo

/**
 * onReplyClicked receives the id, name and user id of the comment being answered; onOptionsClicked
 * receives the clicked button as an anchor view plus the whole item.
 */
class CommentAdapter(
    private val comments: List<CommentUIItem>,
    private val currentUserId: String,
    private val isAdmin: Boolean,
    private val onProfileClicked: (String) -> Unit,
    private val onReplyClicked: (commentId: String, userName: String, userId: String) -> Unit,
    private val onOptionsClicked: (View, CommentUIItem) -> Unit
) : RecyclerView.Adapter<CommentAdapter.CommentViewHolder>() {

    class CommentViewHolder(val binding: ItemCommentBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val binding = ItemCommentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CommentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val item = comments[position]
        val comment: Comment = item.comment

        holder.binding.txtCommenterName.text = comment.userName
        holder.binding.txtCommentText.text = comment.commentText
        holder.binding.txtCommentTime.text = TimeAgo.getTimeAgo(comment.timestamp)

        Glide.with(holder.itemView.context)
            .load(comment.userProfileUrl)
            .placeholder(R.drawable.ic_profile_placeholder)
            .circleCrop()
            .into(holder.binding.imgCommenter)

        // One listener serves both the avatar and the name, so either opens the commenter's
        // profile by userId.
        val profileClickListener = View.OnClickListener {
            onProfileClicked(comment.userId)
        }
        holder.binding.imgCommenter.setOnClickListener(profileClickListener)
        holder.binding.txtCommenterName.setOnClickListener(profileClickListener)

        // 3 Dots Menu logic (Owner or Admin only)
        if (comment.userId == currentUserId || isAdmin) {
            // Rows are recycled, so both branches set visibility explicitly; otherwise a button
            // shown for one row would stay visible on another.
            holder.binding.btnCommentMenu.visibility = View.VISIBLE
            holder.binding.btnCommentMenu.setOnClickListener {
                onOptionsClicked(it, item)
            }
        } else {
            holder.binding.btnCommentMenu.visibility = View.GONE
        }

        val scale = holder.itemView.context.resources.displayMetrics.density
        // 12 dp converted to pixels with rounding: at density 2.75, 12 * 2.75 + 0.5 = 33.5,
        // truncated to 33 px.
        val paddingPx = (12 * scale + 0.5f).toInt()

        // Reply Indentation logic
        if (item.isReply) {
            // Only the left side is indented; at density 2.0, 52 * 2.0 + 0.5 = 104.5 gives 104 px,
            // and the other sides keep 12 dp.
            val indentPx = (52 * scale + 0.5f).toInt()
            holder.binding.rootCommentContainer.setPadding(indentPx, paddingPx, paddingPx, paddingPx)
            
            // Scale down avatar for reply
            val params = holder.binding.imgCommenter.layoutParams
            params.width = (24 * scale + 0.5f).toInt()
            params.height = (24 * scale + 0.5f).toInt()
            holder.binding.imgCommenter.layoutParams = params
            
            // Hide Reply button for nested replies
            holder.binding.btnReply.visibility = View.GONE
        } else {
            // A holder last bound to a reply can be rebound to a root comment, so padding, avatar
            // size and the reply button are all reset here.
            holder.binding.rootCommentContainer.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
            
            // Full scale avatar for root comment
            val params = holder.binding.imgCommenter.layoutParams
            params.width = (36 * scale + 0.5f).toInt()
            params.height = (36 * scale + 0.5f).toInt()
            holder.binding.imgCommenter.layoutParams = params
            
            holder.binding.btnReply.visibility = View.VISIBLE
            // Reply is offered only on root comments, so replies are never answered from this
            // adapter.
            holder.binding.btnReply.setOnClickListener {
                onReplyClicked(comment.id, comment.userName, comment.userId)
            }
        }
    }

    override fun getItemCount(): Int = comments.size
}
