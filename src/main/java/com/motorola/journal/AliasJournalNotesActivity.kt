/*
 * Routes three incoming actions to their targets. For auto record, transcribe and summarize, with
 * bg_start_stop set and Pay Attention started, it either broadcasts STOP_RECORD while recording or
 * does nothing. Otherwise it launches MergedNotesActivity or JournalNotePayAttnActivity with the
 * original action and extras, using task flags chosen by whether Pay Attention is started. The
 * journal and journal note actions enable launcher components and forward extras to
 * NoteManagerActivity or JournalNoteActivity. The activity then finishes.
 */
package com.motorola.journal

import android.content.Intent
import android.os.Bundle
import android.util.Log

import app.di.note.AttentionRecordingState
import com.motorola.journal.manager.NoteManagerActivity
import com.motorola.journal.note.text.JournalNoteActivity
import com.motorola.journal.note.text.JournalNotePayAttnActivity
import org.koin.android.ext.android.get
import app.di.ai2.StylusManager
import stylus.StylusMode
import androidx.appcompat.app.AppCompatActivity
import app.journal.util.ComponentUtils
import app.journal.util.LogTags
class AliasJournalNotesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Branches are tested in order. A null intent or an unmatched action starts nothing.
        when {
            intent?.action == "com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE" -> {
                // The extra defaults to false, so a caller that omits it always takes the launch
                // path.
                val backgroundStartAndStop = intent.getBooleanExtra("bg_start_stop", false)
                // This local shadows the activity's intent property, which is why the incoming
                // intent is reached through getIntent() from here on.
                val intent = Intent()
                // For example, bg_start_stop true with Pay Attention not started falls through to
                // the launch branch, so a background start still opens the UI.
                if (backgroundStartAndStop && AttentionRecordingState.isPayAttentionStarted()) {
                    if (AttentionRecordingState.isRecording2()) {
                        Log.d(LogTags.callerTag(), "BG_START_STOP PayAttention Active stop recording in background")
                        // The broadcast names only an action and no component, so it reaches
                        // whatever receivers listen for STOP_RECORD.
                        intent.action = "STOP_RECORD"
                        sendBroadcast(intent)
                    } else {
                        Log.d(LogTags.callerTag(), "BG_START_STOP PayAttention Active No recording in progress, ignore")
                    }
                } else {
                    // Launcher components are enabled only when the stylus mode is NONE, just
                    // before JournalNotePayAttnActivity is chosen.
                    val cls = if (get<StylusManager>().getMode() != StylusMode.NONE) {
                        MergedNotesActivity::class.java
                    } else {
                        ComponentUtils.enableLauncherComponents(this)
                        JournalNotePayAttnActivity::class.java
                    }
                    intent.setClass(this@AliasJournalNotesActivity, cls)
                    // The target receives the same action plus all incoming extras, so it can read
                    // bg_start_stop and any other parameters.
                    intent.action = "com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE"
                    getIntent()?.extras?.let { intent.putExtras(it) }
                    if (AttentionRecordingState.isPayAttentionStarted()) {
                        Log.d(LogTags.callerTag(), "PayAttention Active launch existing Pay Attention")
                        // Assigning flags with = replaces any earlier flags. REORDER_TO_FRONT
                        // brings an already running instance forward instead of creating a new
                        // one.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    } else {
                        Log.d(LogTags.callerTag(), "PayAttention NOT Active launch NEW Pay Attention")
                        // If Pay Attention is not started, any existing task for the target is
                        // cleared and a fresh one begins.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    startActivity(intent)
                }
            }

            intent?.action == "com.motorola.journal.LAUNCH_JOURNAL" -> {
                val journalIntent = getIntent()
                ComponentUtils.enableLauncherComponents(this@AliasJournalNotesActivity)
                val jsIntent = Intent()
                jsIntent.setClass(this@AliasJournalNotesActivity, NoteManagerActivity::class.java)
                // Missing extras are skipped, so the target then starts without parameters.
                journalIntent.extras?.let { jsIntent.putExtras(it) }
                startActivity(jsIntent)
            }

            getIntent()?.action == "com.motorola.journal.LAUNCH_JOURNAL_NOTE" -> {
                val journalIntent = getIntent()
                ComponentUtils.enableLauncherComponents(this@AliasJournalNotesActivity)
                val journalNoteIntent = Intent()
                journalNoteIntent.setClass(this@AliasJournalNotesActivity, JournalNoteActivity::class.java)
                journalIntent.extras?.let { journalNoteIntent.putExtras(it) }
                startActivity(journalNoteIntent)
            }
        }
        // Every branch, including the ignored background stop, ends here so this activity does not
        // stay in the task.
        finish()
    }
}
