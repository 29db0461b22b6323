/*
 * Shows one post's comment thread from Firebase Realtime Database and lets the signed-in user
 * post, reply to, edit and delete comments. Comments live under posts/<postId>/comments, and
 * replies live under each comment's replies child. onCreate reads the post id and owner id from
 * the intent, builds the adapter, then attaches a live listener that flattens comments and replies
 * into one list for the adapter. Writes go straight to the database, and the listener redraws the
 * list afterward. Posting and deleting also adjust the post's commentsCount in a transaction, and
 * the reply target picked in the adapter is held in two fields until a post succeeds or is
 * cancelled.
 */
package com.renlerix.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import com.google.firebase.database.ValueEventListener
import com.renlerix.R
import com.renlerix.databinding.ActivityCommentsBinding
import com.renlerix.model.Comment
import com.renlerix.model.CommentUIItem
import com.renlerix.model.Post
import com.renlerix.ui.adapter.CommentAdapter
import com.renlerix.utils.AdminConfig
import com.renlerix.utils.NotificationHelper

class CommentsActivity : AppCompatActivity() {

    lateinit var binding: ActivityCommentsBinding
    private val auth = FirebaseAuth.getInstance()
    private val db = FirebaseDatabase.getInstance().reference

    private lateinit var adapter: CommentAdapter
    private lateinit var commentsRef: DatabaseReference
    private var commentsListener: ValueEventListener? = null
    /**
     * Passed to the adapter once and refilled in place by onDataChange, so the adapter always
     * reads the current contents after notifyDataSetChanged.
     */
    private val commentsList = ArrayList<CommentUIItem>()

    /**
     * Both come from the intent. When postId is empty, onCreate finishes before any listener or
     * database path is set up.
     */
    var postId: String = ""
    var postOwnerId: String = ""
    
