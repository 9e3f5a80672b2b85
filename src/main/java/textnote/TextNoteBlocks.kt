/*
 * Turns TextNoteActivity's coroutine steps into objects of Kotlin suspend function types, so they
 * can be handed to code that runs suspend () -> Unit or suspend (CoroutineScope) -> Unit. Each
 * block holds the activity and the values it was built with. Its invoke passes them either to an
 * activity member or to a helper from app.journal.text. Helpers built as lambda objects are cast
 * to a suspend function type and invoked. runLambda does this for the no-argument shape, and
 * HeaderLoadedBlock casts to the scope-taking shape itself.
 */
package textnote

import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import app.journal.text.AddAudioRecorderLambda
import app.journal.text.ApplyBackgroundLambda
import app.journal.text.ComposerCoroutine
import app.journal.text.DrainAudioBufferLambda
import app.journal.text.InsertImageLambda
import app.journal.text.LoadCursorLambda
import app.journal.text.RunWhenReadyCoroutine
import app.journal.text.intentHandlingCoroutine
import app.journal.text.permissionDeniedExitCoroutine
import app.journal.text.saveDoneCoroutine
import app.journal.text.setAutoSaveCoroutine
import com.motorola.journal.note.Note
import com.motorola.journal.note.text.TextNoteActivity
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/*
 * The names TextNoteActivity gives its callbacks, joined to the classes that hold them in
 * app.journal.text. The suspend blocks written there in Java are handed on as Kotlin suspend
 * function types.
 */

typealias ActivityAction = app.journal.text.TextNoteCallback

/**
 * Each alias is the same type as its target, so a value typed with either name is accepted where
 * the other is expected.
 */
typealias ActivityCallback = app.journal.text.TextNoteLambda

typealias ComposerLongClickListener = app.journal.text.HitTestLongClickListener

typealias ImeInsetsCallback = app.journal.text.InsetsPaddingCallback

typealias NoteBroadcastReceiver = app.journal.text.RecordingBroadcastReceiver

typealias PermissionCancelListener = app.journal.text.DialogCancelListener

typealias PermissionSettingsClickListener = app.journal.text.DialogClickListener

typealias TranscribeConsentCallback = app.journal.text.TextNoteRunnable

typealias TranscribeResultCallback = app.journal.text.TranscribeCallback

/** Registered result callback: app.journal.text.ActivityResultCallback's kinds. */
class ActivityResultHandler<O>(activity: TextNoteActivity, kind: Int) : ActivityResultCallback<O> {
    /**
     * Built once per handler, so every result it receives goes to one helper carrying the kind
     * given at construction.
     */
    private val callback = app.journal.text.ActivityResultCallback(activity, kind)

    override fun onActivityResult(result: O) = callback.onActivityResult(result)
}

/**
 * The cast is unchecked: the object must implement the no-argument suspend function type,
 * otherwise invoking it fails at runtime.
 */
@Suppress("UNCHECKED_CAST")
private suspend fun runLambda(lambda: Any) = (lambda as suspend () -> Unit).invoke()

class AudioTextBlock(private val activity: TextNoteActivity, private val stop: Boolean, completion: Continuation<*>?) :
    suspend () -> Unit {
    override suspend fun invoke() = runLambda(DrainAudioBufferLambda(activity, stop, null))
}

class AutoRecordStartBlock(private val activity: TextNoteActivity, completion: Continuation<*>?) : suspend () -> Unit {
    override suspend fun invoke() = runLambda(ComposerCoroutine(activity, null))
}

/** Auto-record launch: recording starts once the note is shown. */
class AutoRecordBlock(private val activity: TextNoteActivity, completion: Continuation<*>?) : suspend () -> Unit {
    /**
     * The block finishes when requestRecording returns.
     */
    override suspend fun invoke() = activity.requestRecording()
}

class CreateBlock(
    private val activity: TextNoteActivity,
    private val savedInstanceState: Bundle?,
    private val firstLoad: Ref.BooleanRef,
    completion: Continuation<*>?,
) : suspend () -> Unit {
    /**
     * firstLoad is a Ref.BooleanRef, so when the intent-handling coroutine changes its element,
     * the code that created the block sees the change.
     */
    override suspend fun invoke() = activity.intentHandlingCoroutine(savedInstanceState, firstLoad)
}

class HeaderLoadedBlock(private val activity: TextNoteActivity, private val header: Note.Header, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * ApplyBackgroundLambda takes the scope, so it is cast to the one-argument suspend type
     * instead of going through runLambda.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
        (ApplyBackgroundLambda(activity, header, null) as suspend (CoroutineScope) -> Unit).invoke(scope)
}

/** Inserts the finished recording's player at the cursor. */
class InsertAudioBlock(private val activity: TextNoteActivity, private val audioName: String, completion: Continuation<*>?) :
    suspend () -> Unit {
    /**
     * insertIndex and recordingTimeMs are read when the block runs, not when it is built, so
     * changes made before the run are used.
     */
    override suspend fun invoke() =
        activity.composer.insertAudioPlayer(activity.insertIndex, audioName, activity.recordingTimeMs)
}

class InsertImageBlock(private val activity: TextNoteActivity, private val uri: Uri, completion: Continuation<*>?) :
    suspend () -> Unit {
    override suspend fun invoke() = runLambda(InsertImageLambda(activity, uri, null))
}

class LaunchBlock(
    private val activity: TextNoteActivity,
    private val block: suspend () -> Unit,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * LaunchBlock never calls block itself; it hands it to RunWhenReadyCoroutine and calls run on
     * that wrapper.
     */
    override suspend fun invoke(scope: CoroutineScope) = RunWhenReadyCoroutine(activity, block).run()
}

class NoteLoadedBlock(private val activity: TextNoteActivity, completion: Continuation<*>?) : suspend () -> Unit {
    override suspend fun invoke() = runLambda(LoadCursorLambda(activity, null))
}

/**
 * permissionDeniedExitCoroutine, setAutoSaveCoroutine and saveDoneCoroutine are extension
 * functions imported from app.journal.text, called with the activity as receiver.
 */
class PermissionDeniedBlock(private val activity: TextNoteActivity, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.permissionDeniedExitCoroutine()
}

class RecordingStartedBlock(private val activity: TextNoteActivity, completion: Continuation<*>?) : suspend () -> Unit {
    override suspend fun invoke() = runLambda(AddAudioRecorderLambda(activity, null))
}

class SaveBackgroundBlock(private val activity: TextNoteActivity, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.setAutoSaveCoroutine()
}

class SaveDoneBlock(private val activity: TextNoteActivity, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.saveDoneCoroutine()
}

/** The one-time signed-in snackbar: once it is gone, the summary dialog opens. */
class SnackbarDismissCallback(private val kind: Int, private val activity: TextNoteActivity) :
    com.google.android.material.snackbar.BaseTransientBottomBar.BaseCallback<com.google.android.material.snackbar.Snackbar>() {
    override fun onDismissed(transientBottomBar: com.google.android.material.snackbar.Snackbar?, event: Int) {
        // The event code is not checked, so every way of dismissing the snackbar opens the summary
        // dialog.
        activity.showSummarizeDialog()
    }
}
