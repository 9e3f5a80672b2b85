/*
 * Acts as a pass-through activity for three app shortcut actions. It maps the incoming action to a
 * target note activity, adds task flags chosen from the Pay Attention state, and checks with the
 * package manager that the intent resolves. It then either starts the target or passes the
 * pai_not_configured string resource to d_2.o0. In both cases it finishes itself.
 */
package com.motorola.journal

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import app.di.note.AttentionRecordingState
import com.bumptech.glide.d_2
import com.motorola.journal.note.checklist.ChecklistNoteActivity
import com.motorola.journal.note.text.JournalNoteActivity
import org.koin.android.ext.android.get
import app.di.ai2.StylusManager
import stylus.StylusMode
import androidx.appcompat.app.AppCompatActivity
class AliasAppShortcutsP1Activity : AppCompatActivity() {
    private val createMergedNoteAction = "com.motorola.journal.CREATE_MERGED_NOTE"
    private val createCanvasAction = "com.motorola.journal.CREATE_CANVAS"
    private val checklistNoteAction = "com.motorola.journal.CHECKLIST_NOTE"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // New task while Pay Attention is started, otherwise clear the task
        val backgroundStartIntentFlag: Int =
            if (AttentionRecordingState.isPayAttentionStarted()) {
                Intent.FLAG_ACTIVITY_NEW_TASK
            } else {
                // CLEAR_TASK only takes effect together with NEW_TASK, and it clears any existing
                // task of the target before starting it.
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }

        var targetIntent: Intent? = null

        // A null or unrecognised action leaves targetIntent null, so nothing is launched and the
        // activity only finishes.
        when (intent?.action) {
            createMergedNoteAction -> {
                val stylusManager: StylusManager = get()
                // For example, any stylus mode other than NONE opens MergedNotesActivity, and NONE
                // opens JournalNoteActivity.
                targetIntent = if (stylusManager.getMode() != StylusMode.NONE) {
                    Intent(this@AliasAppShortcutsP1Activity, MergedNotesActivity::class.java)
                } else {
                    Intent(this@AliasAppShortcutsP1Activity, JournalNoteActivity::class.java)
                }
            }

            createCanvasAction -> {
                targetIntent = Intent(this@AliasAppShortcutsP1Activity, UnlimitedCanvasActivity::class.java)
            }

            checklistNoteAction -> {
                targetIntent = Intent(this@AliasAppShortcutsP1Activity, ChecklistNoteActivity::class.java)
            }
        }
        targetIntent?.let {
            it.addFlags(backgroundStartIntentFlag)
            // The first query only matches activities that accept CATEGORY_DEFAULT. If it returns
            // nothing, the retry with MATCH_ALL drops that filtering before giving up.
            var ris = packageManager.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY)
            if (ris.size == 0) {
                ris = packageManager.queryIntentActivities(it, PackageManager.MATCH_ALL)
            }
            // The target is started only when at least one activity matched, so startActivity is
            // not called on an intent that resolves to nothing.
            if (ris.size > 0) {
                startActivity(it)
            } else {
                d_2.o0(this@AliasAppShortcutsP1Activity, R.string.pai_not_configured)
            }
        }
        // This runs on every path, so this activity never remains on the back stack.
        finish()
    }
}
