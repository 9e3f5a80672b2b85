/*
 * Stores a freshly loaded note as the host's current note, builds a Header copy from its header,
 * passes the note and savedStateHandle to loadNote and then sets loadCompleteState.
 */
package app.di.note

import android.util.Log
import com.motorola.journal.note.NoteContent
import com.motorola.journal.note.Note.Header

class NoteLoadedHandler(
  private val host: BaseNoteActivity,
) {
  suspend operator fun invoke(note: NoteContent) {
    Log.d(host.instanceTag, "onNoteLoaded: $note")
    // This assignment comes first so that host.note.header below reads this note's header.
    host.note = note
    val header = host.note.header
    // Type and createTime go through the constructor and the current time is the third argument;
    // every other field is copied over by assignment.
    val newHeader =
      Header(header.type, header.createTime, System.currentTimeMillis()).apply {
        extractedDir = header.extractedDir
        realPath = header.realPath
        thumbnailWidth = header.thumbnailWidth
        thumbnailHeight = header.thumbnailHeight
        shareFiles = header.shareFiles
        title = header.title
        categoryId = header.categoryId
        categoryName = header.categoryName
        categoryColor = header.categoryColor
        searchInfos = header.searchInfos
        background = header.background
        oldNotePath = header.oldNotePath
        extra = header.extra
        creator = header.creator
        summary = header.summary
        telsaZa = header.telsaZa
      }
    host.viewModel.apply { host.loadNote(note, this.savedStateHandle) }
    // This is set only after loadNote returns, so it stays unset if loadNote throws.
    host.loadCompleteState = true
  }
}
