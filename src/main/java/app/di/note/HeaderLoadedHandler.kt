/*
 * Logs a loaded header under the host's instance tag, then passes it with the view model's
 * savedStateHandle to the host's loadHeader.
 */
package app.di.note

import android.util.Log
import com.motorola.journal.note.Note.Header

class HeaderLoadedHandler(
  private val host: BaseNoteActivity,
) {
  suspend operator fun invoke(header: Header) {
    Log.d(host.instanceTag, "onHeaderLoaded: $header")
    host.viewModel.apply { host.loadHeader(header, this.savedStateHandle) }
  }
}
