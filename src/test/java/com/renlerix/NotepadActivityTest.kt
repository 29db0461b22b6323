/*
 * Tests NotepadActivity, which lists notes, together with AddNoteActivity, which adds, edits and
 * deletes them. The notepad starts the editor with an intent. openStarted takes that recorded
 * intent and builds AddNoteActivity from it, so the extras reach the editor as they would in the
 * app. Private notes live under users/{uid}/notes and public ones under public_notes; notes reads
 * either path as a map.
 */
package com.renlerix

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.database.FirebaseDatabase
import com.renlerix.ui.AddNoteActivity
import com.renlerix.ui.NotepadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotepadActivityTest {
    @Before
    fun setUp() = TestSupport.reset()

    /**
     * A getter, so each use fetches the reference anew instead of keeping one from before reset.
     */
    private val db get() = FirebaseDatabase.getInstance().reference

    private fun notepad(): NotepadActivity = Robolectric.buildActivity(NotepadActivity::class.java).setup().get().also { TestSupport.idle() }

    private fun NotepadActivity.rows(): List<View> {
        val rv = findViewById<RecyclerView>(R.id.rvNotes)!!
        TestSupport.layout(rv)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** Starts the note screen with the intent that the notepad started last. */
    private fun NotepadActivity.openStarted(): AddNoteActivity {
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(AddNoteActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(AddNoteActivity::class.java, intent).setup().get().also { TestSupport.idle() }
    }

    private fun AddNoteActivity.write(title: String, content: String) {
        findViewById<TextView>(R.id.etTitle)!!.text = title
        findViewById<TextView>(R.id.etContent)!!.text = content
    }

    private fun AddNoteActivity.menu() = findViewById<MaterialToolbar>(R.id.toolbar)!!.menu

    /**
     * An absent path reads as null and becomes an empty map.
     */
    private fun notes(path: String) = (TestSupport.valueAt(path) as Map<*, *>?).orEmpty()

    @Test
    fun myPrivateAndThePublicNotesShowNewestFirst() {
        val uid = TestSupport.createUser()
        val activity = notepad()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvEmpty)!!.visibility)

        db.child("users/$uid/notes/n1").setValue(mapOf("title" to "Old private", "content" to "a", "timestamp" to 1000L))
        db.child("public_notes/p1").setValue(mapOf("title" to "Meeting on Friday", "content" to "b", "timestamp" to 3000L))
        db.child("users/$uid/notes/n2").setValue(mapOf("title" to "New private", "content" to "c", "timestamp" to 2000L))
        TestSupport.idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvEmpty)!!.visibility)
        val rows = activity.rows()
        assertEquals(listOf("Meeting on Friday", "New private", "Old private"), rows.map { it.findViewById<TextView>(R.id.tvNoteTitle).text.toString() })
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), rows.map { it.findViewById<View>(R.id.tvBadgePublic).visibility })
    }

    @Test
    fun aMemberAddsEditsAndDeletesAPrivateNote() {
        val uid = TestSupport.createUser()
        val activity = notepad()
        activity.findViewById<View>(R.id.fabAdd)!!.performClick()
        val add = activity.openStarted()
        // A member gets no choice of note type, so the note can only be private.
        assertEquals(View.GONE, add.findViewById<View>(R.id.layoutAdminNoteType)!!.visibility)
        add.write("Shopping", "Rice, lentils")
        // performIdentifierAction runs the toolbar's menu handler as a tap on Save would.
        add.menu().performIdentifierAction(R.id.action_save, 0)
        TestSupport.waitFor { add.isFinishing }
        // single fails unless the save created exactly one note.
        val (id, note) = notes("users/$uid/notes").entries.single()
        assertEquals(listOf("Shopping", "Rice, lentils"), listOf((note as Map<*, *>)["title"], note["content"]))
        assertTrue(note["timestamp"] as Long > 0)

        activity.rows().single().performClick()
        val edit = activity.openStarted()
        assertEquals("Shopping", edit.findViewById<TextView>(R.id.etTitle)!!.text.toString())
        edit.write("Shopping", "Rice, lentils, oil")
        edit.menu().performIdentifierAction(R.id.action_save, 0)
        TestSupport.waitFor { edit.isFinishing }
        // Saving an opened note keeps its key instead of adding a second note.
        assertEquals(setOf(id), notes("users/$uid/notes").keys)
        assertEquals("Rice, lentils, oil", TestSupport.valueAt("users/$uid/notes/$id/content"))

        activity.rows().single().performClick()
        val delete = activity.openStarted()
        delete.menu().performIdentifierAction(R.id.optionDelete, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.waitFor { delete.isFinishing }
        // Removing the only note leaves nothing at users/{uid}/notes, and the empty text shows
        // again.
        assertNull(TestSupport.valueAt("users/$uid/notes"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvEmpty)!!.visibility)
    }

    @Test
    fun onlyAnAdminMakesOrEditsPublicNotesAndAnEmptyNoteIsRefused() {
        val admin = TestSupport.createUser(role = "admin")
        // Built without extras, the editor starts a new note.
        val add = Robolectric.buildActivity(AddNoteActivity::class.java).setup().get().also { TestSupport.idle() }
        add.menu().performIdentifierAction(R.id.action_save, 0)
        assertEquals(add.getString(R.string.toast_fill_info), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, add.findViewById<View>(R.id.layoutAdminNoteType)!!.visibility)
        add.findViewById<View>(R.id.rbPublic)!!.performClick()
        add.write("Meeting", "Friday at 5")
        add.menu().performIdentifierAction(R.id.action_save, 0)
        TestSupport.waitFor { add.isFinishing }
        val id = notes("public_notes").keys.single() as String
        assertNull(TestSupport.valueAt("users/$admin/notes"))

        TestSupport.createUser()
        val open = Intent().putExtra("NOTE_ID", id).putExtra("NOTE_TITLE", "Meeting").putExtra("NOTE_CONTENT", "Friday at 5").putExtra("IS_PUBLIC", true)
        // setClassName makes the hand-built intent name AddNoteActivity explicitly.
        val view = Robolectric.buildActivity(AddNoteActivity::class.java, open.setClassName("com.renlerix", AddNoteActivity::class.java.name)).setup().get()
        TestSupport.idle()
        assertFalse(view.findViewById<View>(R.id.etContent)!!.isEnabled)
        assertNull(view.menu().findItem(R.id.action_save))
        assertNull(view.menu().findItem(R.id.optionDelete))
        assertEquals("Friday at 5", TestSupport.valueAt("public_notes/$id/content"))
    }
}
