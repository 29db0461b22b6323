/*
 * Drives a note form whose rights depend on two inputs that arrive at different times: the
 * IS_PUBLIC extra, read at once in onCreate, and the admin flag, which AdminConfig.checkIsAdmin
 * delivers later. Both paths end in updateEditable, whose invalidateOptionsMenu makes
 * onCreateOptionsMenu rebuild the save and delete items from canEdit. saveNote and confirmDelete
 * both find the Firebase node through notesRef, and a note keeps the same key when its type
 * changes.
 */
package com.renlerix.ui

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.R
import com.renlerix.databinding.ActivityAddNoteBinding
import com.renlerix.utils.AdminConfig
import com.renlerix.utils.LocaleHelper

/**
 * Writes a new note, or edits or deletes the one NotepadActivity passes (NOTE_ID, NOTE_TITLE,
 * NOTE_CONTENT, IS_PUBLIC). Private notes live in users/{uid}/notes, public ones in public_notes;
 * only an admin picks the type, and only an admin edits a public note.
 */
class AddNoteActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAddNoteBinding
    private val auth = FirebaseAuth.getInstance()
    /**
     * Key of the opened note; when set, saving overwrites that key instead of pushing a new one,
     * and the menu offers delete.
     */
    private var noteId: String? = null
    /**
     * Where the note lived when it was opened; after a type change or on delete,
     * notesRef(wasPublic) finds the copy to remove.
     */
    private var wasPublic = false
    /**
     * False until the admin check answers, so until then canEdit is just !wasPublic.
     */
    private var isAdmin = false

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddNoteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        // No NOTE_ID means a new note.
        noteId = intent.getStringExtra("NOTE_ID")
        wasPublic = intent.getBooleanExtra("IS_PUBLIC", false)
        binding.etTitle.setText(intent.getStringExtra("NOTE_TITLE") ?: "")
        binding.etContent.setText(intent.getStringExtra("NOTE_CONTENT") ?: "")
        binding.rgNoteType.check(if (wasPublic) R.id.rbPublic else R.id.rbPrivate)
        updateEditable()

        // The answer can come after the menu was first built, hence the second updateEditable
        // call.
        AdminConfig.checkIsAdmin(auth.currentUser?.uid) { admin ->
            isAdmin = admin
            binding.layoutAdminNoteType.visibility = if (admin) View.VISIBLE else View.GONE
            updateEditable()
        }
    }

    /**
     * Admins edit anything; members edit only new and private notes. Example: a member opening a
     * note with IS_PUBLIC true gets false, so the fields are disabled and the menu stays empty.
     */
    private fun canEdit() = isAdmin || !wasPublic

    /** A public note opened by a member is shown read-only, without save or delete. */
    private fun updateEditable() {
        binding.etTitle.isEnabled = canEdit()
        binding.etContent.isEnabled = canEdit()
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (canEdit()) {
            menu.add(Menu.NONE, R.id.action_save, 0, R.string.btn_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            if (noteId != null) menu.add(Menu.NONE, R.id.optionDelete, 1, R.string.delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_save -> saveNote()
            R.id.optionDelete -> confirmDelete()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun notesRef(isPublic: Boolean): DatabaseReference? {
        val db = FirebaseDatabase.getInstance().reference
        if (isPublic) return db.child("public_notes")
        // A private path needs the signed-in uid; without one this returns null, and saveNote and
        // the delete dialog then do nothing.
        val uid = auth.currentUser?.uid ?: return null
        return db.child("users").child(uid).child("notes")
    }

    private fun saveNote() {
        val title = binding.etTitle.text.toString().trim()
        val content = binding.etContent.text.toString().trim()
        if (title.isEmpty() && content.isEmpty()) {
            Toast.makeText(this, getString(R.string.toast_fill_info), Toast.LENGTH_SHORT).show()
            return
        }
        // A member always saves to the private node, whatever the radio group shows.
        val makePublic = isAdmin && binding.rbPublic.isChecked
        val target = notesRef(makePublic) ?: return
        val note = mapOf("title" to title, "content" to content, "timestamp" to System.currentTimeMillis())
        // A new note gets a fresh key from push().
        val ref = noteId?.let { target.child(it) } ?: target.push()
        ref.setValue(note).addOnSuccessListener {
            // A note whose type changed leaves its old place.
            val id = noteId
            // The old copy is removed only after the new write succeeded, so the note always
            // exists somewhere. Example: an admin switches private note k to public; it is written
            // to public_notes/k, then users/{uid}/notes/k is removed.
            if (id != null && makePublic != wasPublic) notesRef(wasPublic)?.child(id)?.removeValue()
            finish()
        }.addOnFailureListener {
            Toast.makeText(this, getString(R.string.toast_update_failed), Toast.LENGTH_SHORT).show()
        }
    }

    private fun confirmDelete() {
        val id = noteId ?: return
        // Only the Yes button deletes, and the screen closes only after the removal succeeds.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.confirm_delete_title))
            .setMessage(getString(R.string.confirm_delete_msg))
            .setPositiveButton(getString(R.string.btn_yes)) { _, _ ->
                notesRef(wasPublic)?.child(id)?.removeValue()?.addOnSuccessListener {
                    Toast.makeText(this, getString(R.string.toast_delete_success), Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
            .setNegativeButton(getString(R.string.btn_no), null)
            .show()
    }
}
