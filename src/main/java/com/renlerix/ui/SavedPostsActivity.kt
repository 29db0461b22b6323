/*
 * Shows the signed-in user's bookmarked posts live from the Firebase Realtime Database and handles
 * likes, views, poll votes, saves, reports and deletes on them. loadSavedPosts listens on
 * saved_posts/<uid>. Each time that id set changes, it drops every per-post listener and attaches
 * one per id on posts/<id>. Each post callback rebuilds savedPostsList newest-first and calls
 * updateUI. The adapter is built only after AdminConfig.checkIsAdmin answers, so data that arrives
 * earlier waits in savedPostsList and postListeners and is handed over then. Likes, views and
 * votes run as transactions on the whole post node, and onDestroy detaches the listeners.
 */
package com.renlerix.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.ServerValue
import com.google.firebase.database.Transaction
import com.google.firebase.database.ValueEventListener
import com.renlerix.databinding.ActivitySavedPostsBinding
import com.renlerix.model.Post
import com.renlerix.ui.adapter.PostAdapter
import com.renlerix.utils.AdminConfig
import com.renlerix.utils.LocaleHelper

class SavedPostsActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySavedPostsBinding
    private lateinit var auth: FirebaseAuth
    private lateinit var db: DatabaseReference
    /**
     * Null until the admin-check callback in setupRecyclerView runs, and every use goes through
     * ?., so updates before then only change the backing fields.
     */
    private var adapter: PostAdapter? = null

    /**
     * Rebuilt wholesale by each post listener and kept newest first; the adapter always gets a
     * copy, never this list itself.
     */
    private val savedPostsList = mutableListOf<Post>()

    /**
     * Kept so that a refresh or onDestroy can detach the listener on saved_posts/<uid> before
     * another is added.
     */
    private var savedIdsListener: ValueEventListener? = null
    /**
     * Maps a post id to its listener on posts/<id>; its keys also serve as the current saved-id
     * set that the adapter picks up once it exists.
     */
    private val postListeners = mutableMapOf<String, ValueEventListener>()

    override fun attachBaseContext(newBase: Context) { super.attachBaseContext(LocaleHelper.onAttach(newBase)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySavedPostsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        auth = FirebaseAuth.getInstance()
        db = FirebaseDatabase.getInstance().reference

        setupToolbar()
        setupRecyclerView()
        // A refresh reruns the full load, which detaches every existing listener first, so
        // repeated pulls don't stack duplicate listeners.
        binding.swipeRefresh.setOnRefreshListener { loadSavedPosts() }
        loadSavedPosts()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun setupRecyclerView() {
        val currentUserId = auth.currentUser?.uid ?: ""
        // The adapter and all its callbacks are created inside this callback, so the list can
        // appear no earlier than the admin check answers.
        AdminConfig.checkIsAdmin(currentUserId) { isAdmin ->
            adapter = PostAdapter(
                currentUserId,
                isAdmin,
                { state -> toggleLike(state.post, state.isLiked) },
                { post: Post ->
                    val intent = Intent(this, CommentsActivity::class.java)
                    intent.putExtra("POST_ID", post.postId)
                    intent.putExtra("POST_OWNER_ID", post.userId)
                    startActivity(intent)
                },
                { post: Post ->
                    val intent = Intent(this, CreatePostActivity::class.java)
                    intent.putExtra("isEdit", true)
                    intent.putExtra("postId", post.postId)
                    intent.putExtra("description", post.description)
                    intent.putExtra("imgUrl", post.imageUrl)
                    intent.putStringArrayListExtra("imageUrls", ArrayList(post.imageUrls.orEmpty()))
                    startActivity(intent)
                },
                { post ->
                    val myUid = auth.currentUser?.uid ?: ""
                    // Deleting is offered only to the post's author or an admin; for anyone else
                    // the tap does nothing.
                    val canDelete = myUid == post.userId || AdminConfig.isAdmin(myUid)
                    if (canDelete) showDeleteConfirmDialog(post)
                },
                { post -> sharePost(post) },
                { post -> markPostAsViewed(post) },
                { post ->
                    val uids = post.likedBy?.keys?.toList() ?: emptyList()
                    // The likedBy keys are user ids, and the sheet opens only when at least one
                    // user has liked the post.
                    if (uids.isNotEmpty()) {
                        val bottomSheet = LikesBottomSheet(uids)
                        bottomSheet.show(supportFragmentManager, "LikesBottomSheet")
                    }
                },
                { targetId ->
                    val intent = Intent(this, ProfileActivity::class.java)
                    intent.putExtra("USER_ID", targetId)
                    startActivity(intent)
                },
                { post, index -> handlePollVote(post, index) },
                { post -> showReportDialog(post) },
                { post, isSaved -> toggleSave(post, isSaved) },
                { targetId ->
                    val bottomSheet = ProfileHoverBottomSheet.newInstance(targetId)
                    bottomSheet.show(supportFragmentManager, "ProfileHoverBottomSheet")
                }
            )
            binding.rvSavedPosts.layoutManager = LinearLayoutManager(this)
            binding.rvSavedPosts.adapter = adapter
            // Saved ids and posts that arrived before the admin check are handed over now.
            adapter?.setSavedPosts(postListeners.keys.toSet())
            adapter?.submitList(savedPostsList.toList())
        }
    }

    private fun loadSavedPosts() {
        // With no signed-in user the method returns before touching the progress bar or any
        // listener.
        val uid = auth.currentUser?.uid ?: return
        binding.progressBar.visibility = android.view.View.VISIBLE

        // Everything from a previous load is detached and cleared before the new listener goes on,
        // so stale callbacks can't refill the list.
        savedIdsListener?.let { db.child("saved_posts").child(uid).removeEventListener(it) }
        postListeners.forEach { (id, listener) -> db.child("posts").child(id).removeEventListener(listener) }
        postListeners.clear()
        savedPostsList.clear()

        savedIdsListener = db.child("saved_posts").child(uid).addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Only the child keys are read and their stored values are ignored, so any child
                // under saved_posts/<uid> counts as a saved post.
                val savedIds = snapshot.children.mapNotNull { it.key }.toSet()
                // Each change to the id set rebuilds the per-post listeners from scratch. For
                // example, saving a third post while two are shown detaches two listeners and
                // attaches three.
                postListeners.forEach { (id, listener) -> db.child("posts").child(id).removeEventListener(listener) }
                postListeners.clear()
                // With no saved ids, no post listener will fire, so this branch must clear the
                // list and show the empty state itself.
                if (savedIds.isEmpty()) {
                    binding.progressBar.visibility = android.view.View.GONE
                    binding.swipeRefresh.isRefreshing = false
                    savedPostsList.clear()
                    updateUI()
                    return
                }

                // The adapter is null until the admin check returns; it then takes the saved ids
                // from postListeners' keys and the list from savedPostsList.
                adapter?.setSavedPosts(savedIds)

                // Local to this one id-set snapshot and shared only by its post listeners. A later
                // snapshot starts a fresh map, so posts whose ids were removed drop out once the
                // new listeners report.
                val fetchedPosts = mutableMapOf<String, Post>()

                savedIds.forEach { postId ->
                    val listener = db.child("posts").child(postId).addValueEventListener(object : ValueEventListener {
                        // Fires once on attach and again on every change to that post, so edits,
                        // likes and votes show up live.
                        override fun onDataChange(postSnap: DataSnapshot) {
                            val post = postSnap.getValue(Post::class.java)
                            if (post != null) {
                                fetchedPosts[postId] = post
                            } else {
                                // Deleted post
                                db.child("saved_posts").child(uid).child(postId).removeValue()
                                fetchedPosts.remove(postId)
                            }
                            savedPostsList.clear()
                            // For example, timestamps 100, 300 and 200 display as 300, 200, 100.
                            // The list grows as each post arrives, so the first renders may show
                            // only some of the saved posts.
                            savedPostsList.addAll(fetchedPosts.values.sortedByDescending { it.timestamp })
                            updateUI()
                        }
                        override fun onCancelled(error: DatabaseError) {}
                    })
                    postListeners[postId] = listener
                }

                // Immediately hide progress bar once structure is resolved (actual data will come async)
                binding.progressBar.visibility = android.view.View.GONE
                binding.swipeRefresh.isRefreshing = false
            }

            override fun onCancelled(error: DatabaseError) {
                binding.progressBar.visibility = android.view.View.GONE
                binding.swipeRefresh.isRefreshing = false
            }
        })
    }

    private fun updateUI() {
        // In the empty case the adapter is not handed a new list; only the visibility switches.
        if (savedPostsList.isEmpty()) {
            binding.layoutEmpty.visibility = android.view.View.VISIBLE
            binding.rvSavedPosts.visibility = android.view.View.GONE
        } else {
            binding.layoutEmpty.visibility = android.view.View.GONE
            binding.rvSavedPosts.visibility = android.view.View.VISIBLE
            adapter?.submitList(savedPostsList.toList())
        }
    }

    /**
     * isSaved is the requested new state: true writes true at saved_posts/<uid>/<postId>, and
     * false deletes that child. Either write retriggers the outer listener, so unsaving removes
     * the post from this screen.
     */
    private fun toggleSave(post: Post, isSaved: Boolean) {
        val uid = auth.currentUser?.uid ?: return
        if (isSaved) {
            db.child("saved_posts").child(uid).child(post.postId).setValue(true)
        } else {
            db.child("saved_posts").child(uid).child(post.postId).removeValue().addOnSuccessListener {
                Toast.makeText(this, "Removed from bookmarks", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun toggleLike(post: Post, addLike: Boolean) {
        val userId = auth.currentUser?.uid ?: return
        // The transaction reads and rewrites the whole post, so likes from several users at once
        // are retried rather than lost.
        db.child("posts").child(post.postId).runTransaction(object : Transaction.Handler {
            override fun doTransaction(mutableData: MutableData): Transaction.Result {
                // When the post isn't available locally, the null data is committed unchanged.
                val currentPost = mutableData.getValue(Post::class.java) ?: return Transaction.success(mutableData)
                val likedBy = (currentPost.likedBy ?: emptyMap()).toMutableMap()
                var count = currentPost.likesCount
                // The count moves only when membership changes. For example, with likesCount 5 and
                // the user already in likedBy, a repeated like leaves it at 5.
                if (addLike) { if (!likedBy.containsKey(userId)) { count++; likedBy[userId] = true } }
                else { if (likedBy.containsKey(userId)) { count--; likedBy.remove(userId) } }
                mutableData.value = currentPost.copy(likesCount = count, likedBy = likedBy)
                return Transaction.success(mutableData)
            }
            override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {}
        })
    }

    private fun markPostAsViewed(post: Post) {
        val userId = auth.currentUser?.uid ?: return
        db.child("posts").child(post.postId).runTransaction(object : Transaction.Handler {
            override fun doTransaction(mutableData: MutableData): Transaction.Result {
                val currentPost = mutableData.getValue(Post::class.java) ?: return Transaction.success(mutableData)
                val viewedBy = (currentPost.viewedBy ?: emptyMap()).toMutableMap()
                // Each user is counted once; a second view aborts the transaction, so nothing is
                // written.
                if (!viewedBy.containsKey(userId)) {
                    val newCount = currentPost.viewsCount + 1
                    viewedBy[userId] = true
                    mutableData.value = currentPost.copy(viewsCount = newCount, viewedBy = viewedBy)
                    return Transaction.success(mutableData)
                }
                return Transaction.abort()
            }
            override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {}
        })
    }

    private fun sharePost(post: Post) {
        val shareText = "Check this post on Brightpath Trust:\n\n${post.description}"
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, shareText)
        startActivity(Intent.createChooser(intent, "Share via"))
    }

    private fun handlePollVote(post: Post, index: Int) {
        val userId = auth.currentUser?.uid ?: return
        db.child("posts").child(post.postId).runTransaction(object : Transaction.Handler {
            override fun doTransaction(currentData: MutableData): Transaction.Result {
                val currentPost = currentData.getValue(Post::class.java) ?: return Transaction.success(currentData)
                // A user votes only once; an existing entry in userVotes aborts with no write.
                if (currentPost.userVotes?.containsKey(userId) == true) return Transaction.abort()
                val votesByUser = (currentPost.userVotes ?: emptyMap()).toMutableMap()
                votesByUser[userId] = index
                // Without stored tallies it starts with zeros sized to pollOptions. For example, 3
                // options and index 1 give [0, 1, 0].
                val updatedVotes = (currentPost.pollVotes ?: List(currentPost.pollOptions?.size ?: 0) { 0 }).toMutableList()
                // An index beyond the tallies still records the user's vote but leaves every count
                // unchanged.
                if (index < updatedVotes.size) updatedVotes[index]++
                currentData.value = currentPost.copy(pollVotes = updatedVotes, userVotes = votesByUser)
                return Transaction.success(currentData)
            }
            override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {}
        })
    }

    private fun showDeleteConfirmDialog(post: Post) {
        AlertDialog.Builder(this).setTitle("Delete Post").setMessage("Are you sure?")
            .setPositiveButton("Delete") { _, _ -> db.child("posts").child(post.postId).removeValue() }
            .setNegativeButton("Cancel", null).show()
    }

    private fun showReportDialog(post: Post) {
        val reasons = arrayOf("Spam", "Harassment", "Inappropriate", "Other")
        AlertDialog.Builder(this).setTitle("Report Post")
            .setItems(reasons) { _, which -> submitReport(post, reasons[which]) }.show()
    }

    private fun submitReport(post: Post, reason: String) {
        // push() makes a new unique child key, and ServerValue.TIMESTAMP is filled in with the
        // server's time when the write lands.
        val ref = db.child("reports").push()
        ref.setValue(mapOf("postId" to post.postId, "reportedBy" to auth.currentUser?.uid, "reason" to reason, "timestamp" to ServerValue.TIMESTAMP))
            .addOnSuccessListener { Toast.makeText(this, "Reported", Toast.LENGTH_SHORT).show() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Signed out elsewhere, the saved-ids path is unknown, but the per-post listeners still go.
        val uid = auth.currentUser?.uid
        if (uid != null) savedIdsListener?.let { db.child("saved_posts").child(uid).removeEventListener(it) }
        postListeners.forEach { (id, listener) -> db.child("posts").child(id).removeEventListener(listener) }
    }
}
