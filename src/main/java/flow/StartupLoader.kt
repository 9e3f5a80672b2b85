package flow

import com.motorola.journal.fragment.BaseFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The journal page's first load, run when its view is made: it starts listing the page's notes. */
class StartupLoader(
    private val fragment: BaseFragment,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.initNotes()
    }
}
