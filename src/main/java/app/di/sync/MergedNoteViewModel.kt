/*
 * A note view model for merged notes. It reports the merged note type and counts a note as empty
 * only when it has no text, image, audio or table. On archive it writes an audio count of 1 or 0
 * into the note header.
 */
package app.di.sync

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.MergedNote
import com.motorola.journal.note.NoteContent
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.addAudioCountExtra

class MergedNoteViewModel(app: Application, saveStateHandle: SavedStateHandle) :
    DrawNoteViewModel(app, saveStateHandle) {

    suspend fun handleMergedNote(drawNote: DrawNote?) {
        // Record in the header whether the merged note has audio
        val hasAud = (drawNote as MergedNote?)?.hasAud ?: false
        // For example, a merged note with hasAud true gets a count of 1, and one without audio
        // gets 0.
        if (hasAud) {
            addAudioCountExtra(drawNote!!.header, 1)
        } else {
            addAudioCountExtra(drawNote!!.header, 0)
        }
    }

    override fun getNoteType(): NoteType {
        return NoteType.MERGEDNOTE
    }

    override fun isNoteEmpty(): Boolean {
        // A null note turns each safe call into null == false, which is false, so a null note
        // never counts as empty; enabled must also be true.
        return enabled && (note as MergedNote?)?.hasText == false && (note as MergedNote?)?.hasImg == false && (note as MergedNote?)?.hasAud == false && (note as MergedNote?)?.hasTable == false
    }

    override suspend fun archiveNote(content: NoteContent?) {
        // Archiving does only the audio-count step, with the content cast to DrawNote.
        handleMergedNote(content as DrawNote?)
    }
}
