/*
 * Records like and comment notifications for a post's author and pushes them to the author's
 * device. Each public entry point drops self-actions, builds a title and body, then starts a
 * lookup of the sender's profile. However that lookup ends, a record is written under
 * notifications/<recipient>, the recipient's stored token is read, and if a token is present a
 * push request is sent on a background thread. Every step runs in asynchronous callbacks, so
 * callers get no result or error back, and nothing is retried.
 */
package com.renlerix.utils

import android.util.Log
import com.google.firebase.database.FirebaseDatabase
import org.json.JSONObject
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

object NotificationHelper {

    /**
     * The messaging server key is kept out of the app: it is read from the system property renlerix.fcm.key, set
     * where sending is trusted with it. The default is a placeholder.
     */
    private val fcmServerKey: String get() = System.getProperty("renlerix.fcm.key") ?: "YOUR_FCM_SERVER_KEY_HERE"

    private const val FCM_URL = "https://fcm.googleapis.com/fcm/send"

    private const val TAG = "NotificationHelper"


    fun sendLikeNotification(
        fromUserName:  String,
        fromUserId:    String,
        toUserId:      String,
        postId:        String
    ) {
        // A user acting on their own post gets nothing: no record is written and no push is sent.
        if (fromUserId == toUserId) return

        val title = "নতুন লাইক 👍"
        val body  = "$fromUserName আপনার পোস্টে লাইক করেছেন।"

        fetchProfileUrlAndStore(
            fromUserId    = fromUserId,
            fromUserName  = fromUserName,
            toUserId      = toUserId,
            type          = "like",
            postId        = postId,
            title         = title,
            body          = body
        )
    }


    fun sendCommentNotification(
        fromUserName: String,
        fromUserId:   String,
        toUserId:     String,
        postId:       String,
        commentText:  String
    ) {
        // Same self-action rule as for likes.
        if (fromUserId == toUserId) return

        val title = "নতুন মন্তব্য 💬"
        // The comment text is cut to 40 characters, with an ellipsis added only when it was
        // longer: a 55-character comment shows its first 40 plus …, while one of exactly 40 is
        // shown whole.
        val body  = "$fromUserName মন্তব্য করেছেন: \"${
            commentText.take(40)
        }${if (commentText.length > 40) "…" else ""}\""

