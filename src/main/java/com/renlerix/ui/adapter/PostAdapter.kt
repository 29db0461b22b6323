/*
 * Binds a list of posts into RecyclerView rows and turns each tap on a row into a call to one of
 * the constructor callbacks, so the caller does the data work. The adapter holds the post list
 * plus session-wide sets of expanded, viewed and saved post IDs; every holder reads and writes
 * these, so a change made from one row shows on any later rebind. submitList and setSavedPosts
 * replace their data wholesale and redraw every row. On each bind, PostViewHolder.bind resets
 * every section of the row (location, text, counters, images, like, save, menu, poll), because
 * recycled views still carry the previous post's state.
 */
package com.renlerix.ui.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.tabs.TabLayoutMediator
import com.renlerix.R
import com.renlerix.databinding.ItemPostBinding
import com.renlerix.model.Post
import com.renlerix.ui.FullscreenImageActivity
import com.renlerix.utils.TimeAgo

/**
 * The callbacks do the actual work: the adapter only updates its own local state and the row's
 * look before calling them.
 */
class PostAdapter(
    private val currentUserId: String,
    private val isAdmin: Boolean = false,
    private val onLikeClicked: (PostState) -> Unit,
    private val onCommentClicked: (Post) -> Unit,
    private val onEditClicked: (Post) -> Unit,
    private val onDeleteClicked: (Post) -> Unit,
    private val onShareClicked: (Post) -> Unit,
    private val onViewed: (Post) -> Unit,
    private val onLikesListClicked: (Post) -> Unit,
    private val onProfileClicked: (String) -> Unit,
    private val onVoteClicked: (Post, Int) -> Unit,
    private val onReportClicked: (Post) -> Unit,
    private val onSaveClicked: (Post, Boolean) -> Unit,
    private val onProfileLongClicked: (String) -> Unit
) : RecyclerView.Adapter<PostAdapter.PostViewHolder>() {

    /**
     * Backing list for getItemCount and onBindViewHolder; it is only replaced by submitList and
     * never edited item by item.
     */
    private val posts = mutableListOf<Post>()

    // Track which posts the user has expanded locally (session based)
    private val expandedPostsIds = mutableSetOf<String>()
    /**
     * Post IDs already reported through onViewed, so scrolling a row out and back in during the
     * same adapter lifetime does not report it again.
     */
    private val viewedInSession = mutableSetOf<String>()
    private val verifiedCache = mutableMapOf<String, Boolean>()
    /**
     * IDs of saved posts; setSavedPosts seeds it, and the save button changes it directly before
     * telling the caller.
     */
    private val savedPostsIds = mutableSetOf<String>()

    /**
     * Replaces the whole saved set rather than merging, so an ID missing from ids shows as unsaved
     * after the refresh.
     */
    fun setSavedPosts(ids: Set<String>) {
        savedPostsIds.clear()
        savedPostsIds.addAll(ids)
        notifyDataSetChanged() // Refresh UI to show bookmark states
    }

    /**
     * Matches the ID against three fixed strings; a null ID never matches. Both the verified badge
     * and the menu permissions use it.
     */
    private fun isHardcodedAdmin(userId: String?): Boolean {
        return userId == "admin_official" ||
                userId == "pzZ4ivOxu6efOpbkVBJJqPQiH1l2" ||
                userId == "PEUgIWe9fmSwRTfWaGWsxR6bwcT2"
    }

    /**
     * Copies newPosts into the adapter's own list, so later changes to the caller's list do not
     * reach the adapter until it is submitted again.
     */
    fun submitList(newPosts: List<Post>) {
        posts.clear()
        posts.addAll(newPosts)
        notifyDataSetChanged()
    }


    /**
     * Sent to onLikeClicked with the like state the user just chose, not the state stored in the
     * post.
     */
    data class PostState(val post: Post, val isLiked: Boolean)

    inner class PostViewHolder(val binding: ItemPostBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // The indicator's mediator from the last bind, detached before the next one attaches.
        private var indicatorMediator: TabLayoutMediator? = null

        /**
         * Every branch sets visibility and listeners in both directions, because the holder may
         * still show a different post from an earlier bind.
         */
        fun bind(post: Post) {
            binding.txtName.text = post.userName
            binding.txtTime.text = TimeAgo.getTimeAgo(post.timestamp)

            // ✅ INSTANT VERIFIED BADGE: Robust check for the official MKF account
            val isAuthorAdmin = isHardcodedAdmin(post.userId)

            // Show verified tick if user registry says so OR if they are the Admin account
            if (post.isVerified || isAuthorAdmin) {
                binding.imgVerified.visibility = View.VISIBLE
            } else {
                binding.imgVerified.visibility = View.GONE
            }

            // ✅ LOCATION CHIP & NAVIGATION
            if (!post.locationName.isNullOrEmpty()) {
                binding.layoutPostLocation.visibility = View.VISIBLE
                binding.txtPostLocation.text = post.locationName

                binding.layoutPostLocation.setOnClickListener {
                    try {
                        // Missing coordinates fall back to 0.0, so the location name passed as the
                        // q parameter is what locates the place.
                        val lat = post.latitude ?: 0.0
                        val lng = post.longitude ?: 0.0
                        val gmmIntentUri =
                            android.net.Uri.parse("geo:$lat,$lng?q=${android.net.Uri.encode(post.locationName)}")
                        val mapIntent = android.content.Intent(
                            android.content.Intent.ACTION_VIEW,
                            gmmIntentUri
                        )
                        // Restricts the intent to Google Maps. If that app is missing,
                        // startActivity throws and the catch repeats the intent without a package
                        // so any geo handler can take it; with none, a toast says so.
                        mapIntent.setPackage("com.google.android.apps.maps")
                        binding.root.context.startActivity(mapIntent)
                    } catch (e: Exception) {
                        // Fallback if Maps app not installed
                        val lat = post.latitude ?: 0.0
                        val lng = post.longitude ?: 0.0
                        val gmmIntentUri =
                            android.net.Uri.parse("geo:$lat,$lng?q=${android.net.Uri.encode(post.locationName)}")
                        val mapIntent = android.content.Intent(
                            android.content.Intent.ACTION_VIEW,
                            gmmIntentUri
                        )
                        try {
                            binding.root.context.startActivity(mapIntent)
                        } catch (e: Exception) {
                            Toast.makeText(binding.root.context, "Cannot open map", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } else {
                binding.layoutPostLocation.visibility = View.GONE
            }

            // ✅ 1. READ MORE LOGIC
            val isExpanded = expandedPostsIds.contains(post.postId)
            binding.txtDescription.text = post.description

            if (isExpanded) {
                binding.txtDescription.maxLines = Integer.MAX_VALUE
                binding.txtReadMore.visibility = View.VISIBLE
                binding.txtReadMore.text = "See less"
            } else {
                // A collapsed post shows at most four lines, with an ellipsis at the end when the
                // text is longer.
                binding.txtDescription.maxLines = 4
                binding.txtDescription.ellipsize = android.text.TextUtils.TruncateAt.END

                // Posted so the check runs after the TextView has laid out the new text; before
                // that, layout can be null or describe the old text.
                binding.txtDescription.post {
                    val layout = binding.txtDescription.layout
                    if (layout != null) {
                        val lineCount = layout.lineCount
                        if (lineCount > 0) {
                            // Only the last visible line can carry the ellipsis, so a nonzero
                            // count there means the text was cut off and needs a Read more link.
                            val ellipsisCount = layout.getEllipsisCount(lineCount - 1)
                            if (ellipsisCount > 0) {
                                binding.txtReadMore.visibility = View.VISIBLE
                                binding.txtReadMore.text = "...Read more"
                            } else {
                                binding.txtReadMore.visibility = View.GONE
                            }
                        }
                    }
                }
            }

            binding.txtReadMore.setOnClickListener {
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    // Expanding adds the ID and collapsing removes it; notifyItemChanged then
                    // rebinds this row so the new maxLines and label apply.
                    if (isExpanded) expandedPostsIds.remove(post.postId) else expandedPostsIds.add(
                        post.postId
                    )
                    notifyItemChanged(pos)
                }
            }

            // ✅ 2. COUNTERS
            binding.txtLikeCount.text =
                if (post.likesCount > 0) post.likesCount.toString() else "0"

            // Only a count of exactly 1 takes the singular, so 0 gives "0 comments" and 2 gives "2
            // comments".
            binding.txtCommentCount.text =
                if (post.commentsCount == 1) "1 comment" else "${post.commentsCount} comments"

            binding.txtViewCount.text =
                if (post.viewsCount == 1) "1 view" else "${post.viewsCount} views"

            // Reports a view only when a user is signed in and the post's viewedBy map does not
            // list them; a null map counts as not viewed.
            if (currentUserId.isNotEmpty() && post.viewedBy?.containsKey(currentUserId) != true) {
                // The session set stops repeats while the server copy of viewedBy is still out of
                // date, for example when the row is rebound before the new data arrives.
                if (!viewedInSession.contains(post.postId)) {
                    viewedInSession.add(post.postId)
                    onViewed(post)
                }
            }

            // Load User Photo
            Glide.with(binding.imgUser)
                .load(post.userPhoto)
                .placeholder(R.drawable.ic_profile_placeholder)
                .circleCrop()
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .into(binding.imgUser)

            // A single listener is shared by the photo, the name and the whole user area, so all
            // three open the same profile.
            val openProfile = View.OnClickListener { onProfileClicked(post.userId) }
            binding.imgUser.setOnClickListener(openProfile)
            binding.txtName.setOnClickListener(openProfile)
            binding.layoutUser.setOnClickListener(openProfile)

            // ✅ Long Press → Profile Hover Card
            val showHover = View.OnLongClickListener {
                onProfileLongClicked(post.userId)
                // Returning true consumes the long press, so the normal click does not also fire
                // when the finger is lifted.
                true
            }
            binding.imgUser.setOnLongClickListener(showHover)
            binding.txtName.setOnLongClickListener(showHover)
            binding.layoutUser.setOnLongClickListener(showHover)

            // ✅ LINK PREVIEW
            if (!post.linkUrl.isNullOrEmpty()) {
                binding.cardLinkPreview.visibility = View.VISIBLE
                binding.txtLinkTitle.text = post.linkTitle ?: "Link Preview"

                // Extract domain from URL
                binding.txtLinkSource.text = try {
                    android.net.Uri.parse(post.linkUrl).host ?: post.linkUrl
                } catch (e: Exception) {
                    post.linkUrl
                }

                Glide.with(binding.imgLinkPreview)
                    .load(post.linkImage)
                    .placeholder(R.drawable.ic_language)
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.imgLinkPreview)

                // ACTION_VIEW lets any app that handles the URL open it; when no app can,
                // startActivity throws and the user sees a toast instead.
                binding.cardLinkPreview.setOnClickListener {
                    try {
                        val browserIntent = android.content.Intent(
                            android.content.Intent.ACTION_VIEW,
                            android.net.Uri.parse(post.linkUrl)
                        )
                        binding.root.context.startActivity(browserIntent)
                    } catch (e: Exception) {
                        android.widget.Toast.makeText(
                            binding.root.context,
                            "Cannot open link",
                            android.widget.Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else {
                binding.cardLinkPreview.visibility = View.GONE
            }

            // ✅ 3. IMAGES — tap opens fullscreen
            val hasImages = !post.imageUrls.isNullOrEmpty()
            // imageUrl is a non-null string here, so an empty string means no single image.
            val hasSingleImage = post.imageUrl.isNotEmpty()
            // Detaches the previous bind's indicator before the pager gets a new adapter, so the
            // old mediator stops reacting to pager changes.
            indicatorMediator?.detach()

            if (!hasImages && !hasSingleImage) {
                binding.cardPostImg.visibility = View.GONE
            } else {
                binding.cardPostImg.visibility = View.VISIBLE
                // A non-empty imageUrls list wins over imageUrl; the single URL is used only when
                // the list is null or empty.
                val images =
                    if (hasImages) post.imageUrls!! else listOf(
                        post.imageUrl
                    )

                // Tapping an image opens FullscreenImageActivity
                val sliderAdapter = PostImageSliderAdapter(images) { clickedUrl ->
                    FullscreenImageActivity.launch(binding.root.context, clickedUrl)
                }
                // A new slider adapter is built on every bind, so the pager starts again from the
                // first image.
                binding.viewPagerImages.adapter = sliderAdapter

                if (images.size > 1) {
                    binding.tabLayoutIndicator.visibility = View.VISIBLE
                    // The empty tab callback leaves each tab unlabelled, so the TabLayout works
                    // only as a page-dot indicator with one tab per image.
                    indicatorMediator = TabLayoutMediator(
                        binding.tabLayoutIndicator,
                        binding.viewPagerImages
                    ) { _, _ -> }.also { it.attach() }
                } else {
                    binding.tabLayoutIndicator.visibility = View.GONE
                }
            }

            // ✅ 5. LIKE LOGIC
            var isLiked = post.likedBy?.containsKey(currentUserId) == true &&
                    post.likedBy?.get(currentUserId) == true

            updateLikeUI(isLiked, animate = false)

            binding.btnLike.setOnClickListener {
                // Each tap flips the state it last set, so a second tap before a rebind unlikes.
                val nowLiked = !isLiked
                // Updates the captured var so the next tap on this same bind sees the new state.
                isLiked = nowLiked
                updateLikeUI(nowLiked, animate = true)
                onLikeClicked(PostState(post, nowLiked))
            }

            // ✅ SAVE LOGIC
            val isSaved = savedPostsIds.contains(post.postId)
            updateSaveUI(isSaved)
            binding.btnSave.setOnClickListener {
                // Reads the shared set at click time instead of a captured flag, so repeated taps
                // keep toggling correctly without a rebind.
                val nowSaved = !savedPostsIds.contains(post.postId)
                // The set is changed before the callback, so a rebind right away already shows the
                // new bookmark state.
                if (nowSaved) savedPostsIds.add(post.postId) else savedPostsIds.remove(post.postId)
                updateSaveUI(nowSaved)
                onSaveClicked(post, nowSaved)
            }

            // ✅ 6. INTERACTION LISTENERS
            binding.btnComment.setOnClickListener { onCommentClicked(post) }
            binding.btnShare.setOnClickListener { onShareClicked(post) }


            binding.txtCommentCount.setOnClickListener { onCommentClicked(post) }
            // The view count opens the same comment screen as the comment button and count.
            binding.txtViewCount.setOnClickListener { onCommentClicked(post) }

            // Tapping the like count opens the list of likers, while the like button toggles the
            // like.
            binding.txtLikeCount.setOnClickListener { onLikesListClicked(post) }

            // ✅ 7. ULTRA AGGRESSIVE ADMIN PRIVILEGES (Strict Protection for Admin Post)
            val isMyPost = (post.userId == currentUserId)
            val isTargetAdmin = isHardcodedAdmin(post.userId)
            // The viewer counts as an admin either through the constructor flag or by having one
            // of the fixed IDs.
            val isViewerAdmin = isAdmin || isHardcodedAdmin(currentUserId)

            // Rule 1: Edit post ONLY if mine and I am NOT the Admin account (protects Admin post text)
            val canEdit = isMyPost && !isTargetAdmin

            // Rule 2: Delete post if:
            // - If target is Admin: ONLY Admin can delete their OWN post (protects from all normal users)
            // - If target is normal user: Owner or any Admin can delete
            val canDelete = if (isTargetAdmin) {
                (isViewerAdmin && isMyPost)
            } else {
                (isMyPost || isViewerAdmin)
            }

            // Save Image is offered whenever the post has any image, whoever wrote it.
            val canSave = hasImages || hasSingleImage
            val canReport = !isMyPost // Report available to everyone except the owner

            if (canEdit || canDelete || canSave || canReport) {
                binding.btnMore.visibility = View.VISIBLE
                binding.btnMore.setOnClickListener { view ->
                    val popup = PopupMenu(binding.root.context, view)
                    // Item IDs 1 to 4 must match the branches in the click listener below; the
                    // order value sets their position in the menu.
                    if (canEdit) popup.menu.add(0, 1, 0, "✏️  Edit Post")
                    if (canDelete) popup.menu.add(0, 2, 1, "🗑️  Delete Post")
                    if (canSave) popup.menu.add(0, 3, 2, "⬇️  Save Image")

                    // ✅ REPORT OPTION
                    if (canReport) popup.menu.add(0, 4, 3, "🚩  Report Post")

                    popup.setOnMenuItemClickListener { item ->
                        when (item.itemId) {
                            1 -> onEditClicked(post)
                            2 -> onDeleteClicked(post)
                            3 -> {
                                // Saves the image the pager is showing now, e.g. the third URL
                                // when currentItem is 2; single-image posts use imageUrl.
                                val urlToDownload = if (hasImages) {
                                    post.imageUrls!![binding.viewPagerImages.currentItem]
                                } else {
                                    post.imageUrl
                                }
                                downloadImage(urlToDownload)
                            }

                            4 -> onReportClicked(post)
                        }
                        // Returning true marks every menu click as handled.
                        true
                    }
                    popup.show()
                }
            } else {
                binding.btnMore.visibility = View.GONE
            }

            // ✅ 8. POLL RENDERING
            if (post.pollQuestion != null && post.pollOptions != null) {
                renderPoll(post)
            } else {
                binding.layoutPoll.visibility = View.GONE
            }
        }

        private fun renderPoll(post: Post) {
            binding.layoutPoll.visibility = View.VISIBLE
            binding.txtPollQuestion.text = post.pollQuestion

            val optionsLayout = binding.layoutPollOptionsDisplay
            // Rows are inflated again on every bind, so the old ones must be removed first or a
            // recycled holder would show options twice.
            optionsLayout.removeAllViews()

            // Null vote entries are dropped from the total, e.g. [3, null, 1] gives 4 votes.
            val votes = post.pollVotes?.filterNotNull() ?: emptyList()
            val totalVotes = votes.sum()
            binding.txtTotalVotes.text =
                if (totalVotes == 1) "1 vote" else "$totalVotes votes"

            val myVote = post.userVotes?.get(currentUserId)
            // Any stored entry for the current user counts as having voted, which switches every
            // option to result mode.
            val hasVoted = myVote != null

            post.pollOptions?.forEachIndexed { index, optionText ->
                val inflater = LayoutInflater.from(binding.root.context)
                val view = inflater.inflate(R.layout.item_poll_option, optionsLayout, false)

                val txtName = view.findViewById<TextView>(R.id.txtOptionName)
                val txtPercent = view.findViewById<TextView>(R.id.txtOptionPercent)
                val txtBadge = view.findViewById<TextView>(R.id.txtOptionBadge)
                val viewProgress = view.findViewById<View>(R.id.viewProgress)
                val cardOption = view as com.google.android.material.card.MaterialCardView

                // The code point 65 plus the index labels the options as letters: index 0 gives A,
                // index 2 gives C.
                txtBadge.text = (65 + index).toChar().toString()
                txtName.text = optionText

                if (hasVoted) {
                    // An index missing from pollVotes or a null entry counts as 0 votes.
                    val count = post.pollVotes?.getOrNull(index) ?: 0
                    // Integer division rounds down, e.g. 1 of 3 votes gives 33, so the shown
                    // percentages may add up to less than 100.
                    val percent = if (totalVotes > 0) (count * 100) / totalVotes else 0

                    txtPercent.visibility = View.VISIBLE
                    txtPercent.text = "$percent%"

                    // Posted so the card has its measured width; the bar then grows from 0 to that
                    // share of it, e.g. 50% of a 600-pixel card ends at 300.
                    viewProgress.post {
                        val totalWidth = cardOption.width
                        val targetWidth = (totalWidth * percent) / 100
                        val animator = ValueAnimator.ofInt(0, targetWidth)
                        animator.duration = 600
                        animator.interpolator = DecelerateInterpolator()
                        animator.addUpdateListener { valueAnimator ->
                            val params = viewProgress.layoutParams
                            params.width = valueAnimator.animatedValue as Int
                            viewProgress.layoutParams = params
                        }
                        animator.start()
                    }

                    // Only the option matching the stored vote gets the highlighted border, badge
                    // and bold text; the others keep their inflated style.
                    if (myVote == index) {
                        cardOption.setStrokeColor(android.content.res.ColorStateList.valueOf(
                            binding.root.context.getColor(R.color.green_primary)
                        ))
                        cardOption.strokeWidth = 6
                        txtBadge.setBackgroundResource(R.drawable.bg_poll_badge_selected)
                        txtBadge.setTextColor(Color.WHITE)
                        txtName.setTypeface(null, Typeface.BOLD)
                        txtPercent.textSize = 14f
                    }
                    // Results cannot be clicked, so a user who has voted cannot vote again from
                    // this row.
                    cardOption.isClickable = false
                } else {
                    txtPercent.visibility = View.GONE
                    val params = viewProgress.layoutParams
                    // Resets the bar width, which a recycled option view might otherwise keep from
                    // showing results.
                    params.width = 0
                    viewProgress.layoutParams = params

                    // Sends the option's zero-based index, the same index used to read pollVotes.
                    view.setOnClickListener { onVoteClicked(post, index) }
                }
                optionsLayout.addView(view)
            }
        }

        /**
         * The bounce plays only when liking with animation on, so unliking and plain binds just
         * change the icon and colours.
         */
        private fun updateLikeUI(liked: Boolean, animate: Boolean) {
            if (liked) {
                binding.icLike.setImageResource(R.drawable.ic_heart_filled)
                binding.icLike.setColorFilter(binding.root.context.getColor(R.color.green_primary))
                binding.txtLikeAction.setTextColor(binding.root.context.getColor(R.color.green_primary))
            } else {
                binding.icLike.setImageResource(R.drawable.ic_heart_outline)
                binding.icLike.setColorFilter(Color.parseColor("#65676B"))
                binding.txtLikeAction.setTextColor(Color.parseColor("#65676B"))
            }
            if (animate && liked) bounceView(binding.icLike)
        }

        private fun updateSaveUI(saved: Boolean) {
            if (saved) {
                binding.btnSave.setImageResource(R.drawable.ic_bookmark_filled)
                binding.btnSave.setColorFilter(binding.root.context.getColor(R.color.green_primary))
            } else {
                binding.btnSave.setImageResource(R.drawable.ic_bookmark_border)
                binding.btnSave.setColorFilter(binding.root.context.getColor(android.R.color.darker_gray))
            }
        }

        /**
         * Both axes scale from 1 to 1.4 and back over 300 ms, and the overshoot interpolator makes
         * the icon swing past each target before it settles.
         */
        private fun bounceView(v: View) {
            val scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.4f, 1f)
            val scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.4f, 1f)
            AnimatorSet().apply {
                playTogether(scaleX, scaleY)
                duration = 300
                interpolator =
                    android.view.animation.OvershootInterpolator(3f)
                start()
            }
        }

        /**
         * The download is handed to the system DownloadManager, which runs it after this method
         * returns; the first toast only confirms that the request was queued.
         */
        private fun downloadImage(url: String) {
            val ctx = binding.root.context
            try {
                // The file goes to the public Pictures directory and is named from the current
                // time in milliseconds, so each save gets a new file name.
                val req =
                    android.app.DownloadManager.Request(android.net.Uri.parse(url))
                        .setTitle("MKF Post Image")
                        .setDescription("Saving to Downloads…")
                        .setNotificationVisibility(
                            android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        )
                        .setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_PICTURES,
                            "MKF_${System.currentTimeMillis()}.jpg"
                        )
                        .setAllowedOverMetered(true)
                        .setAllowedOverRoaming(true)
                (ctx.getSystemService(Context.DOWNLOAD_SERVICE) as android.app.DownloadManager)
                    .enqueue(req)
                Toast.makeText(ctx, "Saving to Gallery…", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(
                    ctx, "Download failed: ${e.message}", Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Inflates without attaching to the parent, since RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder =
        PostViewHolder(
            ItemPostBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    /**
     * All row state comes from the posts list and the adapter's shared sets, so rebinding a
     * position always redraws it from them.
     */
    override fun onBindViewHolder(holder: PostViewHolder, position: Int) =
        holder.bind(posts[position])

    override fun getItemCount() = posts.size
}
