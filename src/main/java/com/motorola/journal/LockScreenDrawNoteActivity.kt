package com.motorola.journal

import android.content.Intent
import android.os.Bundle
import app.accountutil.SsoUtils
import com.motorola.journal.note.BaseNote
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.NoteActivityHelper

/**
 * The draw note opened over the lock screen: it wakes the screen and stays tied to the stylus.
 */
class LockScreenDrawNoteActivity : DrawNoteActivity() {
    val flowState = NoteActivityHelper(this)

    override suspend fun handleNoteLoad(note: DrawNote) {
        super.handleNoteLoad(note)
        // Returns only once the helper's wait after the save is over.
        flowState.awaitLoad()
    }

    override suspend fun deleteNote(all: BaseNote) {
        handleNoteLoad(all as DrawNote)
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
