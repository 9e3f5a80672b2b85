package journal.fragment.flow

import com.motorola.journal.fragment.journal.JournalFragment
import com.motorola.journal.note.NoteDeleter
import kotlinx.coroutines.flow.collectLatest

class FragmentFlowCollector(private val fragment: JournalFragment) {
    suspend fun collect() {
        // The cast throws if the store value is not a NoteDeleter.
        val noteEvents = (fragment.preferenceStore.value as NoteDeleter).events
        // collectLatest cancels handling of an event when a newer one arrives.
        noteEvents.collectLatest(FragmentFlowHandler(fragment))
    }
}
