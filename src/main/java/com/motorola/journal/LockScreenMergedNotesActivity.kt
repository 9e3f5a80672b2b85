/*
 * Runs the merged-notes screen with a NoteActivityHelper built on this activity. onCreate
 * registers the helper's listeners after the base setup, each handleNoteLoad waits on awaitLoad
 * after the base load, and each new intent asks SsoUtils to wake the screen if it is off.
 */
package com.motorola.journal

import app.accountutil.SsoUtils
import android.content.Intent
import android.os.Bundle
import com.motorola.journal.note.BaseNote
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.NoteActivityHelper

class LockScreenMergedNotesActivity : MergedNotesActivity() {
    val flowState = NoteActivityHelper(this)

    suspend override fun handleNoteLoad(note: DrawNote) {
        super.handleNoteLoad(note)
        flowState.awaitLoad()
    }

    suspend override fun deleteNote(note: BaseNote) {
        return handleNoteLoad(note as DrawNote)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flowState.registerListeners()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        SsoUtils.wakeScreenIfOff(flowState.activity)
    }
}
