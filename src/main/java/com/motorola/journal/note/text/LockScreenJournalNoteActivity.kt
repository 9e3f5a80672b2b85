/*
 * Runs the journal note activity on the lock screen. A NoteActivityHelper registers listeners
 * after creation, each save also waits for the helper's awaitLoad, and a new intent wakes the
 * screen if it is off.
 */
package com.motorola.journal.note.text

import android.content.Intent
import android.os.Bundle
import com.motorola.journal.note.NoteActivityHelper
import app.accountutil.SsoUtils

class LockScreenJournalNoteActivity : JournalNoteActivity() {

    val journalHelper = NoteActivityHelper(this)

    override suspend fun saveNote3(note: TextNote) {
        super.saveNote3(note)
        journalHelper.awaitLoad()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        journalHelper.registerListeners()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        SsoUtils.wakeScreenIfOff(journalHelper.activity)
    }
}
