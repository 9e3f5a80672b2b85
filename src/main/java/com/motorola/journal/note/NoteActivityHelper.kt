/*
 * Registers a note activity with app-wide state and with the stylus manager, and ties each
 * registration to the activity's destroy callbacks so it is undone there.
 */
package com.motorola.journal.note

import com.motorola.journal.R
import android.content.Context
import app.di.ai2.StylusManager
import app.di.note.BaseNoteActivity
import app.journal.util.AppState

class NoteActivityHelper (@JvmField val activity: BaseNoteActivity) {

    @JvmField
    var registered = false
    @JvmField
    var isSmallScreen = false

    companion object {
        private val isSmallScreenDevice: Boolean =
            get<Context>().resources.getBoolean(R.bool.config_smallScreenDevice)
    }

    fun registerListeners() {
        wakeScreenIfOff(activity)

        registered = true
        isSmallScreen = isDeviceUnlocked(activity)
        val noteHolder = NoteHolder(this)
        AppState.activeItems.apply {
            // contains compares with equals, so a holder equal to one already listed is not added
            // a second time.
            if (!contains(noteHolder)) {
                add(noteHolder)
            }
        }
        activity.runOnDestroy(noteHolder::release)

        // The same listener instance is kept, so the removal on destroy matches the one that was
        // added.
        val listener: app.di.ai2.StylusListener =
            AttachListener(this)
        get<StylusManager>().addListener(listener)
        activity.runOnDestroy {
            get<StylusManager>().removeListener(listener)
        }
    }

    suspend fun awaitLoad() {
        runOnMainThread(SnackbarCollect(this))
    }
}
