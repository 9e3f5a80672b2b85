/*
 * Routes each observed value to one of four handlers chosen by the integer given at construction,
 * casting both the value and the stored target to the types that branch expects. A wrong pairing
 * of type, target and value fails at these casts. The summary branch moves a SummarizeTextDialog
 * from its progress state to either the result or an error panel, and wires its retry and copy
 * buttons. The two live branches pass each transcription update on as partial text, then, once the
 * source has stopped or paused, pass it again as final and shut the source down. The last branch
 * finishes an OfflineAudioTranscribeDialog.
 */
package summary

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import app.audio.AudioRecordingController
import com.motorola.journal.R
import com.motorola.journal.note.text.TextNoteActivity
import app.di.note.FeatureFlags
import ai.recognition.OfflineAudioTranscribeData
import ai.recognition.TextSummarizationData
import app.actions.AppScope
import transcribe.ui.OfflineAudioTranscribeDialog
import app.notes.ui.ClickHandler
import app.journal.util.LogTags
// One observer class for several screens: 0 = summary result, 1 and 2 = live transcription text,
// anything else = offline transcription result.
class ResultObserver(private val type: Int, private val target: Any) : Observer<Any> {
    override fun onChanged(value: Any) {
        when (type) {
            0 -> {
                val dlg = target as SummarizeTextDialog
                val result = value as TextSummarizationData
                // The three progress views are hidden whatever the outcome, so the dialog leaves
                // its loading state on both success and failure.
                dlg.progressView?.visibility = View.GONE
                dlg.animationView?.visibility = View.GONE
                dlg.statusText?.visibility = View.GONE
                val isSuccess = result.isSuccess
                // showResult comes from the dialog's constructor. When true, the dialog does not
                // wait for the user: success hands the text on and dismisses at once, and failure
                // reports an empty string after a delay.
                val finalDismiss = dlg.showResult
                val text = result.result
                if (isSuccess) {
                    dlg.contentView?.visibility = View.VISIBLE
                    dlg.actionButton?.isEnabled = true
                    dlg.actionButton?.isVisible = true
                    dlg.actionButton?.alpha = 1.0f
                    dlg.doneIcon?.isVisible = true
                    dlg.copyIcon?.isVisible = true
                    dlg.summaryText?.isVisible = true
                    dlg.errorText?.isVisible = false
                    dlg.errorIcon?.isVisible = false
                    dlg.errorContainer?.isVisible = false
                    dlg.summaryText?.setText(text)
                    if (finalDismiss) {
                        val tv = dlg.summaryText
                        // The callback is invoked before dismiss because dismiss sets textCallback
                        // to null. The text is read back from summaryText right after setText, so
                        // it matches result.result.
                        dlg.textCallback?.invoke(tv?.text as String, result.title)
                        dlg.doneIcon?.setImageResource(R.drawable.ic_summarize_dialog_accept)
                        dlg.dismiss()
                    }
                    // These listeners are also reached after an immediate auto-dismiss, but
                    // dismiss has nulled the view fields by then, so the safe calls do nothing.
                    dlg.retryButton?.setOnClickListener(ClickHandler(dlg, 9, result))
                    // Copies whatever summaryText currently shows and marks the copy icon selected
                    // before dismiss nulls copyIcon.
                    dlg.copyButton?.setOnClickListener {
                        val tv = dlg.summaryText
                        val summary = tv?.text as String
                        val cm = dlg.context.getSystemService(Context.CLIPBOARD_SERVICE) as  ClipboardManager
                        cm.setPrimaryClip(ClipData.newPlainText("label", summary))
                        dlg.copyIcon?.setImageResource(R.drawable.ic_summarize_dialog_copy_selected)
                        dlg.dismiss()
                    }
                } else {
                    // A non-empty result text is shown as the error message itself. Otherwise
                    // errorCode picks the string: 2 gives the unsupported-text string, 5 the busy
                    // string, and any other code the general summary error.
                    val msg = if (text.isNullOrEmpty()) {
                        when (result.errorCode) {
                            2 -> dlg.context.getString(R.string.summarization_dialog_unsupported_text)
                            5 -> dlg.context.getString(R.string.vast_dialog_error_busy)
                            else -> dlg.context.getString(R.string.vast_dialog_error_summary_general)
                        }
                    } else {
                        text
                    }
                    dlg.contentView?.visibility = View.GONE
                    dlg.errorText?.text = msg
                    dlg.summaryText?.visibility = View.GONE
                    dlg.errorContainer?.isVisible = true
                    dlg.errorText?.isVisible = true
                    dlg.errorIcon?.isVisible = true
                    // With showResult, a failure still shows the error for 1000 ms on AppScope. It
                    // then reports an empty string with a null title and dismisses.
                    if (finalDismiss) {
                        AppScope.launch {
                            kotlinx.coroutines.delay(1000L)
                            dlg.textCallback?.invoke("", null)
                            dlg.dismiss()
                        }
                    }
                }
                // The close button is shown on every outcome. After an immediate auto-dismiss on
                // success, closeButton is already null and this does nothing.
                dlg.closeButton?.isVisible = true
            }

            1 -> {
                val activity = target as TextNoteActivity
                val transcription = value as String
                if (FeatureFlags.isLiveTranscriptionViewModelDebugEnabled()) {
                    Log.d(
                        LogTags.callerTag(),
                        "LAT modelTranscriptionObserver - $transcription"
                    )
                }
                // Every update is first delivered as partial text.
                activity.onAudioDataReceived(transcription, false)
                // Once the transcriber reports its final result or recording was stopped, the same
                // string is delivered again as final and the transcriber is stopped.
                if (activity.getLiveTranscriber().finalResultReceived || activity.recordingStopped) {
                    // audioStopped is set before the final delivery, so it is already true while
                    // that delivery runs.
                    activity.audioStopped = true
                    activity.onAudioDataReceived(transcription, true)
                    activity.getLiveTranscriber().stop()
                }
            }

            2 -> {
                val audioController = target as AudioRecordingController
                val transcription = value as String
                if (FeatureFlags.isLiveTranscriptionViewModelDebugEnabled()) {
                    Log.d(
                        LogTags.callerTag(),
                        "LAT modelTranscriptionObserver - $transcription"
                    )
                }
                // Same flow for the recording controller: a current pause or an earlier one ends
                // the stream. shouldStopOnResume is set, the text is delivered as final, and the
                // status provider is released.
                audioController.onAudioDataReceived(transcription, false)
                if (audioController.statusProvider.isPaused || audioController.wasPaused) {
                    audioController.shouldStopOnResume = true
                    audioController.onAudioDataReceived(transcription, true)
                    audioController.statusProvider.release()
                }
            }

            else -> {
                val dlg = target as OfflineAudioTranscribeDialog
                val result = value as OfflineAudioTranscribeData
                dlg.animationView?.visibility = View.GONE
                dlg.messageText?.visibility = View.GONE
                dlg.progressContainer?.visibility = View.GONE
                val handler = dlg.handler
                val lockScreen = dlg.isLockScreen
                val success = result.isSuccess
                if (success) {
                    dlg.statusText?.visibility = View.GONE
                    val callback = dlg.callback
                    if (callback != null) {
                        val sentences = result.timestamps
                        // The callback gets the full text, then result.timestamps, then
                        // result.sentences. The local named sentences holds the timestamps.
                        callback.invoke(result.result, sentences, result.sentences)
                    }
                } else {
                    // A failure replaces the status text with the general transcription error and
                    // turns the primary button into an OK button.
                    val msg = dlg.context.getString(R.string.vast_dialog_error_transcribe_general)
                    dlg.statusText?.text = msg
                    dlg.primaryButton?.setText(android.R.string.ok)
                    dlg.statusText?.isVisible = true
                    dlg.primaryButton?.isVisible = true
                    // On the lock screen (automatic transcription) a failure hides the secondary
                    // button and, 1000 ms later, hands the empty result on so the caller goes on.
                    if (lockScreen) {
                        dlg.secondaryButton?.isVisible = false
                        handler.postDelayed(
                            {
                                dlg.callback?.invoke(result.result, result.timestamps, result.sentences)
                            }, 1000L
                        )
                    }
                }
                // A failure off the lock screen leaves the dialog open with the error and OK
                // button. A lock-screen failure releases the dialog 1000 ms later.
                if (!lockScreen || success) {
                    // Success releases the dialog immediately, with no delay.
                    if (success) {
                        dlg.release()
                    }
                } else {
                    handler.postDelayed({ dlg.release() }, 1000L)
                }
            }
        }
    }
}
