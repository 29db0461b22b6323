/*
 * Shows the signed-in user's private notes and all public notes together in one list, newest
 * first. onCreate builds the user's notes path, the list and the add button, then fetchNotes
 * attaches two live listeners. Each listener rebuilds only its own half of allNotesMap and then
 * calls updateUI, which sorts the merged values, toggles the empty label and hands them to the
 * adapter. Tapping a note or the add button opens AddNoteActivity, and onDestroy detaches both
 * listeners.
 */
package com.renlerix.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.renlerix.R
import com.renlerix.adapter.NoteAdapter
import com.renlerix.model.Note
import com.renlerix.utils.LocaleHelper

class NotepadActivity : AppCompatActivity() {

    private lateinit var database: DatabaseReference
    private val auth = FirebaseAuth.getInstance()
    private lateinit var adapter: NoteAdapter

    private var notesListener: ValueEventListener? = null
    private var publicNotesListener: ValueEventListener? = null
    // Private and public notes share one map, keyed with a "private_" or "public_" prefix
    private val allNotesMap = mutableMapOf<String, Note>()

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notepad)

        val toolbar = findViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // With no signed-in user, onCreate stops here, so no listeners are attached. onDestroy
        // then finds both listener fields null and skips both removals.
        val uid = auth.currentUser?.uid ?: return
        database = FirebaseDatabase.getInstance().reference
            .child("users").child(uid).child("notes")

        setupRecyclerView()

        findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(R.id.fabAdd)
            .setOnClickListener {
                startActivity(Intent(this, AddNoteActivity::class.java))
            }

        fetchNotes()
    }

    private fun setupRecyclerView() {
        val rv = findViewById<RecyclerView>(R.id.rvNotes)
        rv.layoutManager = LinearLayoutManager(this)

        // The adapter starts empty and is filled by updateUI. A tapped note's id, title, content
        // and visibility go into the extras that AddNoteActivity reads.
        adapter = NoteAdapter(emptyList()) { note ->
            val intent = Intent(this, AddNoteActivity::class.java)
            intent.putExtra("NOTE_ID", note.id)
            intent.putExtra("NOTE_TITLE", note.title)
            intent.putExtra("NOTE_CONTENT", note.content)
            intent.putExtra("IS_PUBLIC", note.isPublic)
            startActivity(intent)
        }
        rv.adapter = adapter
    }

    private fun fetchNotes() {
        // Listen for Private Notes
        notesListener = database.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Clear old private notes
                allNotesMap.keys.removeAll { key -> allNotesMap[key]?.isPublic == false }
                
                // Keys carry a prefix, so a private and a public note with the same id are both
                // kept. For example, id a1 is stored as private_a1 and as public_a1.
                for (snap in snapshot.children) {
                    val note = snap.getValue(Note::class.java)
                    note?.let {
                        // A missing key becomes an empty id rather than dropping the note.
                        it.id = snap.key ?: ""
                        // Visibility comes from which path the note was read from, not from the
                        // stored data. The removeAll step above depends on this flag.
                        it.isPublic = false
                        allNotesMap["private_${it.id}"] = it
                    }
                }
                updateUI()
            }
            // Errors are ignored, so the list keeps showing the last data it received.
            override fun onCancelled(error: DatabaseError) {}
        })

        // Listen for Public Notes
        publicNotesListener = FirebaseDatabase.getInstance().reference.child("public_notes")
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // Clear old public notes
                    allNotesMap.keys.removeAll { key -> allNotesMap[key]?.isPublic == true }

                    for (snap in snapshot.children) {
                        val note = snap.getValue(Note::class.java)
                        note?.let {
                            it.id = snap.key ?: ""
                            it.isPublic = true
                            allNotesMap["public_${it.id}"] = it
                        }
                    }
                    updateUI()
                }
                override fun onCancelled(error: DatabaseError) {}
            })
    }

    private fun updateUI() {
        val notes = allNotesMap.values.toMutableList()
        // Timestamps 100 and 200 list 200 first. The sort is stable, so equal timestamps keep the
        // map's insertion order.
        notes.sortByDescending { it.timestamp }
        
        val tvEmpty = findViewById<TextView>(R.id.tvEmpty)
        if (notes.isEmpty()) {
            tvEmpty.visibility = View.VISIBLE
        } else {
            tvEmpty.visibility = View.GONE
        }
        adapter.updateData(notes)
    }

    override fun onDestroy() {
        super.onDestroy()
        notesListener?.let { database.removeEventListener(it) }
        // Removal builds a new reference to the same public_notes path that the listener was
        // registered on.
        publicNotesListener?.let { FirebaseDatabase.getInstance().reference.child("public_notes").removeEventListener(it) }
    }
}
