/*
 * Lists notes in a RecyclerView. Each row shows a title and content, with fallback text when
 * either is empty, and a formatted timestamp with a public badge when isPublic is set. updateData
 * replaces the whole list and redraws every row. Tapping a row passes its note to onClick.
 */
package com.renlerix.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renlerix.R
import com.renlerix.model.Note
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NoteAdapter(
    private var notes: List<Note>,
    private val onClick: (Note) -> Unit
) : RecyclerView.Adapter<NoteAdapter.NoteViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_note, parent, false)
        return NoteViewHolder(view)
    }

    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        val note = notes[position]
        // ifEmpty swaps in the fallback only for a zero-length string.
        holder.tvTitle.text = note.title.ifEmpty { "Untitled" }
        holder.tvContent.text = note.content.ifEmpty { "No additional text" }

        // The timestamp is read as epoch milliseconds and shown with day, short month, year and
        // 12-hour time in the device locale.
        val sdf = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())
        holder.tvDate.text = sdf.format(Date(note.timestamp))

        // Visibility is set both ways because recycled holders keep the badge state from their
        // last bind.
        holder.tvBadgePublic.visibility = if (note.isPublic) View.VISIBLE else View.GONE

        holder.itemView.setOnClickListener { onClick(note) }
    }

    override fun getItemCount() = notes.size

    fun updateData(newNotes: List<Note>) {
        notes = newNotes
        notifyDataSetChanged()
    }

    /**
     * Views are found once per holder, not on every bind.
     */
    class NoteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tvNoteTitle)
        val tvContent: TextView = view.findViewById(R.id.tvNoteContent)
        val tvDate: TextView = view.findViewById(R.id.tvNoteDate)
        val tvBadgePublic: TextView = view.findViewById(R.id.tvBadgePublic)
    }
}
