package com.motorola.journal.note.checklist

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.motorola.journal.note.NoteContent
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.NoteViewModel

class ChecklistNoteViewModel(
    app: Application,
    saveStateHandle: SavedStateHandle
) : NoteViewModel(app, saveStateHandle), ChecklistModel {

    val reminderIds = ArrayList<ChecklistNote.Todo>()

    /** The live list (reminderIds) is empty when no todo has a text, typed or in edit. */
    override fun isNoteEmpty(): Boolean = reminderIds.none { it.hasContent() || it.editor.content.isNotEmpty() }

    override fun getNoteType(): NoteType =
        NoteType.CHECKLIST

    /**
     * The note must be a ChecklistNote, or this cast throws.
     */
    override suspend fun loadNote(note: NoteContent) {
        (note as ChecklistNote).scheduleReminders()
    }

    suspend fun ChecklistNote.scheduleReminders() {
        val header = header
        val scheduleItems = todos.filter { todo ->
            todo.hasReminderTime()
        }
        val todoIds = scheduleItems.map { it.todoId }

        // This creates the extra first. If extra is still null afterwards, `?.` skips the write.
        header.installExtraIfNeed()
        header.extra?.addNumberExtras("EXTRA_CHECKLIST_NOTE_TIME_WORK_TAG", todoIds)
    }
}
