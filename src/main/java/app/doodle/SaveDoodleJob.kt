/*
 * Saves the doodle into the note held by the DrawNoteActivity view model: the doodle is written
 * using the view model's cache directory, then the note is prepared and then updated, in that
 * order.
 */
package app.doodle

import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.note.DrawNote
import app.di.sync.DrawNoteViewModel

suspend fun LocalDoodleLayer.saveDoodleJob() {
    // Returns without saving when the view model holds no draw note.
    val note = ((com.bumptech.glide.d_2.F(activity) as DrawNoteActivity).getViewModel() as DrawNoteViewModel)
        .note as DrawNote? ?: return@saveDoodleJob
    val vm = (com.bumptech.glide.d_2.F(activity) as DrawNoteActivity).getViewModel() as DrawNoteViewModel
    saveDoodle(note, vm.cacheDir)
    prepareNote(note)
    (com.bumptech.glide.d_2.F(activity) as DrawNoteActivity).getViewModel() as DrawNoteViewModel
    updateNote(note)
}

/** The activity's note view model (SaveDoodleJob's reads). */
fun DrawNoteActivity.getViewModel(): com.motorola.journal.note.NoteViewModel = viewModel
