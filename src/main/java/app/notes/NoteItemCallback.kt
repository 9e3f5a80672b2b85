package app.notes

import androidx.recyclerview.widget.DiffUtil
import model.NoteMetadata

/**
 * How the note list tells rows apart: one row per note id; a row is redrawn when the note was
 * changed (modification time, title, text or pin flag).
 */
class NoteItemCallback : DiffUtil.ItemCallback<NoteMetadata>() {
    override fun areItemsTheSame(oldItem: NoteMetadata, newItem: NoteMetadata): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: NoteMetadata, newItem: NoteMetadata): Boolean =
        oldItem.dateModified == newItem.dateModified && oldItem.title == newItem.title &&
            oldItem.text == newItem.text && oldItem.isFav == newItem.isFav
}
