/*
 * Completes screen startup in three steps: it sets the keyboard state, routes the launching
 * intent, and then gives the composer its transcription and Pay Attention flags. A Pay Attention
 * action marks the note as audio, while shared text or images may wait behind a sync dialog. The
 * caller's boolean ref decides whether the intent is handled here, and the dialog branches clear
 * that ref.
 */
package app.journal.text

import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.boot.AppPrefs
import app.di.note.AttentionRecordingState
import app.di.note.FeatureFlags
import app.journal.util.LogTags
import app.journal.util.SyncNoticeHelper
import app.journal.util.SystemPropertiesReader
import ai.recognition.TranscriptionStatus
import com.motorola.journal.note.text.TextNoteActivity
import kotlin.jvm.internal.Ref

// Finishes the screen setup and handles the launching intent on a fresh start.
// The incoming intent is only handled when no CTA dialog has to be shown first.
public suspend fun TextNoteActivity.intentHandlingCoroutine(savedInstanceState: Bundle?, finishAfterSaveToAutoBackup: Ref.BooleanRef) {
  hideStopRecordFab()
  // The keyboard opens only when no bottom-bar tip is pending and the view model is not closing.
  if (!shouldShowBottomBarTipState && !(viewModel as TextNoteViewModel).isClosing) {
    composer.showKeyboard()
  }
  // Intent work happens only on a fresh start; after recreation, only the composer settings below
  // run.
  if (savedInstanceState == null) {
    if (intent?.action == "com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE") {
      if (AttentionRecordingState.isActive()) {
        intent.flags = intent.flags or 0x20000
        Log.d(LogTags.callerTag(), "Pay Attention is already active")
        finishAndRemoveTask()
      }
    }
    if (
      Intent.ACTION_SEND == intent?.action ||
      Intent.ACTION_SEND_MULTIPLE == intent?.action ||
      intent?.action == "com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE"
    ) {
      if (intent?.action == "com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE") {
        mAudioNote = true
        setupActionBar()
      } else if (intent.type != null &&
        (intent.type == "text/plain" || intent.type?.startsWith("image/") == true)
      ) {
        // Shared text or images are gated only when isPrc is true; otherwise they fall through to
        // direct handling.
        if (SystemPropertiesReader.isPrc) {
          if (!AppPrefs.getBoolean("cta_dialog_condition_accepted", false)) {
            SyncNoticeHelper.showSyncPromptDialog(
              this@intentHandlingCoroutine,
              CtaDialogAction(this@intentHandlingCoroutine, intent, 1),
              TextNoteCallback(this@intentHandlingCoroutine, 12)
            )
            // Clearing the ref skips the final handleIncomingIntent, because the dialog's
            // CtaDialogAction handles the intent instead.
            finishAfterSaveToAutoBackup.element = false
          } else if (!AppPrefs.getBoolean("cta_dialog_advanced_condition_accepted", false)) {
            SyncNoticeHelper.showSyncDialog(
              this@intentHandlingCoroutine,
              CtaDialogAction(this@intentHandlingCoroutine, intent, 0),
              TextNoteCallback(this@intentHandlingCoroutine, 11)
            )
            finishAfterSaveToAutoBackup.element = false
          }
        }
      }
    }
    if (finishAfterSaveToAutoBackup.element) {
      handleIncomingIntent(intent)
    }
  }
  // Offline transcription is reported as enabled only when the feature flag is on, the status is
  // not NOT_SUPPORTED, and isPrc is false.
  composer.callFunction(
    "isOfflineTranscriptionEnabled",
    arrayOf<Any?>(
      FeatureFlags.isOfflineTranscriptionEnabled() &&
        offlineTranscribeStatus != TranscriptionStatus.NOT_SUPPORTED &&
        !SystemPropertiesReader.isPrc
    )
  )
  Log.d(LogTags.callerTag(), "isPayAttn: $mAudioNote")
  composer.setIsPayAttnEnabled(mAudioNote)
}
