package journal.fragment.flow

import com.motorola.journal.fragment.journal.JournalFragment

/** The journal page's answer to a change of the notes: it shows the adapter's notes again. */
class FragmentFlowHandler(private val fragment: JournalFragment) : suspend (Unit) -> Unit {
    override suspend fun invoke(event: Unit) {
        fragment.onAdapterChanged()
    }
}
