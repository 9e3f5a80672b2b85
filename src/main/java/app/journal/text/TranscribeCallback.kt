/*
 * Handles a finished transcription for the recorded audio item named by label. Each call inserts
 * any transcript text and its range pairs into the owner's composer. It writes the file content to
 * the label's path under the current note's header, with a .txt suffix, on a one-off background
 * thread. It then decides what the note does next. For an audio note with transcript text, it
 * saves the note, and if summarization is enabled, isPrc is false and the account status is
 * ONLINE, it expands the summary item and shows the summarizing notification; otherwise a
 * foreground note gets the account dialog and the notification. Other notes are saved only when
 * the result arrives while the note is in the background. Kind 0 works on a TextNoteActivity, and
 * any other kind works on an AudioRecordingController inside a drawing note.
 */
package app.journal.text

import android.content.Context
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import app.audio.AudioRecordingController
import app.di.sync.MergedNoteViewModel
import com.bumptech.glide.d_2
import com.lenovo.lsf.lenovoid.LOGIN_STATUS
import com.lenovo.lsf.lenovoid.LenovoIDApi
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.MergedNotesActivity
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.resolvePath
import com.motorola.journal.note.text.TextNote
import com.motorola.journal.note.text.TextNoteActivity
import app.journal.util.LogTags
import app.journal.util.JournalLog
import app.journal.util.SystemPropertiesReader
import app.di.note.FeatureFlags
import java.util.concurrent.Executors
import kotlin.jvm.internal.Lambda
import tasks.DelayedAction
import android.app.Dialog as ContextOwner

/**
 * kind picks the branch in onTranscribed and the cast applied to owner. label names both where the
 * transcript is inserted and which file path is resolved.
 */
