package app.audio

import ai.recognition.LiveTranscriptionViewModel
import ai.recognition.OfflineTranscribeViewModel
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.SavedStateHandle
import app.note.audio.AudioRecorderController
import app.widgets.IconWrapper
import com.bumptech.glide.d_2
import com.motorola.journal.MergedNotesActivity
import kotlinx.coroutines.CoroutineScope
import org.koin.core.context.GlobalContext
import kotlin.jvm.internal.Ref

/*
 * The merged note's text layer (AudioRecordingController) and its parts under the names its code
 * gives them. Most are the classes of this package that take the layer; the layer's own lambdas
 * are the classes below.
 */

typealias NoteEditorHost = AudioRecordingController

typealias WebViewLayer = AudioRecordingController

typealias TextLayerReceiver = RecordActionReceiver

typealias TextToolMenuItem = DrawModeItem

typealias TextStyleMenuItem = TextStyleItem

/* The layer's editor tasks: this package's coroutines, run as Kotlin suspend functions. */

@Suppress("UNCHECKED_CAST")
private fun task(lambda: Any) = lambda as suspend () -> Unit

@Suppress("UNCHECKED_CAST")
private fun scopeTask(lambda: Any) = lambda as suspend CoroutineScope.() -> Unit

fun AudioDataTask(layer: AudioRecordingController, isCompleted: Boolean, completion: Any?) =
    task(DrainQueueCoroutine(layer, isCompleted, null))

fun RestoreTextTask(layer: AudioRecordingController, state: SavedStateHandle, text: String?, completion: Any?) =
    task(RestoreStateCoroutine(layer, state, text, null))

fun InsertImageTask(layer: AudioRecordingController, uri: Uri, completion: Any?) = task(InsertImageContinuation(layer, uri, null))

fun InsertAudioTask(layer: AudioRecordingController, audioName: String, completion: Any?) =
    task(ApplyTextContinuation(layer, audioName, null))

fun RecordingStartedTask(layer: AudioRecordingController, completion: Any?) = task(InsertAudioContinuation(layer, null))

fun BeforeRecordTask(layer: AudioRecordingController, completion: Any?) = task(EditorRefreshCoroutine(layer, null))

fun SaveTask(layer: AudioRecordingController, completion: Any?) = scopeTask(EditorMetricsSyncCoroutine(layer, null))

fun SharedContentTask(layer: AudioRecordingController, completion: Any?) = scopeTask(RefreshMergedNotesCoroutine(layer, null))

internal typealias AccountDialogClickListener = PopupDismissClickListener

/** Permission denied in pay attention mode: leave the note after a pause. */
@Suppress("UNUSED_PARAMETER")
fun PayAttentionPermissionTask(layer: AudioRecordingController, completion: Any?) = DelayedBackPress(layer)

/** The layer's lazily built parts and its click actions, by kind. */
class TextLayerTask(private val layer: AudioRecordingController, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Transient exclusive focus for the recording; focus changes reach the layer.
        0 -> AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build(),
            )
            .setOnAudioFocusChangeListener(layer, Handler(Looper.getMainLooper()))
            .build()
        1 -> layer.host.requireContext.getSystemService(AudioManager::class.java)
        2 -> AudioRecorderController(layer)
        // The composer the layer edits (getEditComposer).
        5 -> layer.host
        // The text assist panel is not part of this app; its item is hidden (isTextAssistEnabled).
        4 -> Unit
        6 -> {
            // The page is loaded: queued editor tasks run now, later ones at once.
            layer.isBusy.set(true)
            val tasks = ArrayList(layer.pendingTasks)
            layer.pendingTasks.clear()
            for (task in tasks) {
                @Suppress("UNCHECKED_CAST")
                layer.launchEditorTask(task as suspend () -> Unit)
            }
        }
        // The permission rationale's action opens the app's system settings.
        7 -> layer.host.requireContext.startActivity(
            Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                .setData(Uri.fromParts("package", layer.host.requireContext.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
        8, 9 -> AudioRecordingController.startRecording(layer)
        10 -> layer.stopRecord()
        // The stop button shown while recording.
        11 -> IconWrapper(2131231327, 2131099734, TextLayerTask(layer, 10))
        12 -> layer.showSummarizeSheet()
        13 -> if (layer.isPayAttentionMode) layer.finishPayAttention() else Unit
        14 -> AudioRecordingController.toggleRecording(layer)
        // Draw and write items show the note's mode (alwaysHasFocusItem = drawing) and switch to the other one.
        16, 18 -> (d_2.F(layer.host) as MergedNotesActivity).run {
            setWriteMode(kind == 18)
            updateToolBar()
        }
        else -> Unit
    }
}

/** The layer's activity results: 0 the settings screen, 1 the microphone, 2 the notification permission. */
class TextLayerResultCallback<O>(private val layer: AudioRecordingController, private val kind: Int) : ActivityResultCallback<O> {
    override fun onActivityResult(result: O) {
        when (kind) {
            0 -> (result as ActivityResult).resultCode
            1 -> if (result == true) {
                if (layer.isPayAttentionMode) layer.requestNotificationPermission() else layer.startRecordingWithFocus()
            } else {
                layer.showPermissionRationale("android.permission.RECORD_AUDIO")
            }
            // Without the notification permission a recording still starts; only its
            // notifications are not posted.
            else -> if (layer.recordingPath == null) layer.startRecordingWithFocus()
        }
    }
}

/**
 * The layer's callbacks taking one value: 1 redo and 2 undo (toolbar buttons), 0 the transcription
 * dialog closed after a failure.
 */
class TextLayerHandler(private val layer: AudioRecordingController, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            1 -> layer.getEditComposer().callJs("redo")
            2 -> layer.getEditComposer().callJs("undo")
            else -> if (layer.isPayAttentionMode) layer.finishPayAttention()
        }
    }
}

/** The live recognizer and the offline transcription of the layer, from Koin. */
object TextLayerLazies {
    @JvmField
    val RECOGNIZER: () -> Any = { GlobalContext.get().get<LiveTranscriptionViewModel>() }

    @JvmField
    val TRANSCRIPTION_CONFIG: () -> Any = { GlobalContext.get().get<OfflineTranscribeViewModel>() }
}

/**
 * The account sheet went away: the layer forgets it, and a sheet closed without an answer ends a
 * pay attention session (no summary without an account).
 */
class AccountDialogDismissListener(
    private val dismissedByUser: Ref.BooleanRef,
    private val layer: AudioRecordingController,
) : android.content.DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: android.content.DialogInterface?) {
        layer.accountDialog = null
        if (dismissedByUser.element && layer.isPayAttentionMode) {
            layer.finishPayAttention()
        }
    }
}

/** Runs an editor task once the layer's page is loaded; before that it is queued. */
class EditorTaskRunner(
    private val layer: AudioRecordingController,
    private val task: suspend () -> Unit,
    completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (layer.isBusy.get()) {
            task()
        } else {
            layer.pendingTasks.add(task)
        }
    }
}