        fetchProfileUrlAndStore(
            fromUserId   = fromUserId,
            fromUserName = fromUserName,
            toUserId     = toUserId,
            type         = "comment",
            postId       = postId,
            title        = title,
            body         = body
        )
    }


    /**
     * Looks up the sender's profile so the record can carry the stored display name and photo URL
     * instead of only the caller-given name; the incoming title and body are the fallback when the
     * lookup fails.
     */
    private fun fetchProfileUrlAndStore(
        fromUserId:   String,
        fromUserName: String,
        toUserId:     String,
        type:         String,
        postId:       String,
        title:        String,
        body:         String
    ) {
        FirebaseDatabase.getInstance().reference
            .child("users").child(fromUserId).get()
            .addOnSuccessListener { snap ->
                val realName     = snap.child("displayName").getValue(String::class.java) ?: ""
                val profileUrl   = snap.child("photoUrl").getValue(String::class.java)    ?: ""
                // Name precedence is the stored displayName, then the caller's name, then a
                // generic member phrase; if displayName is missing or empty and the caller also
                // passed an empty name, the generic phrase is used.
                val resolvedName = realName.ifEmpty { fromUserName.ifEmpty { "একজন সদস্য" } }

                // Rebuild body with resolved name
                val resolvedTitle = when (type) {
                    "like"    -> "নতুন লাইক 👍"
                    "comment" -> "নতুন মন্তব্য 💬"
                    else      -> title
                }
                // Only likes get a body rebuilt with the resolved name; a comment body keeps
                // whatever name the caller gave when it was built.
                val resolvedBody = when (type) {
                    "like" ->
                        "$resolvedName আপনার পোস্টে লাইক করেছেন।"
                    else -> body
                }

                // The record is written before the token lookup and without waiting for the write
                // to finish, so a push can still go out when the write fails, and the other way
                // round.
                storeNotificationRecord(
                    toUserId           = toUserId,
                    fromUserId         = fromUserId,
                    fromUserName       = resolvedName,
                    fromUserProfileUrl = profileUrl,
                    type               = type,
                    postId             = postId,
                    title              = resolvedTitle,
                    body               = resolvedBody
                )

                fetchTokenAndSend(toUserId, resolvedTitle, resolvedBody, fromUserId, postId)
            }
            .addOnFailureListener {
                // Still proceed with provided names even if profile fetch fails
                val name = fromUserName.ifEmpty { "একজন সদস্য" }

                // On lookup failure the profile URL is left empty and the caller's title and body
                // are used unchanged.
                storeNotificationRecord(
                    toUserId           = toUserId,
                    fromUserId         = fromUserId,
                    fromUserName       = name,
                    fromUserProfileUrl = "",
                    type               = type,
                    postId             = postId,
                    title              = title,
                    body               = body
                )

                fetchTokenAndSend(toUserId, title, body, fromUserId, postId)
            }
    }


    private fun storeNotificationRecord(
        toUserId:           String,
        fromUserId:         String,
        fromUserName:       String,
        fromUserProfileUrl: String = "",
        type:               String,
        postId:             String,
        title:              String,
        body:               String
    ) {
        val db      = FirebaseDatabase.getInstance().reference
        // push() makes a unique, time-ordered key on the client without a server round trip; the
        // same key is stored as both id and notifId, so readers of either field find it.
        val notifId = db.child("notifications").child(toUserId).push().key ?: return

        // timestamp comes from the sending device's clock in milliseconds, and every new record
        // starts unread.
        val record = mapOf(
            "id"                 to notifId,
            "notifId"            to notifId,
            "fromUserId"         to fromUserId,
            "fromUserName"       to fromUserName,
            "fromUserProfileUrl" to fromUserProfileUrl,
            "type"               to type,
            "postId"             to postId,
            "title"              to title,
            "body"               to body,
            "timestamp"          to System.currentTimeMillis(),
            "isRead"             to false
        )

        db.child("notifications").child(toUserId).child(notifId).setValue(record)
    }


    /**
     * Reads the token from users/<recipient>/fcmToken; a missing or empty token ends the flow
     * silently, and a read failure is only logged.
     */
    private fun fetchTokenAndSend(
        toUserId: String,
        title:    String,
        body:     String,
        senderId: String,
        postId:   String
    ) {
        FirebaseDatabase.getInstance().reference
            .child("users").child(toUserId).child("fcmToken").get()
            .addOnSuccessListener { snapshot ->
                val token = snapshot.getValue(String::class.java) ?: return@addOnSuccessListener
                if (token.isNotEmpty()) {
                    sendFcmMessage(token, title, body, senderId, postId)
                }
            }
            .addOnFailureListener { e ->
                Log.e(TAG, "Failed to fetch FCM token for $toUserId: ${e.message}")
            }
    }


    private fun sendFcmMessage(
        token:    String,
        title:    String,
        body:     String,
        senderId: String,
        postId:   String
    ) {
        // The HTTP call runs on a new thread because Android forbids network I/O on the main
        // thread, where these database callbacks arrive; every send starts its own thread.
        Thread {
            try {
                val conn = URL(FCM_URL).openConnection() as HttpURLConnection

                conn.apply {
                    requestMethod = "POST"
                    // The server key is read at send time, so a change to the system property
                    // takes effect on the next send.
                    setRequestProperty("Authorization", "key=$fcmServerKey")
                    setRequestProperty("Content-Type", "application/json")
                    doOutput = true
                }

                val payload = JSONObject().apply {
                    // The same title and body go into both the data block, as title and message,
                    // and the notification block, which the system can display by itself while the
                    // app is in the background.
                    put("to", token)
                    put("priority", "high")
                    put("data", JSONObject().apply {
                        put("title",    title)
                        put("message",  body)
                        put("senderId", senderId)
                        put("postId",   postId)
                    })
                    put("notification", JSONObject().apply {
                        put("title", title)
                        put("body",  body)
                        put("sound", "default")
                    })
                }

                OutputStreamWriter(conn.outputStream).use { it.write(payload.toString()) }
                // Reading responseCode completes the request and waits for the server's reply; the
                // code is only logged, so a rejected send never reaches the caller.
                Log.d(TAG, "FCM response code: ${conn.responseCode}")
                conn.disconnect()
            } catch (e: Exception) {
                // Any network or JSON error ends here with one log line, and the send is not
                // retried.
                Log.e(TAG, "FCM send failed: ${e.message}")
            }
        }.start()
    }
}
