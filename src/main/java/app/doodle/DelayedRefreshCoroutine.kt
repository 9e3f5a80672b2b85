package app.doodle

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.delay

/**
 * Waits 200 ms, then invalidates and updates the window bounds. Cancelling during the delay skips
 * both.
 */
suspend fun DoodleEditorController.refreshDelayed() {
    delay(200)
    notifyInvalidate()
    updateWindowBounds()
}

/** The coroutine body ActivityCallbacks (Java) launches on a configuration update: [refreshDelayed] on the host. */
class DelayedRefreshCoroutine(private val host: DoodleEditorController, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? =
        suspend { host.refreshDelayed() }.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
}
