/*
 * Shows a non-cancelable progress dialog and starts or resumes an offline transcription of one
 * audio file through the shared view model. show() inflates the layout, adjusts it for the lock
 * screen, shows it only on a live BaseNoteActivity, and then binds, transcribes or posts a result
 * depending on the file and the connection state. Results reach ResultObserver through a forever
 * observer that skips the value already held before show(). release() removes that observer,
 * unbinds when connected, drops view and callback references, and dismisses the dialog; it must
 * follow every show().
 */
package transcribe.ui

import app.di.note.BaseNoteActivity
import app.journal.util.LogTags
import ai.recognition.OfflineAudioTranscribeData
import ai.recognition.OfflineTranscribeViewModel
import summary.ResultObserver

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.journal.R
import com.motorola.journal.note.text.LockScreenJournalNoteActivity
import com.motorola.journal.view.LottieAnimationViewExt

import java.io.File
import java.io.IOException

/**
 * This class provides a dialog for transcription. To ensure lifecycle is managed properly please
 * use this class in a pair of [show] and [release]. [show] method is called to show the
 * transcription dialog and [release] should be called when the dialog is no longer needed.
 */
class OfflineAudioTranscribeDialog(
    val context: Context,
    private val audioFile: File?,
    val isLockScreen: Boolean,
    private val offlineAudioTranscribeViewModel: OfflineTranscribeViewModel,
) {
    /**
     * Kept so release() can remove it; observeForever is not lifecycle-bound, so without removal
     * the live data would keep this dialog reachable.
     */
    private var transcribeObserver: Observer<OfflineAudioTranscribeData>? = null
    var callback: Function3<Any?, Any?, Any?, Unit>? = null
    /**
     * The primary button calls this with true right before release() clears it.
     */
    var onResult: ((Boolean) -> Unit)? = null

    /**
     * The view fields stay null until show() looks them up and become null again in release().
     */
    var statusText: TextView? = null
    var messageText: TextView? = null
    var progressContainer: View? = null
    var animationView: LottieAnimationViewExt? = null
    var primaryButton: Button? = null
    var secondaryButton: Button? = null

    private var dialog: AlertDialog? = null
    val handler = Handler()

    fun show() {
        val li: LayoutInflater = LayoutInflater.from(context)
        val view = li.inflate(R.layout.progress_dialog, null)
        val builder = AlertDialog.Builder(context)
        builder.setView(view)
        dialog = builder.create()
        statusText = view.findViewById<TextView>(R.id.message)
        progressContainer = view.findViewById<View>(R.id.progress_container)
        animationView = view.findViewById<LottieAnimationViewExt>(R.id.ai_animation_view)
        messageText = view.findViewById<TextView>(R.id.description)
        primaryButton = view.findViewById<Button>(R.id.button_primary_action)
        secondaryButton = view.findViewById<Button>(R.id.button_secondary_action)
        // Back presses and outside touches cannot dismiss it, so it closes only through release().
        dialog?.setCancelable(false)
        primaryButton?.setOnClickListener(TranscribeButtonListener(
            this, TranscribeButtonListener.BUTTON_PRIMARY_CLICK))
        secondaryButton?.setOnClickListener(TranscribeButtonListener(
            this, TranscribeButtonListener.BUTTON_SECONDARY_CLICK))

        // Set the correct layout for lockscreen (secondary button and the correct message)
        if (isLockScreen && context !is LockScreenJournalNoteActivity) {
            messageText?.visibility = View.VISIBLE
            messageText?.setText(R.string.unlock_for_offline_transcription_message)
            primaryButton?.setText(R.string.ask_user_to_unlock)
            secondaryButton?.visibility = View.VISIBLE
        }

        // A dialog cannot be shown on a finishing or destroyed activity's window. Even when it is
        // not shown, the steps below still run and the observer is still registered.
        var canShowDialog = false
        if (context is BaseNoteActivity) {
            if (!context.isFinishing && !context.isDestroyed) {
                canShowDialog = true
                dialog?.show()
            }
        }
        if (!canShowDialog) {
            Log.d(LogTags.callerTag(), "Unable to show the OfflineAudioTranscribeDialog due to stale context:$context")
        }
        offlineAudioTranscribeViewModel.recordingFile = audioFile
        Log.d(LogTags.callerTag(), "getOfflineAudioTranscribe audioFile?.exists()=" + offlineAudioTranscribeViewModel
            .recordingFile?.exists() + " UI_DEBUG = false")
        // A missing or absent file skips the duration read and the connection handling; it goes
        // straight to the else branch, which posts an empty failed result.
        if (offlineAudioTranscribeViewModel.recordingFile != null &&
            offlineAudioTranscribeViewModel.recordingFile?.exists() == true) {
            Log.d(LogTags.callerTag(), "isPartialAudio :  " + offlineAudioTranscribeViewModel.isPartialProcess)
            // Read the audio duration for logging
            val audioPath = offlineAudioTranscribeViewModel.recordingFile?.absolutePath
            // The duration is read only for logging. An IOException or IllegalStateException is
            // logged and the duration left unknown, so an unreadable file does not abort show().
            val player = MediaPlayer()
            // A read that fails leaves this null, and the log line prints "null".
            val duration: Long? = try {
                player.reset()
                player.setDataSource(audioPath)
                player.prepare()
                val length = player.duration.toLong()
                player.stop()
                length
            } catch (e: IOException) {
                Log.e("AudioUtil", "IOException:" + e.message)
                null
            } catch (e: IllegalStateException) {
                Log.e("AudioUtil", "getAudioDuration start playing IllegalStateException")
                null
            } finally {
                // Runs on success as well as on failure, so the native player is always freed.
                player.release()
            }
            Log.d(
                LogTags.callerTag(),
                "Audiofile for transcription : " + offlineAudioTranscribeViewModel.recordingFile?.absolutePath +
                    " of duration:" + duration
            )
            // Branches are tried in order. CONNECTED with a partial process in progress does
            // nothing, and any state that matches no branch falls through silently.
            when {
                offlineAudioTranscribeViewModel.connectionState == AIConnectionState.CONNECTED -> {
                    if (!offlineAudioTranscribeViewModel.isPartialProcess) {
                        offlineAudioTranscribeViewModel.transcribeFile()
                    }
                }

                offlineAudioTranscribeViewModel.connectionState == null ||
                    offlineAudioTranscribeViewModel.connectionState == AIConnectionState.DISCONNECTED -> {
                    Log.d(LogTags.callerTag(), "state is null")
                    // A null state means there is no binding yet, and DISCONNECTED none since an
                    // earlier transcription's release(), so this binds instead of transcribing.
                    offlineAudioTranscribeViewModel.bindToModel(false)
                }

                // Because && binds tighter than ||, this branch also matches whenever
                // isLostTranscription is true, if the state was not CONNECTED, null or
                // DISCONNECTED.
                offlineAudioTranscribeViewModel.connectionState == AIConnectionState.ERROR &&
                    offlineAudioTranscribeViewModel.isStreamClosed ||
                    offlineAudioTranscribeViewModel.isLostTranscription -> {
                    offlineAudioTranscribeViewModel.state.postValue(OfflineAudioTranscribeData("", false, 4))
                }
            }
        } else {
            offlineAudioTranscribeViewModel.state.postValue(OfflineAudioTranscribeData("", false))
        }
        // The view model outlives one transcription: the result it still holds is an earlier
        // recording's, which a new observer would be handed first; only this one's is taken.
        val earlier = offlineAudioTranscribeViewModel.transcribeLiveData.value
        // Registered last, after binding or transcribing has been started, so only values posted
        // after this point are delivered.
        val resultObserver = ResultObserver(3, this)
        // The check is by identity, so an equal but newly posted result is still delivered.
        transcribeObserver = Observer { if (it !== earlier) resultObserver.onChanged(it) }
        transcribeObserver?.let { offlineAudioTranscribeViewModel.transcribeLiveData.observeForever(it) }
    }

    /**
     * The observer is removed first, so no result arrives while the views are being cleared.
     */
    fun release() {
        transcribeObserver?.let {
            offlineAudioTranscribeViewModel.transcribeLiveData.removeObserver(it)
        }
        transcribeObserver = null
        if (offlineAudioTranscribeViewModel.connectionState == AIConnectionState.CONNECTED) {
            // A failure while unbinding is printed and swallowed, so the remaining cleanup still
            // runs.
            runCatching {
                Log.d(LogTags.callerTag(), " unbinding")
                offlineAudioTranscribeViewModel.model.unbindFromService()
            }.exceptionOrNull()?.printStackTrace()
        }
        // Cleared so that callbacks and views do not outlive the dialog through references held
        // elsewhere.
        statusText = null
        progressContainer = null
        animationView = null
        messageText = null
        primaryButton = null
        secondaryButton = null
        callback = null
        onResult = null
        // Dismissed last. The null check covers a release() that comes without a show(), or a
        // second release().
        dialog?.dismiss()
        dialog = null
    }

    /* The text note's names for the callbacks. */

    var onTranscribed: Function3<Any?, Any?, Any?, Unit>?
        get() = callback
        set(value) {
            // Writes through to callback, so both names always hold the same function.
            callback = value
        }

    var onCancel: ((Boolean) -> Unit)?
        get() = onResult
        set(value) {
            // Writes through to onResult, which the primary button invokes.
            onResult = value
        }
}
