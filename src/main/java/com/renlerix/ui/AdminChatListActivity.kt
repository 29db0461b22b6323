/*
 * Shows a live list of support chat requests stored under the support_chats database node and
 * opens a chat screen for the one tapped. onCreate sets up the toolbar and list, then attaches one
 * value listener. Each database change rebuilds the whole list, newest first, and hands it to the
 * adapter. The adapter click handler passes the request's node key and user name to
 * SupportChatActivity. onDestroy detaches the same listener.
 */
package com.renlerix.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.renlerix.R
import com.renlerix.adapter.AdminChatListAdapter
import com.renlerix.model.ChatRequest
import com.renlerix.utils.LocaleHelper

class AdminChatListActivity : AppCompatActivity() {

    /**
     * Every direct child of this node is read as one ChatRequest.
     */
    private val database: DatabaseReference = FirebaseDatabase.getInstance().reference.child("support_chats")
    private lateinit var adapter: AdminChatListAdapter
    /**
     * Holds the listener that was attached so onDestroy can remove that exact instance; it stays
     * null until fetchChatRequests runs.
     */
    private var listener: ValueEventListener? = null

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_chat_list)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        val rvChatList = findViewById<RecyclerView>(R.id.rvChatList)
        rvChatList.layoutManager = LinearLayoutManager(this)
        
        // The adapter starts empty and is only filled by onDataChange. The uid put in the intent
        // is the database node key that onDataChange writes into each request.
        adapter = AdminChatListAdapter(emptyList()) { request ->
            val intent = Intent(this, SupportChatActivity::class.java)
            intent.putExtra("CHAT_UID", request.uid)
            intent.putExtra("CHAT_USER_NAME", request.userName)
            startActivity(intent)
        }
        rvChatList.adapter = adapter

        // Must run after the adapter is assigned, because onDataChange calls adapter.updateList on
        // the lateinit field.
        fetchChatRequests()
    }

    private fun fetchChatRequests() {
        // Firebase calls onDataChange once with the current contents and again after every change
        // anywhere under support_chats, so each call rebuilds the full list from scratch.
        listener = database.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val requests = mutableListOf<ChatRequest>()
                for (snap in snapshot.children) {
                    // Children whose value reads as null are skipped and never reach the list.
                    val req = snap.getValue(ChatRequest::class.java)
                    if (req != null) {
                        // Use the node key as the request's UID
                        req.uid = snap.key ?: ""
                        requests.add(req)
                    }
                }
                
                // Sort newest first
                requests.sortByDescending { it.timestamp }
                
                // Runs on every update, so the empty message comes back if all requests are later
                // removed.
                val tvEmpty = findViewById<TextView>(R.id.tvEmpty)
                if (requests.isEmpty()) {
                    tvEmpty.visibility = View.VISIBLE
                } else {
                    tvEmpty.visibility = View.GONE
                }
                
                adapter.updateList(requests)
            }

            // Only a short toast is shown, and the list keeps whatever data it last received.
            override fun onCancelled(error: DatabaseError) {
                Toast.makeText(this@AdminChatListActivity, "Error: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, the database would keep calling back into a destroyed activity and holding
        // a reference to it.
        listener?.let { database.removeEventListener(it) }
    }
}
