/*
 * Maps a note type to an activity class and only returns that class; it starts nothing. Example:
 * DRAW gives DrawNoteActivity on a phone and MergedNotesActivity when isTablet is true.
 */
package app.notes

import android.content.Context
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.MergedNotesActivity
import com.motorola.journal.R
import com.motorola.journal.UnlimitedCanvasActivity
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.checklist.ChecklistNoteActivity
import com.motorola.journal.note.text.JournalNoteActivity
import com.motorola.journal.note.text.TextNoteActivity

/** The editor a note of this type opens in (the same choice as a search result's, ClickHandler kind 4). */
object NoteEditors {
    @JvmStatic
    fun editorOf(type: NoteType, context: Context): Class<*> {
        // Read on each call, so it follows the current configuration's resource value.
        val isTablet = context.resources.getBoolean(R.bool.isTablet)
        // Types not listed fall back to DrawNoteActivity. The tablet flag affects DRAW and TEXT
        // only.
        return when (type) {
            NoteType.DRAW -> if (isTablet) MergedNotesActivity::class.java else DrawNoteActivity::class.java
            NoteType.TEXT -> if (isTablet) MergedNotesActivity::class.java else TextNoteActivity::class.java
            // AUDIO opens the text editor on every device.
            NoteType.AUDIO -> TextNoteActivity::class.java
            NoteType.CHECKLIST -> ChecklistNoteActivity::class.java
            NoteType.UNLIMITEDCANVAS -> UnlimitedCanvasActivity::class.java
            NoteType.MERGEDNOTE -> MergedNotesActivity::class.java
            NoteType.JOURNALNOTE -> JournalNoteActivity::class.java
            else -> DrawNoteActivity::class.java
        }
    }
}
