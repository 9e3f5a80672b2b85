/*
 * Collects the NoteDeleter events reachable from the fragment's preferenceStore and passes each
 * one to a FragmentFlowHandler. collectLatest cancels the handler's work on an event when a newer
 * event arrives.
 */
package journal.fragment.flow

import com.motorola.journal.fragment.journal.JournalFragment
import com.motorola.journal.note.NoteDeleter
import kotlinx.coroutines.flow.collectLatest
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class FragmentFlowCollector(private val fragment: JournalFragment) : suspend (CoroutineScope) -> Unit {
    /** The coroutine body JournalFragment launches. */
    constructor(fragment: JournalFragment, continuation: Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: CoroutineScope) = collect()

    suspend fun collect() {
        // The cast throws if the store's value isn't a NoteDeleter.
        val noteEvents = (fragment.preferenceStore.value as NoteDeleter).events
        noteEvents.collectLatest(FragmentFlowHandler(fragment))
    }
}
