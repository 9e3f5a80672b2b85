package app.doodle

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