    /**
     * A non-null replyingToCommentId turns the next postComment into a reply. Both fields are
     * cleared by the cancel button or after a successful post.
     */
    var replyingToCommentId: String? = null
    var replyingToUserId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCommentsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbarComments)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.toolbarComments.setNavigationOnClickListener {
            finish()
        }

        postId = intent.getStringExtra("POST_ID") ?: ""
        postOwnerId = intent.getStringExtra("POST_OWNER_ID") ?: ""
        // The return is needed because finish() does not stop the rest of onCreate from running.
        if (postId.isEmpty()) {
            Toast.makeText(this, "Post not found", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        setupRecyclerView()
        loadCurrentUser()
        loadComments()

        binding.btnCancelReply.setOnClickListener {
            replyingToCommentId = null
            replyingToUserId = null
            binding.layoutReplyingContext.visibility = View.GONE
        }

        binding.btnSendComment.setOnClickListener {
            postComment()
        }
    }

    private fun setupRecyclerView() {
        // An empty uid is used when no one is signed in. The adapter receives it along with the
        // admin flag.
        val currentUid = auth.currentUser?.uid ?: ""
        val isAdmin = AdminConfig.isAdmin(currentUid)
        
        adapter = CommentAdapter(
            commentsList,
            currentUid,
            isAdmin,
            onProfileClicked = { userId ->
                if (userId == "admin_official") {
                    // The "admin_official" id shows a toast instead of opening a profile screen.
                    Toast.makeText(this, "Foundation Official Account", Toast.LENGTH_SHORT).show()
                } else {
                    val intent = Intent(this, ProfileActivity::class.java)
                    intent.putExtra("USER_ID", userId)
                    startActivity(intent)
                }
            },
            onReplyClicked = { commentId, userName, userId ->
                replyingToCommentId = commentId
                replyingToUserId = userId
                binding.layoutReplyingContext.visibility = View.VISIBLE
                binding.txtReplyingTo.text = "Replying to $userName"
                binding.etComment.requestFocus()
                // Show keyboard
                val imm = getSystemService(INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                imm.showSoftInput(binding.etComment, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
            },
            onOptionsClicked = { view, item ->
                showCommentOptions(view, item)
            }
        )
        binding.rvComments.layoutManager = LinearLayoutManager(this)
        binding.rvComments.adapter = adapter
    }

    private fun showCommentOptions(view: View, item: CommentUIItem) {
        val popup = PopupMenu(this, view)
        val currentUid = auth.currentUser?.uid ?: ""
        // Edit is offered only to the comment's author, while Delete is added to the menu whatever
        // the ownership.
        val isOwner = item.comment.userId == currentUid

        if (isOwner) {
            popup.menu.add("Edit")
        }
        popup.menu.add("Delete")

        popup.setOnMenuItemClickListener { menuItem ->
            when (menuItem.title) {
                "Edit" -> editComment(item)
                "Delete" -> confirmDeleteComment(item)
            }
            true
        }
        popup.show()
    }

    private fun editComment(item: CommentUIItem) {
        val editText = EditText(this).apply {
            setText(item.comment.commentText)
            setPadding(40, 40, 40, 40)
        }

        AlertDialog.Builder(this)
            .setTitle("Edit Comment")
            .setView(editText)
            .setPositiveButton("Save") { _, _ ->
                val newText = editText.text.toString().trim()
                // A blank edit is dropped without any message.
                if (newText.isNotEmpty()) {
                    updateCommentInFirebase(item, newText)
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun updateCommentInFirebase(item: CommentUIItem, newText: String) {
        // Replies are stored under their parent's replies node, so a reply item needs
        // parentCommentId. loadComments sets it for every reply it builds.
        val ref = if (item.isReply) {
            db.child("posts").child(postId).child("comments").child(item.parentCommentId!!).child("replies").child(item.comment.id)
        } else {
            db.child("posts").child(postId).child("comments").child(item.comment.id)
        }

        // Only the text field is overwritten, and the live listener then redraws the list.
        ref.child("commentText").setValue(newText).addOnSuccessListener {
            Toast.makeText(this, "Comment updated", Toast.LENGTH_SHORT).show()
        }
    }

    private fun confirmDeleteComment(item: CommentUIItem) {
        AlertDialog.Builder(this)
            .setTitle("Delete Comment")
            .setMessage("Are you sure you want to delete this comment?")
            .setPositiveButton("Delete") { _, _ ->
                deleteCommentFromFirebase(item)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun deleteCommentFromFirebase(item: CommentUIItem) {
        val ref = if (item.isReply) {
            db.child("posts").child(postId).child("comments").child(item.parentCommentId!!).child("replies").child(item.comment.id)
        } else {
            db.child("posts").child(postId).child("comments").child(item.comment.id)
        }

        // The count is decremented only after the removal succeeds. Removing a top-level comment
        // also removes its nested replies, so 1 plus the reply count is subtracted: a comment with
        // 3 replies on a post counting 10 leaves 6. The result is clamped at 0.
        ref.removeValue().addOnSuccessListener {
            // Decrement comment count
            db.child("posts").child(postId).runTransaction(object : Transaction.Handler {
                override fun doTransaction(currentData: MutableData): Transaction.Result {
                    // When the post can't be read as a Post, the data is returned unchanged, so
                    // nothing new is written.
                    val currentPost = currentData.getValue(Post::class.java) ?: return Transaction.success(currentData)
                    currentPost.commentsCount = maxOf(0, currentPost.commentsCount - 1 - (item.comment.replies?.size ?: 0))
                    currentData.value = currentPost
                    return Transaction.success(currentData)
                }
                override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {}
            })
            Toast.makeText(this, "Comment deleted", Toast.LENGTH_SHORT).show()
        }
    }

    private fun loadCurrentUser() {
        val user = auth.currentUser ?: return
        Glide.with(this)
            .load(user.photoUrl)
            .placeholder(R.drawable.ic_profile_placeholder)
            .circleCrop()
            .into(binding.imgCurrentUserInComment)
    }

    private fun loadComments() {
        // Kept in a field so onDestroy can detach the same listener.
        commentsRef = db.child("posts").child(postId).child("comments")
        commentsListener = commentsRef.orderByChild("timestamp")
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // Skips UI work once the activity is closing, because the listener can still
                    // fire until it is removed.
                    if (isDestroyed || isFinishing) return
                    commentsList.clear()
                    for (commentSnapshot in snapshot.children) {
                        val comment = commentSnapshot.getValue(Comment::class.java)
                        if (comment != null) {
                            commentsList.add(CommentUIItem(comment, isReply = false))
                            
                            // Load replies if they exist
                            comment.replies?.values?.sortedBy { it.timestamp }?.forEach { reply ->
                                commentsList.add(CommentUIItem(reply, isReply = true, parentCommentId = comment.id))
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
                    // Scrolls to the last item, which is the newest reply or comment, after every
                    // change.
                    if (commentsList.isNotEmpty()) {
                        binding.rvComments.scrollToPosition(commentsList.size - 1)
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    if (isDestroyed) return
                    Toast.makeText(this@CommentsActivity, "Failed to load comments", Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun postComment() {
        val text = binding.etComment.text.toString().trim()
        if (text.isEmpty()) return

        val user = auth.currentUser ?: return
        // Captured now because replyingToCommentId is cleared later, inside the write callback.
        val isReply = replyingToCommentId != null
        
        val commentRef = if (isReply) {
            db.child("posts").child(postId).child("comments").child(replyingToCommentId!!).child("replies").push()
        } else {
            db.child("posts").child(postId).child("comments").push()
        }
        
        // push() generates the new key on the client. Without a key, nothing is written.
        val commentId = commentRef.key ?: return

        val comment = Comment(
            id = commentId,
            userId = user.uid,
            userName = user.displayName ?: "Member",
            userProfileUrl = user.photoUrl?.toString() ?: "",
            commentText = text,
            timestamp = System.currentTimeMillis()
        )

        // Post-level commentsCount counts both top-level comments and replies
        db.child("posts").child(postId).runTransaction(object : Transaction.Handler {
            override fun doTransaction(currentData: MutableData): Transaction.Result {
                val currentPost = currentData.getValue(Post::class.java) ?: return Transaction.success(currentData)
                currentPost.commentsCount += 1
                currentData.value = currentPost
                return Transaction.success(currentData)
            }

            override fun onComplete(error: DatabaseError?, committed: Boolean, finalData: DataSnapshot?) {
                if (committed) {
                    // If this write fails, the count has already been incremented and nothing
                    // reverts it.
                    commentRef.setValue(comment).addOnSuccessListener {
                        if (isDestroyed) return@addOnSuccessListener
                        binding.etComment.text.clear()
                        // Copied before the reply fields are cleared, so the notification target
                        // survives the reset.
                        val finalTargetUserId = replyingToUserId
                        replyingToCommentId = null
                        replyingToUserId = null
                        binding.layoutReplyingContext.visibility = View.GONE
                        
                        // Notifications
                        if (isReply && finalTargetUserId != null && finalTargetUserId != user.uid) {
                            NotificationHelper.sendCommentNotification(comment.userName, comment.userId, finalTargetUserId, postId, "আপনাকে রিপ্লাই করেছেন: ${comment.commentText}")
                        } else if (!isReply && postOwnerId != user.uid) {
                            NotificationHelper.sendCommentNotification(comment.userName, comment.userId, postOwnerId, postId, comment.commentText)
                        }
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // commentsListener stays null when onCreate finished early, and in that case commentsRef
        // was never assigned; the let guard keeps it from being touched.
        commentsListener?.let {
            commentsRef.removeEventListener(it)
        }
    }
}