class TranscribeCallback(val kind: Int, val owner: Any, val label: String) : Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit> {
    fun onTranscribed(text: String?, fileContent: String?, list: List<*>?) {
        when (kind) {
            0 -> {
                val owner0 = owner as TextNoteActivity
                if (text != null) {
                    // Null text skips only the insert; the file write and the later steps still
                    // run.
                    owner0.composer.insertTranscript(label, text, list as List<Pair<Int?, Int?>>?)
                }
                owner0.pendingTranscription = null
                // The note and its header must be present, or path!! on the next line throws
                // before anything is written.
                val path = ((owner0.viewModel as TextNoteViewModel).note as TextNote?)?.header?.let {
                    it.resolvePath(label)
                }
                val filePath = (path!! + ".txt")
                // Calling shutdown right after execute still lets the queued write run, then
                // retires the thread. Nothing waits for the write, so the save below can start
                // before it finishes.
                val writer = Executors.newSingleThreadExecutor()
                writer.execute(
                    DelayedAction(filePath, 11, fileContent)
                )
                writer.shutdown()
                if (owner0.isAudioNote) {
                    if (text?.length ?: 0 > 0) {
                        Log.d(LogTags.callerTag(), "saveNote from transcribeOffline")
                        // Saving comes before the summarization check, so the note is stored even
                        // when the early return below is taken.
                        owner0.saveNote(false)
                        if (FeatureFlags.isTextSummarizationEnabled() && !SystemPropertiesReader.isPrc) {
                            // Picks a Context by the owner's runtime type; when it matches none of
                            // the listed types, the owner itself is used.
                            val ctx: Context = when (val target: Any = owner0) {
                                is ContextOwner -> target.context
                                is View -> target.context
                                is Fragment -> target.requireContext()
                                is android.app.Fragment -> target.context
                                else -> owner0
                            }
                            // The status is read twice, once for this log and once for the
                            // decision, so the two can differ if it changes in between.
                            JournalLog.logDebugWithTag(
                                "MotoAccountUtil",
                                "isUserLoggedIn = " + (LOGIN_STATUS.ONLINE == LenovoIDApi.getStatus(ctx))
                            )
                            // An ONLINE account expands the summary, shows the notification and
                            // returns, so the account dialog below is skipped.
                            if (LOGIN_STATUS.ONLINE == LenovoIDApi.getStatus(ctx)) {
                                owner0.aiSummaryItem.setExpanded(true)
                                owner0.showSummarizingNotification()
                                return
                            }
                        }
                        // Reached when summarization is off, isPrc is true or the account is not
                        // ONLINE. A background note gets neither the dialog nor the notification.
                        if (owner0.isNoteInFrgrnd) {
                            owner0.showMotoAccountDialog()
                            owner0.showSummarizingNotification()
                        }
                    } else {
                        Log.d(LogTags.callerTag(), "Empty transctript")
                        // In this branch the theme resource is switched and the recording state
                        // released, and no save happens.
                        owner0.themeResId = 2131886166
                        owner0.releaseRecordingState()
                    }
                } else {
                    Log.d(LogTags.callerTag(), "transcribeResult isNoteInFrgrnd?:" + owner0.isNoteInFrgrnd)
                    // A foreground note is left unsaved here; only a background note is marked
                    // changed and then saved.
                    if (!owner0.isNoteInFrgrnd) {
                        Log.d(
                            LogTags.callerTag(),
                            "Note: Trnscript generated in the background. Save Note"
                        )
                        (owner0.viewModel as TextNoteViewModel).setNoteChanged(true)
                        owner0.saveNote(false)
                    }
                }
            }
            else -> {
                val owner0 = owner as AudioRecordingController
                if (text != null) {
                    owner0.composer.insertTranscript(label, text, list as List<Pair<Int?, Int?>>?)
                }
                // Here the note comes from the host activity's merged-notes view model and must be
                // a DrawNote with a header, or path!! throws.
                val path = ((((d_2.F(owner0.host) as MergedNotesActivity).viewModel as MergedNoteViewModel).note as DrawNote?)?.header)?.let {
                    it.resolvePath(label)
                }
                val filePath = (path!! + ".txt")
                val writer = Executors.newSingleThreadExecutor()
                writer.execute(
                    DelayedAction(filePath, 11, fileContent)
                )
                writer.shutdown()
                // Unlike kind 0, the host activity saves before the transcript text is checked, so
                // the audio note is saved either way.
                if (owner0.isAudioNote) {
                    (d_2.F(owner0.host) as DrawNoteActivity).saveNote(false)
                    if (text?.length ?: 0 > 0) {
                        if (FeatureFlags.isTextSummarizationEnabled() && !SystemPropertiesReader.isPrc) {
                            val ctx = owner0.host.requireContext
                            JournalLog.logDebugWithTag(
                                "MotoAccountUtil",
                                "isUserLoggedIn = " + (LOGIN_STATUS.ONLINE == LenovoIDApi.getStatus(ctx))
                            )
                            if (LOGIN_STATUS.ONLINE == LenovoIDApi.getStatus(ctx)) {
                                owner0.aiSummaryItem.setExpanded(true)
                                owner0.showSummarizingNotification()
                                return
                            }
                        }
                        if ((d_2.F(owner0.host) as DrawNoteActivity).isNoteInFrgrnd) {
                            owner0.showMotoAccountDialog()
                            owner0.showSummarizingNotification()
                        }
                    } else {
                        (d_2.F(owner0.host) as DrawNoteActivity).themeResId = 2131886160
                        // Same outcome as kind 0, but the theme resource id is set on the host
                        // activity rather than on the controller.
                        owner0.releaseRecordingState()
                    }
                } else {
                    Log.d(
                        LogTags.callerTag(),
                        "transcribeResult isNoteInFrgrnd?:" + (d_2.F(owner0.host) as DrawNoteActivity).isNoteInFrgrnd
                    )
                    // This check and the save below reach the activity through the host's context
                    // instead of the host itself, and each !! throws if that lookup returns null.
                    if (!(d_2.X(owner0.host.requireContext)!! as DrawNoteActivity).isNoteInFrgrnd) {
                        Log.d(
                            LogTags.callerTag(),
                            "Note: Trnscript generated in the background. Save Note"
                        )
                        ((d_2.X(owner0.host.requireContext)!! as MergedNotesActivity).viewModel as MergedNoteViewModel).setEdited(true)
                        (d_2.X(owner0.host.requireContext)!! as DrawNoteActivity).saveNote(false)
                    }
                }
            }
        }
    }

    /**
     * Casts the arguments in order to transcript text, file content and range list; a value of
     * another type makes the cast throw.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Unit {
        onTranscribed(o as String?, o1 as String?, o2 as List<*>?)
        return Unit
    }
}
