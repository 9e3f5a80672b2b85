package com.motorola.journal.note

import app.di.ai2.AttachState
import app.di.ai2.StylusEvent
import app.di.ai2.StylusListener
import app.di.ai2.StylusStatus
import app.di.ai2.StylusType

/** The lock-screen note's stylus listener: putting the stylus back ends the note as Back does (save and leave). */
class StylusAttachListener(private val helper: NoteActivityHelper) : StylusListener {
    override fun onAttachStateChanged(attachState: AttachState) {
        if (attachState == AttachState.ATTACHED && !helper.activity.isFinishing) {
            helper.activity.runOnUiThread { helper.activity.onBackPressedDispatcher.onBackPressed() }
        }
    }

    override fun onEventChanged(stylusEvent: StylusEvent) {}

    override fun onModeChanged(stylusMode: StylusType) {}

    override fun onStatusChanged(stylusStatus: StylusStatus) {}
}

/** Shows the lock-screen note's snackbar (SnackbarCoroutine) once the note is loaded. */
fun SnackbarCollect(helper: NoteActivityHelper): suspend () -> Unit = {
    SnackbarCoroutine(helper, null).invokeSuspend(Unit)
}
