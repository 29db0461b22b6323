/*
 * Shows a live, filtered feed of posts from the Realtime Database "posts" node and turns each card
 * action raised by PostAdapter into a database write or a new screen. onViewCreated opens the
 * database references, builds the adapter, wires the search box and tag chips, and then starts two
 * listeners. The first reloads all posts ordered by timestamp. The second tracks the current
 * user's saved post ids. Each posts snapshot refills postsList newest first, and filterPosts
 * derives filteredPostsList from it together with searchQuery and selectedTag; the adapter shows
 * that filtered list, and focus lookups index into it. Likes, views, poll votes and report counts
 * change through transactions on a post's node, while saves, deletes and reports are plain writes.
 * onDestroyView detaches both listeners and clears the binding, which the async callbacks check
 * before touching views.
 */
package com.renlerix.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.Query
import com.google.firebase.database.Transaction
import com.google.firebase.database.ValueEventListener
import com.google.firebase.auth.FirebaseAuth
import com.renlerix.R
import com.renlerix.databinding.FragmentFeedBinding
import com.renlerix.model.Post
import com.renlerix.model.Report
import com.renlerix.ui.adapter.PostAdapter
import com.renlerix.utils.AdminConfig
import com.renlerix.utils.NotificationHelper

class FeedFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView; reading binding outside that window throws,
     * so listener callbacks test _binding for null first.
     */
    private var _binding: FragmentFeedBinding? = null
    private val binding get() = _binding!!

    private lateinit var db: DatabaseReference
    /**
     * Every post from the latest snapshot, newest first, including hidden ones; filtering never
     * removes anything from it.
     */
    private val postsList = mutableListOf<Post>()
    /**
     * The list last submitted to the adapter, so its indexes match adapter positions; focus
     * lookups search this list and not postsList for that reason.
     */
    private var filteredPostsList: List<Post> = mutableListOf()
    private lateinit var adapter: PostAdapter

    private var searchQuery = ""
    /**
     * Compared against post.category in filterPosts. The starting value turns tag filtering off,
     * and the chip listener falls back to it for any chip id it does not map.
     */
    private var selectedTag = "সবগুলো" // শুরুতে "সবগুলো" সেট করা

    /**
     * Kept as a pair so that exactly this query and listener can be detached on refresh and in
     * onDestroyView.
     */
    private var postsQuery: Query? = null
    private var postsListener: ValueEventListener? = null

    /**
     * A requested scroll target and whether to open its comments. Either setFocusPost uses them at
     * once, or the next posts snapshot does; both are reset after the delayed scroll runs.
     */
    private var focusPostId: String? = null
    private var pendingOpenComments = false

    /**
     * Assigned in onViewCreated before setupRecyclerView, which reads the current uid from it
     * while building the adapter.
     */
    lateinit var auth: FirebaseAuth

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFeedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // keepSynced keeps this node cached on the device, so the feed listener can be answered
        // from the local copy.
        db = FirebaseDatabase.getInstance().getReference("posts")
        db.keepSynced(true)
        auth = FirebaseAuth.getInstance()

        // Load Saved Posts Reference
        val currentUserUid = auth.currentUser?.uid ?: ""
        // Scoped to the uid at view creation. Both listenToSavedPosts and toggleSave need it
        // assigned before they run.
        savedPostsRef = FirebaseDatabase.getInstance().getReference("saved_posts").child(currentUserUid)
        savedPostsRef.keepSynced(true)

        // Must run before loadPosts, because filterPosts submits to the lateinit adapter created
        // here.
        setupRecyclerView()
        setupSearchAndFilters()

        binding.fabCreatePost.setOnClickListener {
            startActivity(Intent(requireContext(), CreatePostActivity::class.java))
        }

        binding.swipeRefresh.setOnRefreshListener {
            // Pull-to-refresh swaps in a fresh listener through loadPosts; the spinner is cleared
            // when that listener answers.
            loadPosts()
        }

        loadPosts()
        listenToSavedPosts()
    }

    /**
     * The uid and admin flag are read once here and passed to the adapter; the callbacks below
     * turn adapter events into database work or screen changes.
     */
    private fun setupRecyclerView() {
        val currentUid = auth.currentUser?.uid ?: ""
        val isAdminUser = AdminConfig.isAdmin(currentUid)

        adapter = PostAdapter(
            currentUserId = currentUid,
            isAdmin = isAdminUser,
            onLikeClicked = { postState ->
                toggleLike(postState.post, postState.isLiked)
            },
            onCommentClicked = { post ->
                val intent = Intent(requireContext(), CommentsActivity::class.java)
                intent.putExtra("POST_ID", post.postId)
                intent.putExtra("POST_OWNER_ID", post.userId)
                startActivity(intent)
            },
            onEditClicked = { post ->
                val intent = Intent(requireContext(), CreatePostActivity::class.java)
                intent.putExtra("isEdit", true)
                intent.putExtra("postId", post.postId)
                intent.putExtra("description", post.description)
                intent.putExtra("imgUrl", post.imageUrl)   // imgUrl
                intent.putStringArrayListExtra("imageUrls", ArrayList(post.imageUrls.orEmpty()))
                startActivity(intent)
            },

            onDeleteClicked = { post ->
                val currentUid = auth.currentUser?.uid ?: ""
                // এডমিন চেক টা এখানেই সরাসরি নিশ্চিত করুন
                val isAdmin = AdminConfig.isAdmin(currentUid)
                val isOwner = (currentUid == post.userId)

                if (isOwner || isAdmin) {
                    // Ownership and admin status are checked again at click time against the
                    // currently signed-in user, not against the values given to the adapter when
                    // it was built.
                    showDeleteConfirmDialog(post)
                } else {
                    Toast.makeText(
                        requireContext(),
                        "Permission denied: You cannot delete this post.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            },

            onShareClicked = { post -> sharePost(post) },
            onViewed = { post -> markPostAsViewed(post) },
            onLikesListClicked = { post ->
                // লাইক করা ইউজারদের UID লিস্ট দিয়ে বট-শীট খোলা
                val likeUids = post.likedBy?.keys?.toList() ?: emptyList()
                if (likeUids.isNotEmpty()) {
                    // The keys of likedBy are used as user ids, and the sheet is only opened when
                    // at least one exists.
                    val bottomSheet = LikesBottomSheet(likeUids)
                    bottomSheet.show(childFragmentManager, "LikesBottomSheet")
                } else {
                    Toast.makeText(context, "No likes yet", Toast.LENGTH_SHORT).show()
                }
            },
            onProfileClicked = { selectedUid ->
                if (selectedUid == "admin_official") {
                    // This one id gets a toast in place of opening ProfileActivity.
                    Toast.makeText(context, "Foundation Official Account", Toast.LENGTH_SHORT).show()
                } else {
                    val intent = Intent(context, ProfileActivity::class.java)
                    intent.putExtra("USER_ID", selectedUid)
                    startActivity(intent)
                }
            },
            onVoteClicked = { post, optionIndex ->
                handlePollVote(post, optionIndex)
            },
            onReportClicked = { post ->
                showReportDialog(post)
            },
            onSaveClicked = { post, shouldSave ->
                toggleSave(post, shouldSave)
            },
            onProfileLongClicked = { userId ->
                val bottomSheet = ProfileHoverBottomSheet.newInstance(userId)
                bottomSheet.show(childFragmentManager, "ProfileHoverBottomSheet")
            }
        )

        // A vertical linear list.
        binding.rvFeed.layoutManager = LinearLayoutManager(requireContext())
        binding.rvFeed.adapter = adapter
    }

    private fun loadPosts() {
        // May be called after the view is gone, for example from a late refresh; without a binding
        // there is nothing to update.
        if (_binding == null) return
        binding.swipeRefresh.isRefreshing = true

        // A refresh replaces the earlier listener rather than adding another beside it.
        postsListener?.let { listener -> postsQuery?.removeEventListener(listener) }
        // orderByChild returns children in ascending timestamp order, so reversing below makes the
        // newest first. For example, timestamps 100, 200 and 300 become 300, 200, 100.
        postsQuery = db.orderByChild("timestamp")
        postsListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (_binding == null) return
                // Each snapshot carries the whole node, so the list is rebuilt rather than
                // appended to. Children that map to null are skipped.
                postsList.clear()
                for (data in snapshot.children) {
                    val post = data.getValue(Post::class.java)
                    if (post != null) postsList.add(post)
                }
                postsList.reverse()

                // Filtering happens before the focus lookup, so the index found below belongs to
                // the list the adapter was just given.
                filterPosts()
                binding.rvFeed.scheduleLayoutAnimation()
                binding.swipeRefresh.isRefreshing = false

                // Handle deep link or focus post
                focusPostId?.let { targetPostId ->
                    val targetIndex = filteredPostsList.indexOfFirst { it.postId == targetPostId }
                    // If the target is hidden, filtered out by search or tag, or not loaded yet,
                    // the index is -1. The flags then stay set, and a later snapshot can still act
                    // on them.
                    if (targetIndex != -1) {
                        // Waits 500 ms before jumping, then clears both flags so later snapshots
                        // neither scroll again nor reopen comments.
                        binding.rvFeed.postDelayed({
                            binding.rvFeed.scrollToPosition(targetIndex)
                            if (pendingOpenComments) {
                                val targetPost = filteredPostsList[targetIndex]
                                val intent = Intent(requireContext(), CommentsActivity::class.java)
                                intent.putExtra("POST_ID", targetPost.postId)
                                intent.putExtra("POST_OWNER_ID", targetPost.userId)
                                startActivity(intent)
                            }
                            focusPostId = null
                            pendingOpenComments = false
                        }, 500)
                    }
                }
            }

            override fun onCancelled(error: DatabaseError) {
                if (_binding == null) return
                binding.swipeRefresh.isRefreshing = false
                // Permission-denied errors only stop the spinner; any other error also shows its
                // message.
                if (error.code != DatabaseError.PERMISSION_DENIED) {
                    context?.let {
                        Toast.makeText(it, "Failed to load: ${error.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        // The listener stays attached and fires again on every later change under posts, not just
        // once.
        postsQuery?.addValueEventListener(postsListener!!)
    }

    /**
     * A public entry point for focusing a post. When posts are already loaded it acts now with a
     * smooth scroll after 300 ms. Otherwise it only stores the request, and onDataChange in
     * loadPosts carries it out once data arrives.
     */
    fun setFocusPost(postId: String, openComments: Boolean = false) {
        this.focusPostId = postId
        this.pendingOpenComments = openComments
        // Reads binding, so it needs the view to exist once postsList has been filled.
        if (postsList.isNotEmpty()) {
            val index = filteredPostsList.indexOfFirst { it.postId == postId }
            if (index != -1) {
                binding.rvFeed.postDelayed({
                    binding.rvFeed.smoothScrollToPosition(index)
                    if (pendingOpenComments) {
                        val targetPost = filteredPostsList[index]
                        val intent = Intent(requireContext(), CommentsActivity::class.java)
                        intent.putExtra("POST_ID", targetPost.postId)
                        intent.putExtra("POST_OWNER_ID", targetPost.userId)
                        startActivity(intent)
                    }
                    focusPostId = null
                    pendingOpenComments = false
                }, 300)
            }
        }
    }

    /**
     * Counts a view at most once per uid. For example, viewsCount 4 with viewedBy {a} becomes 5
     * with {a, b} when b views it. If a views again, the transaction aborts and nothing is
     * written. When the node reads as null, the data is returned unchanged.
     */
    private fun markPostAsViewed(post: Post) {
        val uid = auth.currentUser?.uid ?: return
        val postRef = db.child(post.postId)

        postRef.runTransaction(object : Transaction.Handler {
            override fun doTransaction(mutableData: MutableData): Transaction.Result {
                val currentPost = mutableData.getValue(Post::class.java) ?: return Transaction.success(mutableData)
                val viewsMap = currentPost.viewedBy?.toMutableMap() ?: mutableMapOf()

                if (!viewsMap.containsKey(uid)) {
                    val newViewsCount = currentPost.viewsCount + 1
                    viewsMap[uid] = true
                    mutableData.value = currentPost.copy(viewsCount = newViewsCount, viewedBy = viewsMap)
                    return Transaction.success(mutableData)
                }
                return Transaction.abort()
            }
            override fun onComplete(error: DatabaseError?, committed: Boolean, snapshot: DataSnapshot?) {
            }
        })
    }

    /**
     * shouldLike is the adapter's isLiked value. The count moves only when the uid's presence in
     * likedBy changes. For example, likesCount 2 with {a, b} becomes 1 with {b} when a unlikes,
     * but stays 2 if b asks to like again.
     */
    private fun toggleLike(post: Post, shouldLike: Boolean) {
        val uid = auth.currentUser?.uid ?: return
        val postRef = db.child(post.postId)

        postRef.runTransaction(object : Transaction.Handler {
            override fun doTransaction(mutableData: MutableData): Transaction.Result {
                val currentPost = mutableData.getValue(Post::class.java) ?: return Transaction.success(mutableData)
                val likedByMap = currentPost.likedBy?.toMutableMap() ?: mutableMapOf()
                var currentLikes = currentPost.likesCount

                if (shouldLike) {
                    if (!likedByMap.containsKey(uid)) {
                        currentLikes++
                        likedByMap[uid] = true
                    }
                } else {
                    if (likedByMap.containsKey(uid)) {
                        currentLikes--
                        likedByMap.remove(uid)
                    }
                }

                mutableData.value = currentPost.copy(likesCount = currentLikes, likedBy = likedByMap)
                return Transaction.success(mutableData)
            }

            override fun onComplete(error: DatabaseError?, committed: Boolean, snapshot: DataSnapshot?) {
                if (error != null) {
                    Toast.makeText(requireContext(), "Error: ${error.message}", Toast.LENGTH_SHORT).show()
                    return
                }
                // A notification is sent only when the write committed and the request was a like.
                // If the user has no display name, a fixed fallback name is used.
                if (committed && shouldLike) {
                    val currentUser = auth.currentUser ?: return
                    val fromName = currentUser.displayName ?: "একজন স্বেচ্ছাসেবী"
                    NotificationHelper.sendLikeNotification(fromName, currentUser.uid, post.userId, post.postId)
                }
            }
        })
    }

    /**
     * Shares plain text containing the description, an app deep link and a web link built from the
     * post id, through the system chooser.
     */
    private fun sharePost(post: Post) {
        val deepLink = "mkf://post/${post.postId}"
        val webLink = "https://helping-hands.example/post/${post.postId}"
        val sendText = "Check this post on Helping Hands Network app:\n\n" +
                "${post.description}\n\n" +
                "Open App: $deepLink\n" +
                "Website: $webLink"

        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, sendText)
            putExtra(Intent.EXTRA_SUBJECT, "Shared from Helping Hands Network")
            type = "text/plain"
        }
        startActivity(Intent.createChooser(sendIntent, "Share post via"))
    }

    private fun setupSearchAndFilters() {
        // Both submitting and every keystroke store the query and refilter at once.
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                searchQuery = query ?: ""
                filterPosts()
                return true
            }
            override fun onQueryTextChange(newText: String?): Boolean {
                searchQuery = newText ?: ""
                filterPosts()
                return true
            }
        })

        // Each chip maps to a category string that must equal post.category exactly for
        // filterPosts to match it.
        binding.chipGroupTags.setOnCheckedChangeListener { _, checkedId ->
            selectedTag = when (checkedId) {
                R.id.chipGeneral -> "সাধারণ"
                R.id.chipBlood -> "রক্তদান"
                R.id.chipEducation -> "শিক্ষা"
                R.id.chipFood -> "খাদ্য সহায়তা"
                R.id.chipHealth -> "চিকিৎসা"
                R.id.chipDisaster -> "দুর্যোগ ত্রাণ"
                R.id.chipOthers -> "অন্যান্য"
                else -> "সবগুলো" // ডিফল্ট চিপ চালু
            }
            filterPosts()
        }
    }

    /**
     * Rebuilds the visible list from the full postsList. A post passes when its description or
     * userName contains the query (case ignored), when its category equals selectedTag unless the
     * default tag is selected, and when it is not hidden. A post with a null category never
     * matches a specific chip tag.
     */
    private fun filterPosts() {
        val filtered = mutableListOf<Post>()

        for (post in postsList) {
            val matchesSearch = post.description.contains(searchQuery, ignoreCase = true) ||
                    post.userName.contains(searchQuery, ignoreCase = true)

            // ট্যাগ "সবগুলো" (Default/Main Feed) ছাড়া অন্য কিছু হলে তবেই ট্যাগ ফিল্টার করবে
            val matchesTag = if (selectedTag == "সবগুলো") {
                true // ট্যাগ ফিল্টার না করে সব ট্যাগের পোস্ট দেখাবে
            } else {
                (post.category ?: "") == selectedTag
            }

            val matchesHiddenCheck = !post.isHidden // হাইড করা পোস্ট ফিল্টারে ঢুকবে না

            if (matchesSearch && matchesTag && matchesHiddenCheck) {
                filtered.add(post)
            }
        }

        // A new list object is handed to the adapter on each call.
        filteredPostsList = filtered.toMutableList()
        adapter.submitList(filteredPostsList)
    }

    /**
     * Allows one vote per uid: the transaction aborts if the uid is already in userVotes. When
     * pollVotes is null, counts start as zeros sized to pollOptions. For example, with 3 options
     * and a vote for index 1, the counts become [0, 1, 0] and userVotes records index 1. An index
     * at or past the end is still recorded in userVotes, but no count is raised.
     */
    private fun handlePollVote(post: Post, optionIndex: Int) {
        val uid = auth.currentUser?.uid ?: return
        val postRef = db.child(post.postId)

        postRef.runTransaction(object : Transaction.Handler {
            override fun doTransaction(mutableData: MutableData): Transaction.Result {
                val currentPost = mutableData.getValue(Post::class.java) ?: return Transaction.success(mutableData)
                val currentUserVotes = currentPost.userVotes?.toMutableMap() ?: mutableMapOf()

                // ১. যদি ইউজার আগেই ভোট দিয়ে থাকে, তবে ট্রানজ্যাকশন থামিয়ে দাও
                if (currentUserVotes.containsKey(uid)) return Transaction.abort()

                // ২. ইউজার ভোটিং রেজিস্টার করো
                currentUserVotes[uid] = optionIndex

                // ৩. নির্দিষ্ট অপশনের ভোট বাড়িয়ে দাও
                val currentVotes = currentPost.pollVotes?.toMutableList() ?: MutableList(currentPost.pollOptions?.size ?: 0) { 0 }
                if (optionIndex < currentVotes.size) {
                    currentVotes[optionIndex] = currentVotes[optionIndex] + 1
                }

                // ডাটাবেস আপডেট করো
                mutableData.value = currentPost.copy(pollVotes = currentVotes, userVotes = currentUserVotes)
                return Transaction.success(mutableData)
            }

            override fun onComplete(
                error: DatabaseError?,
                committed: Boolean,
                snapshot: DataSnapshot?
            ) {
                // An abort produces no error, so tapping again after voting shows nothing; only
                // real database errors show a toast.
                if (error != null) {
                    Toast.makeText(context, "Vote failed: ${error.message}", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Assigned in onViewCreated and detached through savedPostsListener in onDestroyView.
     */
    private lateinit var savedPostsRef: DatabaseReference
    private var savedPostsListener: ValueEventListener? = null

    /**
     * The keys under the user's saved_posts node are post ids. The whole set is passed to the
     * adapter on every change, so bookmark icons follow the database rather than the tap. Errors
     * are ignored.
     */
    private fun listenToSavedPosts() {
        savedPostsListener = savedPostsRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (_binding == null) return
                val savedIds = snapshot.children.mapNotNull { it.key }.toSet()
                adapter.setSavedPosts(savedIds)
            }
            override fun onCancelled(error: DatabaseError) {}
        })
    }

    /**
     * Saving stores postId with value true, and unsaving removes that key. The saved-posts
     * listener then pushes the new set to the adapter, and a toast shows only on success.
     */
    private fun toggleSave(post: Post, shouldSave: Boolean) {
        if (shouldSave) {
            savedPostsRef.child(post.postId).setValue(true)
                .addOnSuccessListener { Toast.makeText(context, "Post saved to bookmarks", Toast.LENGTH_SHORT).show() }
        } else {
            savedPostsRef.child(post.postId).removeValue()
                .addOnSuccessListener { Toast.makeText(context, "Removed from bookmarks", Toast.LENGTH_SHORT).show() }
        }
    }

    // Delete confirmation dialog (owner or admin)
    private fun showDeleteConfirmDialog(post: Post) {
        // Removing the node triggers the posts listener, which rebuilds the feed without the post.
        AlertDialog.Builder(requireContext())
            .setTitle("Delete Post")
            .setMessage("Are you sure you want to delete this post?")
            .setPositiveButton("Delete") { _, _ ->
                // Delete from the active DB ref
                db.child(post.postId).removeValue()
                    .addOnSuccessListener {
                        Toast.makeText(requireContext(), "Post deleted", Toast.LENGTH_SHORT).show()
                    }
                    .addOnFailureListener {
                        Toast.makeText(requireContext(), "Failed to delete", Toast.LENGTH_SHORT).show()
                    }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * The chosen label, emoji included, is stored as the report's reason.
     */
    private fun showReportDialog(post: Post) {
        val reasons = arrayOf(
            "🚫 Spam", "⚠️ Harassment",
            "🔞 Inappropriate", "🤥 Misinformation", "📝 Other"
        )
        AlertDialog.Builder(requireContext())
            .setTitle("Report Post")
            .setItems(reasons) { _, which ->
                val selectedReason = reasons[which]
                submitReport(post, selectedReason)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Writes the report first; only after that succeeds does it raise the post's reportCount in a
     * transaction. At 3 or more reports the post is marked hidden, which filterPosts excludes. For
     * example, reportCount 2 becomes 3 and the post disappears from every feed on the next
     * snapshot.
     */
    private fun submitReport(post: Post, reason: String) {
        val uid = auth.currentUser?.uid ?: return
        val reportRef = FirebaseDatabase.getInstance().getReference("reports").push()
        // push() creates a unique key on the client, and the same key is stored inside the report
        // as id.
        val reportId = reportRef.key ?: return

        val report = Report(
            id = reportId,
            postId = post.postId,
            reportedBy = uid,
            authorId = post.userId,
            reason = reason,
            timestamp = System.currentTimeMillis()
        )

        reportRef.setValue(report).addOnSuccessListener {
            // পোস্টে রিপোর্ট কাউন্ট বাড়ানো
            val postRef = FirebaseDatabase.getInstance().getReference("posts").child(post.postId)
            postRef.runTransaction(object : com.google.firebase.database.Transaction.Handler {
                override fun doTransaction(mutableData: com.google.firebase.database.MutableData): com.google.firebase.database.Transaction.Result {
                    val currentPost = mutableData.getValue(Post::class.java) ?: return com.google.firebase.database.Transaction.success(mutableData)
                    currentPost.reportCount += 1
                    if (currentPost.reportCount >= 3) {
                        currentPost.isHidden = true // ৩ বা ততোধিক রিপোর্ট হলে ফিড থেকে হাইড করে দেবে
                    }
                    // The whole Post read in this attempt is written back, with only reportCount
                    // and isHidden changed.
                    mutableData.value = currentPost
                    return com.google.firebase.database.Transaction.success(mutableData)
                }
                override fun onComplete(error: com.google.firebase.database.DatabaseError?, committed: Boolean, snapshot: com.google.firebase.database.DataSnapshot?) {
                    // The thank-you toast appears only if the count update committed, even though
                    // the report itself was already saved.
                    if(committed) {
                        Toast.makeText(requireContext(), "Report submitted. Thank you for keeping the community safe.", Toast.LENGTH_LONG).show()
                    }
                }
            })
        }.addOnFailureListener {
            Toast.makeText(requireContext(), "Failed to report: ${it.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Detaches both listeners so they stop firing after the view is gone; any callback still in
     * flight finds _binding null and returns.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Clean up db listeners
        postsListener?.let { listener ->
            postsQuery?.removeEventListener(listener)
        }
        savedPostsListener?.let { savedPostsRef.removeEventListener(it) }
        _binding = null
    }
}
