package app.audio

import androidx.lifecycle.SavedStateHandle

import ai.AiAvailability
import ai.AiSupport
import ai.AiUseCase
import ai.LiveRecognizer
import ai.TranscriptionConfig
import androidx.appcompat.app.AlertDialog
import android.app.Dialog
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.RectF
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Toast
import callbacks.SummaryAction
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.MergedNotesActivity
import com.motorola.journal.note.BaseNote
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.DrawTarget
import com.motorola.journal.note.NoteLayerGroup
import com.motorola.journal.note.MergedNote
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteChange
import com.motorola.journal.note.NoteFiles
import com.motorola.journal.note.putAudioCount
import com.motorola.journal.note.resolvePath
import com.motorola.journal.note.SearchableInfo
import com.motorola.journal.note.UndoRedoSource
import com.motorola.journal.note.audio.AudioNote
import com.motorola.journal.note.doodle.stroke.DoodleSegment
import com.motorola.journal.note.text.TextNoteActivity
import com.motorola.journal.note.text.composer.EditComposer
import com.motorola.journal.note.text.composer.EditTextComposer
import compat.NotificationBuilder
import compat.NotificationCenter
import compat.PermissionRationale
import content.ContextHelper
import contracts.RequestPermission
import contracts.StartForResult
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.runBlocking
import dialogs.DismissOnCancelListener
import dialogs.ExpandOnShowListener
import dialogs.PermissionDialogCancelListener
import dialogs.PermissionDialogClickListener
import dialogs.TranscriptionResultHandler
import fab.FabAction
import gesture.ZoomStateFactory
import ai.recognition.AiAvailabilityChecker
import helpers.PreferenceDelegates
import com.bumptech.glide.d_2
import app.view.KeyboardUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.di.sync.DrawLayerBase
import app.di.sync.DrawLayerParent
import layer.LayerParent
import layer.NoteViewModel
import menu.AiToolMenuItem
import menu.LayerBitmap
import menu.ToolMenuItem
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import recorder.AudioRecorder
import app.note.audio.RecordingUiCallback
import registration.ResultRegistration
import scale.ScaleMath
import app.boot.AppPrefs
import sheet.AccountSheetDialog
import app.note.audio.AudioRecorderController
import app.di.note.FeatureFlags
import strings.StringHelpers
import summary.SummarizeSheet
import summary.TextLayerObserver
import toolbar.EditMode
import toolbar.ItemBehavior
import toolbar.ShowMode
import toolbar.ToolbarButton
import transcribe.OfflineTranscriber
import ui.Snackbars
import util.DeviceInfo
import app.journal.util.LogTags
import util.NotificationBuilders
import util.TimeFormat
import zoom.ZoomController
import zoom.ZoomState
import java.io.File
import java.util.Collections
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import com.motorola.journal.note.NoteContainer
import app.note.bottommenu.MenuItemModel
import app.doodle.ToggleItem
import app.note.bottommenu.BottomMenuItemBase
import app.note.bottommenu.MenuCallbacks
import app.di.sync.DrawLayerParentImpl
import app.draw.zoom.ZoomGestureHandler
import kotlin.reflect.KProperty
import com.motorola.journal.note.DrawContext
import app.di.note.AttentionRecordingState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.motorola.journal.note.NoteContent
import com.motorola.journal.note.NoteRecordable
import com.motorola.journal.note.Recyclable

/**
 * The layer is a DrawLayerBase that also listens for audio focus changes and recorder UI events,
 * so the recorder and AudioManager call back into it directly; its owner must be an EditComposer
 * and its parent a DrawLayerParent, because the initializers below cast both without checks.
 */
class AudioRecordingController(owner: EditComposer, parentLayer: LayerParent?) :
    DrawLayerBase(owner, parentLayer, 0), AudioManager.OnAudioFocusChangeListener, RecordingUiCallback, TextEditorLayer, drawlayer.ToolbarItemProvider {

    // Set first: the menu items built below read them while they are constructed.
    @JvmField val hostFragment: NoteContainer = owner

    /**
     * The same owner object kept under a second name, for code that reads it as the note
     * container.
     */
    @JvmField val container: NoteContainer = owner

    /**
     * Resolved once at construction; later code mostly goes back to host.requireContext instead of
     * using this field.
     */
    @JvmField val context: Context = owner.requireContext

    /**
     * Counters that onDrawModeChanged reads to enable undo and redo, each active only while its
     * count is above zero.
     */
    @JvmField
    var undoCount = 0
    @JvmField
    var redoCount = 0
    /**
     * Cleared in onSizeChanged on every size change.
     */
    @JvmField
    var needsLayout = false
    /**
     * Set to the opposite of the live transcription flag when recording starts and to true by
     * stopRecord, and onRecordingStopped runs the full stop handling only while it is true.
     */
    var recognitionStopped = false
    @JvmField
    var editorHeight = 0
    @JvmField
    var editorWidth = 0
    /**
     * lineIndex and cursorIndex share one field: cursorIndex is the editor position where the next
     * transcript line or audio element goes.
     */
    @JvmField var lineIndex: Int = 0
    /**
     * Every write through cursorIndex lands in lineIndex, so cursorIndex++ also advances
     * lineIndex.
     */
    var cursorIndex: Int
        get() = lineIndex
        set(value) {
            lineIndex = value
        }
    /**
     * isSaving and pendingRefresh are two names for one flag.
     */
    @JvmField var isSaving: Boolean = false
    var pendingRefresh: Boolean
        get() = isSaving
        set(value) {
            isSaving = value
        }
    /**
     * isAudioStarting and stopHandled (and shouldStopOnResume further down) share this field;
     * onRecordingStopped sets it so the full stop handling runs once per recording, and
     * startRecording clears it.
     */
    @JvmField var isAudioStarting: Boolean = false
    var stopHandled: Boolean
        get() = isAudioStarting
        set(value) {
            isAudioStarting = value
        }
    /**
     * isRecordingActive and isRecognizing share this field; it is true while the live recognizer
     * runs.
     */
    @JvmField var isRecordingActive: Boolean = false
    var isRecognizing: Boolean
        get() = isRecordingActive
        set(value) {
            isRecordingActive = value
        }
    /**
     * Path of the recording in progress, copied from currentAudio when recording starts; null
     * means no recording is awaiting insertion, and several checks (save state, destroy,
     * notification permission) depend on that.
     */
    var recordingPath: String? = null
    /**
     * Set when stopRecord has already stopped the recognizer, so replaceRecorderPlaceholder knows
     * whether it still has to call stopRecord.
     */
    var recordingStopRequested = false
    @JvmField
    var isOverScrolling = false
    var accountDialog: AccountSheetDialog? = null
    var isAccountReceiverRegistered = false
    /**
     * isTranscriptionEnabled and isPayAttentionMode share this field; when it is true, recording
     * also registers the notification receiver, posts notifications and can continue into offline
     * transcription or summarizing.
     */
    @JvmField var isTranscriptionEnabled: Boolean = false
    var isPayAttentionMode: Boolean
        get() = isTranscriptionEnabled
        set(value) {
            isTranscriptionEnabled = value
        }
    /**
     * lateinit, so stopAudioRecording creates an instance before its final cancel when nothing has
     * assigned one yet.
     */
    lateinit var notificationManager: NotificationCenter
    var notificationBuilder: NotificationBuilder? = null
    var transcriber: OfflineTranscriber? = null
    /**
     * Marks that this layer started the pay attention session, so onDestroy only stops a session
     * it began.
     */
    var payAttentionStarted = false
    /**
     * True from startRecording until the audio element is inserted; insertAudio does nothing while
     * it is false, which keeps the element from being inserted twice.
     */
    var recordingInProgress = false
    /**
     * Milliseconds of the current recording, updated by onElapsedTime and used for the player's
     * totalDuration and the stored length average.
     */
    @JvmField
    var recordingElapsed = 0L

    /**
     * The EditComposer is created lazily by task 5; getEditComposer casts the lazy value.
     */
    val composerLazy = lazy(TextLayerTask(this, 5))
    /**
     * AI availability values, all starting as NOT_SUPPORTED until they are checked;
     * bottomToolbarItems reads assistStatus and transcriptionStatus to decide which items stay in
     * the bar.
     */
    @JvmField
    var summaryStatus = AiAvailability.NOT_SUPPORTED
    var transcriptionStatus = AiAvailability.NOT_SUPPORTED
    var assistStatus = AiAvailability.NOT_SUPPORTED
    @JvmField
    var offlineTranscribeStatus = AiAvailability.NOT_SUPPORTED
    /**
     * The layer type number that layerType() reports for this layer.
     */
    val layerTypeValue = 15
    /**
     * Boolean backed by AppPrefs under the given key with default true; delegatedProperties in the
     * companion exposes its KProperty.
     */
    var shouldShowToggleBottomToolBarTip: Boolean by PreferenceDelegates.booleanPreference(
        AppPrefs.prefs,
        "toggle_bottom_tool_bar_tip",
        true,
        false,
        null
    )
    /**
     * Initial scroll height limit: with a frameHeight of 1000 the value is 1000 + 900 * 5 = 5500;
     * the parent must be a DrawLayerParent, or the cast fails during construction.
     */
    @JvmField var scrollY: Int = (parentLayer as DrawLayerParent).host.let { frameHost ->
        frameHost.frameHeight + (frameHost.frameHeight * 0.9f).toInt() * 5
    }
    /**
     * Integer.MAX_VALUE leaves the width limit unbounded; maxWidth and getNoteWidth return it
     * through widthLimit.
     */
    @JvmField var scrollX: Int = Integer.MAX_VALUE
    var widthLimit: Int
        get() = scrollX
        set(value) {
            scrollX = value
        }
    /**
     * The layer always reports itself as skippable, so the emptiness checks in save and
     * copyFirstImage ignore it and other skippable text layers.
     */
    val skippable = true
    /**
     * Exposed again as ready, which the helper coroutines read to decide whether editor tasks can
     * run at once.
     */
    val isBusy = AtomicBoolean(false)
    /**
     * Synchronized so that tasks can be queued from several threads without losing entries.
     */
    val pendingTasks: MutableList<Any?> = Collections.synchronizedList(ArrayList<Any?>())
    /**
     * isLayerUpdatePending and contentShared share this field; load sets it when shared text or
     * images arrive.
     */
    @JvmField var isLayerUpdatePending: Boolean = true
    var contentShared: Boolean
        get() = isLayerUpdatePending
        set(value) {
            isLayerUpdatePending = value
        }
    @JvmField
    val drawBounds = RectF()
    /**
     * Registered while the layer is constructed, against the host cast to DrawNoteActivity;
     * results go to TextLayerResultCallback with code 0.
     */
    @JvmField
    val settingsLauncher = ResultRegistration.register(
        d_2.F(host) as DrawNoteActivity,
        StartForResult(),
        TextLayerResultCallback(this, 0)
    )
    /**
     * The AudioManager and the focus request are lazy, so stopAudioRecording can use isInitialized
     * to tell whether focus was ever requested.
     */
    val audioManagerLazy = lazy(TextLayerTask(this, 1))
    val audioFocusRequestLazy = lazy(TextLayerTask(this, 0))
    /**
     * Handler() without a Looper binds to the looper of the constructing thread, so the layer must
     * be created on a thread that has one.
     */
    val mainHandler = Handler()
    /**
     * The assist item; bottomToolbarItems drops it unless the text assist flag is on and
     * assistStatus is not NOT_SUPPORTED.
     */
    val assistItem = ToolMenuItem(2131231054, 5, 0, TextLayerTask(this, 4), ItemBehavior.Clickable, 2).also {
        it.mode = EditMode.WRITE
    }
    /**
     * The result of the microphone permission request arrives in TextLayerResultCallback with code
     * 1.
     */
    val recordAudioPermissionLauncher = ResultRegistration.register(
        d_2.F(host) as DrawNoteActivity,
        RequestPermission(0),
        TextLayerResultCallback(this, 1)
    )
    /**
     * The result of the notification permission request arrives in TextLayerResultCallback with
     * code 2.
     */
    @JvmField
    val notificationPermissionLauncher = ResultRegistration.register(
        d_2.F(host) as DrawNoteActivity,
        RequestPermission(0),
        TextLayerResultCallback(this, 2)
    )
    /**
     * The recorder is built lazily by task 2 and reached through recorder().
     */
    val recorderLazy = lazy(TextLayerTask(this, 2))
    /**
     * A fresh Audio with state 0; insertAudio swaps in a new one after each insertion, and
     * stopRecord and onDestroy act only when the state is 1 or 2.
     */
    @JvmField
    var currentAudio = AudioNote.Audio(state = 0)
    /**
     * Registered in startRecordingWithFocus for STOP_RECORD and CONTINUE_RECORDING in pay
     * attention mode.
     */
    val stopReceiver = TextLayerReceiver(this, 0)
    val transcriptionConfigLazy = lazy(TextLayerLazies.TRANSCRIPTION_CONFIG)
    val zoomStateLazy = lazy(ZoomStateFactory(parentLayer, 1))
    /**
     * Undo and redo start inactive; onDrawModeChanged enables them from undoCount and redoCount.
     */
    val undoButton = ToolbarButton(0, 2131231225, 0, 0, 2, 0, ShowMode.Always, "undo", TextLayerHandler(this, 2)).also {
        it.setActive(false)
    }
    val redoButton = ToolbarButton(0, 2131231223, 1, 0, 2, 0, ShowMode.Always, "redo", TextLayerHandler(this, 1)).also {
        it.setActive(false)
    }
    /**
     * Text tool, AI and style items are all tied to WRITE mode; the AI item is marked available
     * only where AiSupport reports support.
     */
    val textToolItem = TextToolMenuItem(this).also {
        it.mode = EditMode.WRITE
    }
    val aiItem = AiToolMenuItem(this).also {
        it.setAvailable(AiSupport.isSupported(host.requireContext))
        it.mode = EditMode.WRITE
    }
    val styleItem = TextStyleMenuItem(this).also {
        it.mode = EditMode.WRITE
    }
    /**
     * The summarize item takes label 2131887004 only when the boolean resource is true, while the
     * record item below uses the opposite test, so at most one of the two gets a label.
     */
    val summarizeItem = ToolMenuItem(
        2131231336,
        7,
        if ((androidx.lifecycle.E_2.j(
                Context::class.java, com.bumptech.glide.d_2.K().scopeRegistry.rootScope, null, null,
                "null cannot be cast to non-null type android.content.Context"
            ) as Context).resources.getBoolean(2131034142)
        ) 2131887004 else 0,
        TextLayerTask(this, 12),
        ItemBehavior.Clickable,
        2
    ).also {
        it.mode = EditMode.WRITE
    }
    val drawItem = ToolMenuItem(2131231361, 0, 2131886999, TextLayerTask(this, 16), ItemBehavior.Clickable, 2).also {
        it.mode = EditMode.DRAW
    }
    val writeItem = ToolMenuItem(2131231360, 0, 2131887005, TextLayerTask(this, 18), ItemBehavior.Clickable, 2).also {
        it.mode = EditMode.WRITE
    }
    /**
     * Record item: its label is set only when the same boolean resource is false; its action is
     * task 14.
     */
    val recordItem = ToolMenuItem(
        2131231077,
        2,
        if (!(androidx.lifecycle.E_2.j(
                Context::class.java, com.bumptech.glide.d_2.K().scopeRegistry.rootScope, null, null,
                "null cannot be cast to non-null type android.content.Context"
            ) as Context).resources.getBoolean(2131034142)
        ) 2131887000 else 0,
        TextLayerTask(this, 14),
        ItemBehavior.Clickable,
        2
    ).also {
        it.mode = EditMode.WRITE
    }
    /**
     * The FAB action is built lazily and placed on the main FAB when recording starts.
     */
    val fabActionLazy = lazy(TextLayerTask(this, 11))
    /**
     * Transcript chunks waiting for the page; onAudioDataReceived adds to it, and the queue's
     * thread safety lets the recognizer side add while editor tasks take from it.
     */
    val pendingTranscripts = ConcurrentLinkedQueue<String>()
    /**
     * -1 means no partial transcript line has been placed since recording started;
     * appendTranscript uses it to decide whether a newline comes first and whether an earlier
     * partial must be replaced.
     */
    var insertIndex = -1
    val recognizerLazy = lazy(TextLayerLazies.RECOGNIZER)
    val resultObserver = TextLayerObserver(2, this)
    /**
     * Exposed again as audioRecordMode.
     */
    val signedInStatus = "2"
    /**
     * The broadcast action that showAccountDialog registers accountReceiver for.
     */
    val accountStatusAction = "com.motorola.account.LENOVOUSER_STATUS"
    /**
     * Registered in showAccountDialog; release unregisters it only when
     * isAccountReceiverRegistered is set.
     */
    val accountReceiver = TextLayerReceiver(this, 1)

    /**
     * Static entry points for the record flow, so the helper tasks and callbacks can start or
     * toggle recording for a given layer.
     */
    companion object {
        /** The delegated properties' descriptors, as the helper coroutines read them. */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(AudioRecordingController::shouldShowToggleBottomToolBarTip)

        /** The auto record start: the same as the record button. */
        @JvmStatic
        fun checkRecordPermission(layer: AudioRecordingController) = toggleRecording(layer)

        // Empty paragraphs used as the initial content of a new text layer
        @JvmField
        val BLANK_LINES_HTML: String = (0..207).map { "<p><br></p>" }.reduce { acc, line -> acc + line }

        // Checks the microphone permission before any recording starts; in pay attention mode a
        // granted microphone permission leads next to the notification permission check, which
        // then starts recording itself.
        @JvmStatic
        fun toggleRecording(layer: AudioRecordingController) {
            // Queued on the activity's lifecycle scope, so BeforeRecordTask runs later and is not
            // finished before the permission checks below.
            layer.launchEditorTask(BeforeRecordTask(layer, null))
            val host = layer.host
            // A result of 0 means granted; any other value goes to the rationale or request path.
            if (ContextHelper.checkPermission(host.requireContext, "android.permission.RECORD_AUDIO") == 0) {
                if (layer.isPayAttentionMode) {
                    layer.requestNotificationPermission()
                } else {
                    layer.startRecordingWithFocus()
                }
            } else {
                // Casts the host to DrawNoteActivity, because the rationale check and the
                // permission launcher need an activity.
                val activity = d_2.F(host) as DrawNoteActivity
                // When a rationale is due, a snackbar explains the request instead of launching
                // the system prompt right away.
                if (PermissionRationale.shouldShow(activity, "android.permission.RECORD_AUDIO")) {
                    layer.showPermissionRationale("android.permission.RECORD_AUDIO")
                    if (layer.isPayAttentionMode) {
                        // runBlocking blocks the calling thread until PayAttentionPermissionTask
                        // completes.
                        runBlocking(block = PayAttentionPermissionTask(layer, null))
                    }
                } else {
                    // Launches the system prompt; its answer comes back through
                    // recordAudioPermissionLauncher's callback, not here.
                    layer.recordAudioPermissionLauncher.launch("android.permission.RECORD_AUDIO", null)
                }
            }
        }

        // Starts the recorder, and with live transcription enabled the recognizer first, so that
        // recognized text can flow while audio is captured.
        @JvmStatic
        fun startRecording(layer: AudioRecordingController) {
            // With live transcription off the recognizer counts as already stopped, so
            // onRecordingStopped takes the full stop path on the first stop callback.
            layer.recognitionStopped = !FeatureFlags.isLiveTranscriptionEnabled()
            layer.recordingInProgress = true
            // The flag is read again here; the recognizer only starts and its results observer
            // only attaches when it is on.
            val liveTranscription = FeatureFlags.isLiveTranscriptionEnabled()
            val host = layer.host
            if (liveTranscription) {
                layer.recognizer().start()
                layer.recognizer().results.observe(d_2.F(host) as DrawNoteActivity, layer.resultObserver)
                layer.isRecognizing = true
                layer.recordingStopRequested = false
            }
            // recordingPath and stopHandled are set before the permission check, so they change
            // even when the settings page opens instead.
            layer.recordingPath = layer.currentAudio.path
            layer.stopHandled = false
            // A second microphone check: when permission is still missing, this opens the app's
            // details page in system settings rather than the recorder.
            if (ContextHelper.checkPermission(d_2.F(host) as DrawNoteActivity, "android.permission.RECORD_AUDIO") != 0) {
                // Permission is still missing: open the app's system settings page
                val context: Context = d_2.F(host) as DrawNoteActivity
                val intents = arrayOf(
                    Intent(
                        "android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.parse("package:" + context.packageName)
                    )
                )
                // Opens the single-element intent array built above with the activity context.
                com.bumptech.glide.c_2.R0(context, null, true, intents)
            } else {
                // The recorder gets the activity, the mode and the recognizer before start,
                // because it forwards audio to the recognizer and follows the mode.
                layer.recorder().activity = d_2.F(host) as DrawNoteActivity
                layer.recorder().payAttentionMode = layer.isPayAttentionMode
                layer.recorder().recognizer = layer.recognizer()
                // Audio is stored with the current note; if there is no note, or the path does not
                // resolve, nothing starts and no flag below changes.
                val note = ((d_2.F(host) as MergedNotesActivity).viewModel() as NoteViewModel).currentNote as DrawNote?
                if (note != null) {
                    val path = NoteFiles.resolveAudioPath(note, layer.currentAudio.path)
                    if (path != null) {
                        // The third argument repeats the live transcription flag so the recorder
                        // knows whether to feed the recognizer.
                        layer.recorder().start(layer.currentAudio, path, FeatureFlags.isLiveTranscriptionEnabled())
                        // Restarts the elapsed counter used for the player duration and the length
                        // average.
                        layer.recordingElapsed = 0L
                        // The pay attention session begins only after the recorder has started,
                        // and payAttentionStarted records that this layer owns it.
                        if (layer.isPayAttentionMode) {
                            AudioRecorderController.startPayAttention()
                            layer.payAttentionStarted = true
                        }
                        // Marks recording as active in shared state; startRecordingWithFocus
                        // checks isRecording to refuse a second recording.
                        AudioRecorderController.setRecording(true)
                    }
                }
            }
        }
    }

    /**
     * Undo and redo are both delegated to the page's JavaScript editor; the source and clearRedo
     * arguments are not used.
     */
    override fun undo(source: UndoRedoSource?, clearRedo: Boolean) {
        getEditComposer().callJs("undo")
    }

    /**
     * Ends the pay attention session: stops it in shared state, clears both notifications and
     * tells the activity, then either locks a read-only note or leaves the layer.
     */
    fun finishPayAttention() {
        AudioRecorderController.stopPayAttention()
        payAttentionStarted = false
        cancelNotifications()
        (d_2.F(host) as DrawNoteActivity).onPayAttentionStopped()
        // !! throws when no activity is found for the context.
        val activity = com.bumptech.glide.d_2.X(host.requireContext)!!
        // A read-only note keeps its content but takes no input or focus; otherwise deactivate
        // stops any recording, resets the audio players and hides the keyboard.
        if ((activity as DrawNoteActivity).isReadOnly) {
            getEditComposer().disableInput()
            getEditComposer().isFocusable = false
        } else {
            deactivate()
        }
    }

    /**
     * Undo and redo are listed every time, but are hidden while the activity has
     * alwaysHasFocusItem set.
     */
    override fun topToolbarItems(): List<Any> {
        val items = ArrayList<Any>()
        // Both buttons read the same activity flag, so they are always shown or hidden together
        // here.
        undoButton.setShown(!(d_2.F(host) as MergedNotesActivity).alwaysHasFocusItem)
        redoButton.setShown(!(d_2.F(host) as MergedNotesActivity).alwaysHasFocusItem)
        items.add(undoButton)
        items.add(redoButton)
        return items
    }

    /**
     * Shows the account bottom sheet and listens for the account status broadcast while it is
     * open.
     */
    fun showAccountDialog() {
        // Resets the stored signed-in flag to false before the sheet is shown, so only a new
        // status broadcast can mark the account as signed in.
        AppPrefs.putBoolean("moto_account_signed_in", false)
        // The receiver is registered before the sheet is shown, and the flag lets release
        // unregister it later.
        val filter = IntentFilter(accountStatusAction)
        ContextHelper.registerReceiver(d_2.F(host) as DrawNoteActivity, accountReceiver, filter)
        isAccountReceiverRegistered = true
        Log.d(LogTags.callerTag(), "showDialogAccountMore")
        // Inflates the sheet layout; the view holds the two buttons found by id below.
        val view = com.bumptech.glide.d_2.Q(host.requireContext, 2131492917, null, false)
        val secondaryButton: View = view.findViewById<Button>(2131296468)
        val primaryButton: View = view.findViewById<Button>(2131296469)
        val dialog = AccountSheetDialog(host.requireContext)
        dialog.setContentView(view)
        dialog.setOnShowListener(ExpandOnShowListener(1))
        // A mutable flag that starts true and is handed to both button listeners and the dismiss
        // listener, so they share one value.
        val dismissedByUser = Ref.BooleanRef()
        dismissedByUser.element = true
        // Both buttons use the same listener class and differ only in the last argument, 0 for the
        // primary and 1 for the secondary button.
        primaryButton.setOnClickListener(AccountDialogClickListener(dismissedByUser, dialog, this, 0))
        secondaryButton.setOnClickListener(AccountDialogClickListener(dismissedByUser, dialog, this, 1))
        // The dismiss listener receives the same shared flag, so it sees whatever the button
        // listeners stored in it.
        dialog.setOnDismissListener(AccountDialogDismissListener(dismissedByUser, this))
        dialog.setOnCancelListener(DismissOnCancelListener(dialog, 1))
        // The dialog is kept in accountDialog and shown from that field.
        accountDialog = dialog
        if (dialog.behavior == null) {
            dialog.behavior
        }
        val behavior = dialog.behavior
        // The sheet is set to open fully expanded rather than peeking.
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        val shown: Dialog? = accountDialog
        shown?.show()
    }

    /**
     * Called by the recorder when recording stops; only the first stop with the recognizer already
     * stopped runs the full stop handling, and other calls only try to insert the audio element.
     */
    override fun onRecordingStopped(audio: AudioNote.Audio?) {
        // stopHandled is set right after the full handling runs, so a repeated stop callback takes
        // the other branch.
        if (!stopHandled && recognitionStopped) {
            onAudioRecordingStopped()
            stopHandled = true
            isRecognizing = false
        } else {
            // insertAudio checks recordingInProgress itself, so this does nothing once the element
            // has been inserted.
            insertAudio(StringHelpers.toAudioName(currentAudio.path))
            recordingInProgress = false
        }
        // Rule 2 is RelativeLayout.ABOVE: the page-down view is placed above view 2131296426
        // again; onRecordingStarted anchored it above a different view.
        val layoutParams = (d_2.F(host) as MergedNotesActivity).editorViews().pageDown.layoutParams
        (layoutParams as RelativeLayout.LayoutParams).addRule(2, 2131296426)
    }

    /**
     * Shows a snackbar on the activity's root view whose message depends on which permission is
     * explained; its action is task 7.
     */
    fun showPermissionRationale(permission: String) {
        val rootView = (d_2.F(host) as DrawNoteActivity).window.decorView.rootView
        if (rootView != null) {
            val messageRes = if (permission == "android.permission.RECORD_AUDIO") {
                2131886465
            } else if (permission == "android.permission.POST_NOTIFICATIONS") {
                2131886466
            } else {
                Log.e("NotesApp", "Invalid permission type", null)
            }
            Snackbars.show(rootView, messageRes, TextLayerTask(this, 7))
        }
    }

    override suspend fun restoreHeader(header: Note.Header?, state: SavedStateHandle?) {
    }

    /**
     * Starts recording at once when no music is playing, otherwise only after the audio focus
     * request is granted; a recording already in progress stops this with a toast.
     */
    fun startRecordingWithFocus() {
        // Duration 1 is Toast.LENGTH_LONG; a second recording request ends here.
        if (AudioRecorderController.isRecording()) {
            Toast.makeText(host.requireContext, 2131886154, 1).show()
            return
        }
        // Pay attention mode listens for STOP_RECORD and CONTINUE_RECORDING broadcasts on the
        // application context, and RECEIVER_NOT_EXPORTED limits them to broadcasts sent from this
        // app.
        if (isPayAttentionMode) {
            val filter = IntentFilter()
            filter.addAction("STOP_RECORD")
            filter.addAction("CONTINUE_RECORDING")
            val applicationContext = (d_2.F(host) as DrawNoteActivity).applicationContext
            applicationContext?.registerReceiver(stopReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        }
        // Task 8 starts recording right away; task 9 below starts it after focus has been granted.
        val start = TextLayerTask(this, 8)
        // Focus is requested only when music is playing; otherwise recording starts without asking
        // for focus.
        val noMusicPlaying = !(audioManagerLazy.value as AudioManager).isMusicActive
        if (noMusicPlaying) {
            start.invoke()
        }
        // This branch is the exact opposite of the one above, so only one of the two start paths
        // runs.
        if (!noMusicPlaying) {
            val startAfterFocus = TextLayerTask(this, 9)
            // AudioManager returns 0 for failed, 1 for granted and 2 for delayed; only 1 starts
            // recording here.
            val requestAudioFocus = (audioManagerLazy.value as AudioManager)
                .requestAudioFocus(audioFocusRequestLazy.value as AudioFocusRequest)
            // A delayed grant only logs; nothing here starts recording when the delayed focus
            // arrives.
            if (requestAudioFocus != 0) {
                if (requestAudioFocus != 1) {
                    if (requestAudioFocus == 2) {
                        Log.d(LogTags.callerTag(), "LAT: request audio focus [delayed]")
                    }
                } else {
                    startAfterFocus.invoke()
                }
            } else {
                // On failure recording does not start and the focus request is not retried.
                Log.d(LogTags.callerTag(), "LAT: request audio focus [failed]")
            }
        }
    }

    override fun onRecordingResumed(audio: AudioNote.Audio?) {
    }

    /**
     * Gives up audio focus, stops the recorder and, in pay attention mode, posts the transcribing
     * notification; notification 6 is then cancelled.
     */
    fun stopAudioRecording() {
        Log.d(LogTags.callerTag(), "LAT: StopRecording")
        // Checking isInitialized avoids building a focus request only to abandon it when focus was
        // never requested.
        if (audioFocusRequestLazy.isInitialized()) {
            (audioManagerLazy.value as AudioManager)
                .abandonAudioFocusRequest(audioFocusRequestLazy.value as AudioFocusRequest)
        }
        // runCatching keeps an exception from the recorder or from the notification code from
        // leaving this method.
        runCatching {
            recorder().stop()
            AudioRecorderController.setRecording(false)
            // The transcribing notification is posted only when pay attention mode is set and the
            // session is active in shared state.
            if (isPayAttentionMode && AudioRecorderController.isPayAttentionStarted()) {
                val activity = com.bumptech.glide.d_2.X(host.requireContext)!! as DrawNoteActivity
                // The manager is assigned here, so the lateinit check at the end finds it set.
                notificationManager = NotificationCenter(activity)
                val previousBuilder = notificationBuilder
                if (previousBuilder != null) {
                    previousBuilder.setProgress(0, 0, false)
                }
                val builderActivity = com.bumptech.glide.d_2.X(host.requireContext)!! as DrawNoteActivity
                val titleActivity = com.bumptech.glide.d_2.X(host.requireContext)!! as DrawNoteActivity
                // A new transcribing builder replaces the previous one; the previous builder's
                // progress was cleared just before.
                notificationBuilder = NotificationBuilders.transcribing(builderActivity, titleActivity.currentTitle())
                val center = NotificationCenter(com.bumptech.glide.d_2.X(host.requireContext)!! as DrawNoteActivity)
                val notification: Notification? = notificationBuilder?.build()
                if (notification != null) {
                    // Without the notification permission the notification is not posted.
                    if (ContextHelper.checkPermission(
                            com.bumptech.glide.d_2.X(host.requireContext)!! as DrawNoteActivity,
                            "android.permission.POST_NOTIFICATIONS"
                        ) != 0
                    ) {
                        return
                    }
                    // Id 5 is shared with the summarizing notification, so posting either one
                    // replaces the other.
                    Log.d(LogTags.callerTag(), "PayAttention: Transcribing notification")
                    center.notify(5, notification)
                }
            }
        }
        // Creates a manager when none was assigned yet, because reading an unset lateinit property
        // throws.
        if (!::notificationManager.isInitialized) {
            notificationManager = NotificationCenter(host.requireContext)
        }
        // Id 6 is cancelled on every stop; cancelNotifications cancels both 5 and 6.
        notificationManager.cancel(6)
    }

    /**
     * Stops the recognizer and the recorder only while currentAudio is in state 1 or 2; in any
     * other state the call does nothing.
     */
    fun stopRecord() {
        // States 1 and 2 are the ones this code treats as active; the same test guards onDestroy.
        if (currentAudio.state == 1 || currentAudio.state == 2) {
            // The recognizer stops first and recordingStopRequested is set, so
            // replaceRecorderPlaceholder does not call stopRecord again.
            if (FeatureFlags.isLiveTranscriptionEnabled()) {
                recognitionStopped = true
                recognizer().stop()
                recordingStopRequested = true
            }
            // Abandons focus, stops the recorder and updates notifications; the recorder then
            // reports back through onRecordingStopped.
            stopAudioRecording()
            // The activity's recording indicator is cleared only in pay attention mode.
            if (isPayAttentionMode) {
                (d_2.F(host) as DrawNoteActivity).setRecordingActive(false)
            }
        }
    }

    /**
     * The layer does not consume fling gestures.
     */
    override fun onFling(event: MotionEvent, event1: MotionEvent?): Boolean {
        return false
    }

    /**
     * Opens the summarize sheet over the composer; confirming runs SummaryAction with code 5 and
     * the string resource, and dismissing runs task 13.
     */
    fun showSummarizeSheet() {
        val string = host.requireContext.resources.getString(2131886993)
        val sheet = SummarizeSheet(host.requireContext, getEditComposer(), isPayAttentionMode)
        // The resource string is read before the sheet opens and is passed to the confirm action.
        sheet.onConfirm = SummaryAction(this, 5, string)
        sheet.onDismiss = TextLayerTask(this, 13)
        sheet.show()
    }

    /**
     * Posts the summarizing notification under id 5, which replaces a transcribing notification
     * that is still showing.
     */
    fun showSummaryNotification() {
        val activity = d_2.F(host) as DrawNoteActivity
        notificationManager = NotificationCenter(activity)
        // A new builder titled with the note's current title replaces any earlier one.
        notificationBuilder = NotificationBuilders.summarizing(
            d_2.F(host) as DrawNoteActivity,
            (d_2.F(host) as DrawNoteActivity).currentTitle()
        )
        // The notification is posted through a second NotificationCenter, not through
        // notificationManager.
        val center = NotificationCenter(d_2.F(host) as DrawNoteActivity)
        val notification: Notification? = notificationBuilder?.build()
        // Without the notification permission the method returns after building the notification,
        // and nothing is posted.
        if (notification != null) {
            if (ContextHelper.checkPermission(
                    d_2.F(host) as DrawNoteActivity,
                    "android.permission.POST_NOTIFICATIONS"
                ) != 0
            ) {
                return
            }
            Log.d(LogTags.callerTag(), "PayAttention: Summarising notification")
            center.notify(5, notification)
        }
    }

    /**
     * Draws the editor's content as a bitmap for every target except DrawTarget.Draw, using the
     * size captured in onViewportChanged.
     */
    override fun drawInto(canvas: Canvas, target: DrawTarget?) {
        // For DrawTarget.Draw this method draws nothing.
        if (target != DrawTarget.Draw) {
            val width = editorWidth
            val layerBitmap: LayerBitmap?
            if (width > 0 && editorHeight > 0) {
                // A new full-size ARGB_8888 bitmap is allocated on each call, so a 1080 x 2400
                // editor takes about 10 MB per draw.
                val bitmap = Bitmap.createBitmap(width, editorHeight, Bitmap.Config.ARGB_8888)
                val bitmapCanvas = Canvas(bitmap)
                getEditComposer().draw(bitmapCanvas)
                layerBitmap = LayerBitmap(bounds, bitmap)
            } else {
                layerBitmap = null
            }
            // The bitmap is placed at the layer bounds' top-left corner and is not scaled.
            if (layerBitmap != null) {
                val rect = layerBitmap.rect
                canvas.drawBitmap(layerBitmap.bitmap, rect.left, rect.top, null)
            }
        }
    }

    /**
     * While recording, the editor takes no typing: the keyboard hides, input is disabled, the
     * bottom toolbar is hidden and the stop FAB appears.
     */
    override fun onRecordingStarted(audio: AudioNote.Audio?) {
        KeyboardUtils.hideSoftKeyboard(getEditComposer())
        // Input stays disabled until onAudioRecordingStopped enables it again.
        getEditComposer().disableInput()
        // Visibility 8 is View.GONE and 0 is View.VISIBLE.
        val bottomToolBar = (d_2.F(host) as MergedNotesActivity).editorViews().bottomToolBar
        (bottomToolBar as View).visibility = 8
        (com.bumptech.glide.d_2.X(host.requireContext)!! as MergedNotesActivity).editorViews().stopRecordFab.visibility = 0
        (com.bumptech.glide.d_2.X(host.requireContext)!! as MergedNotesActivity).editorViews().mainFab
            .setItem(fabActionLazy.value as FabAction)
        (com.bumptech.glide.d_2.X(host.requireContext)!! as MergedNotesActivity).editorViews().mainFab.imageTintList =
            ColorStateList.valueOf(host.requireContext.getColor(2131099897))
        // Resetting insertIndex makes the first partial transcript of this recording start on a
        // new line.
        insertIndex = -1
        // Runs RecordingStartedTask later on the activity's lifecycle scope.
        launchEditorTask(RecordingStartedTask(this, null))
        // Rule 2 is RelativeLayout.ABOVE; the page-down view is anchored above view 2131297224
        // while recording, and onRecordingStopped moves it back.
        val layoutParams = (com.bumptech.glide.d_2.X(host.requireContext)!! as MergedNotesActivity).editorViews().pageDown.layoutParams
        (layoutParams as RelativeLayout.LayoutParams).addRule(2, 2131297224)
    }

    /**
     * Search indexing gets a single entry: the note's text with kind 3; the note must be a
     * MergedNote.
     */
    override suspend fun searchableInfo(note: BaseNote?): Any {
        return listOf(SearchableInfo((note as MergedNote).text, 3))
    }

    /**
     * A completed recording goes through the same stop path as a user stop.
     */
    override fun onRecordingCompleted(audio: AudioNote.Audio?) {
        stopRecord()
    }

    /**
     * Export copies the first image found to the file and returns the Point that copyFirstImage
     * reports.
     */
    override suspend fun exportAudio(note: BaseNote?, file: File): Any {
        return copyFirstImage(note as DrawNote, file)
    }

    /**
     * Releases the transcriber, the account receiver and the composer; after this the composer is
     * destroyed, so the layer cannot render any more.
     */
    override fun release() {
        transcriber?.release()
        // The receiver is unregistered only if showAccountDialog registered it, because
        // unregistering a receiver that was never registered throws.
        if (isAccountReceiverRegistered) {
            (d_2.F(host) as DrawNoteActivity).unregisterReceiver(accountReceiver)
        }
        // getEditComposer creates the composer if it was never used, so it is destroyed in either
        // case.
        getEditComposer().destroy()
    }

    override fun onNoteChanged(change: NoteChange?, note: DrawNote?) {
    }

    /**
     * Lets the editor's minimum height grow to the new layer height once the page is ready.
     */
    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        val editorMinHeight = getEditComposer().editorMinHeight
        needsLayout = false
        // The minimum height only grows: with a minimum of 800 and a height of 1200 it becomes
        // 1200, while a minimum of 1500 or of 0 is left unchanged.
        if (getEditComposer().isPageReady() && editorMinHeight != 0 && editorMinHeight < height) {
            getEditComposer().setEditorMinHeight(height)
        }
    }

    /**
     * Redo, like undo, is handled by the page's JavaScript editor.
     */
    override fun redo(source: UndoRedoSource?) {
        getEditComposer().callJs("redo")
    }

    /**
     * Leaving the layer stops any recording, pauses the page's audio players and hides the
     * keyboard; it always returns false.
     */
    override fun deactivate(): Boolean {
        stopRecord()
        getEditComposer().callJs("resetAudioPlayers")
        KeyboardUtils.hideSoftKeyboard(getEditComposer())
        return false
    }

    /**
     * Builds the content rectangle from the note's doodle bounds and every non-blank segment of
     * the layer.
     */
    override fun contentBounds(): RectF {
        val contentRect = RectF()
        val note = ((d_2.F(host) as MergedNotesActivity).viewModel() as NoteViewModel).currentNote as DrawNote?
        if (note != null) {
            // RectF.union adopts the other rectangle when this one is empty, so the first
            // rectangle added sets the starting bounds.
            val data = note.doodleData()
            if (data != null) {
                val rect = data.bounds()
                if (rect != null) {
                    contentRect.union(rect)
                }
            }
        }
        // Blank segments are filtered out so that they do not widen the bounds.
        val segments = filterLayerItems(host.noteRecorder).segments.filter { !(it as DoodleSegment).isBlank() }
        for (segment in segments) {
            contentRect.union((segment as DoodleSegment).rect)
        }
        return contentRect
    }

    /**
     * Backed by scrollY through scrollHeightLimit, which starts at the value computed in the
     * constructor.
     */
    override fun maxScrollHeight(): Int = scrollHeightLimit

    /**
     * The bar is built in a fixed order and then items are removed: assist and summarize each stay
     * only when their feature flag and AI status allow it.
     */
    override fun bottomToolbarItems(): List<Any> {
        val list = ArrayList<Any>()
        list.add(styleItem)
        list.add(textToolItem)
        if (AiSupport.isSupported(host.requireContext)) {
            list.add(aiItem)
        }
        list.add(recordItem)
        val assistItem = this.assistItem
        list.add(assistItem)
        list.add(drawItem)
        list.add(writeItem)
        val summarizeItem = this.summarizeItem
        list.add(summarizeItem)
        // Each minus creates a new list without that item; the list built above is left unchanged.
        var items: List<Any> = list
        // Assist is removed both when its flag is off and when assistStatus is NOT_SUPPORTED.
        if (FeatureFlags.isTextAssistEnabled) {
            if (assistStatus == AiAvailability.NOT_SUPPORTED) {
                items = items - assistItem
            }
        } else {
            items = items - assistItem
        }
        // Summarize is kept only on devices that are not restricted, with the summarization flag
        // on and a supported status; every other case falls through to the removal below.
        if (!DeviceInfo.isRestricted && FeatureFlags.isTextSummarizationEnabled()) {
            // transcriptionStatus is the summarization model's status (EditComposer sets it).
            if (transcriptionStatus != AiAvailability.NOT_SUPPORTED) {
                return items
            }
        }
        // Reached whenever a summarize condition fails; the item is removed from the list.
        items = items - summarizeItem
        return items
    }

    /**
     * Inserts the finished recording's element once: the recordingInProgress guard means callers
     * can reach it twice without a duplicate.
     */
    fun insertAudio(audioName: String) {
        if (recordingInProgress) {
            // In pay attention mode the stored average moves halfway to the new length: an old
            // value of 4000 and a recording of 6000 ms store 5000.
            if (isPayAttentionMode) {
                d_2.F(host) as DrawNoteActivity
                // The Long is truncated to Int, so recordings longer than about 24.8 days would
                // overflow.
                val elapsed = recordingElapsed.toInt()
                // Keep a running average of the recording length
                AppPrefs.putInt((AppPrefs.prefs.getInt("naipr", 0) + elapsed) / 2, "naipr")
            }
            // The insert itself runs later in InsertAudioTask, on the lifecycle scope.
            launchEditorTask(InsertAudioTask(this, audioName, null))
            // A fresh Audio in state 0 replaces the finished one, so stopRecord and onDestroy
            // treat the recording as ended.
            currentAudio = AudioNote.Audio(state = 0)
        }
    }

    /**
     * Forwards a value computed from each audio buffer to the page's getAudioRecordAmplitude
     * function.
     */
    override fun onAudioData(audioBufferArray: ByteArray) {
        val amplitude = com.bumptech.glide.d_2.n(audioBufferArray)
        getEditComposer().callJs("getAudioRecordAmplitude", arrayOf<Any?>(amplitude))
    }

    /**
     * Full handling of a stop: restores the editing UI, inserts the audio element, moves the
     * cursor past it and, in pay attention mode, continues into offline transcription or ends the
     * session.
     */
    fun onAudioRecordingStopped() {
        Log.d(LogTags.callerTag(), "LAT: audioRecordingStopped")
        (d_2.F(host) as DrawNoteActivity).onRecordingFinished()
        (com.bumptech.glide.d_2.X(host.requireContext)!! as MergedNotesActivity).editorViews().stopRecordFab.visibility = 8
        // In pay attention mode the bottom toolbar stays hidden and focus is not restored.
        if (!isPayAttentionMode) {
            val bottomToolBar = (d_2.F(host) as MergedNotesActivity).editorViews().bottomToolBar
            (bottomToolBar as View).visibility = 0
            getEditComposer().restoreFocus()
        }
        // Input is enabled in both modes, undoing the disable from onRecordingStarted.
        getEditComposer().enableInput()
        // The name comes from currentAudio before insertAudio replaces currentAudio with a new
        // one.
        var audioName = StringHelpers.toAudioName(currentAudio.path)
        // insertAudio needs recordingInProgress to be true, which is why the flag is cleared only
        // on the next line.
        insertAudio(audioName)
        recordingInProgress = false
        // The cursor moves one position past the inserted element.
        cursorIndex++
        getEditComposer().setCursor(cursorIndex)
        // Clearing the path tells onSaveInstanceState, onDestroy and pendingAudioPath that no
        // recording is waiting to be inserted.
        recordingPath = null
        // Transcription uses the name without its last extension: "memo.wav" becomes "memo" and
        // "a.b.wav" becomes "a.b", while ".wav" stays as it is because its first dot is at index
        // 0.
        if (isPayAttentionMode) {
            if (audioName.indexOf(".") > 0) {
                audioName = audioName.substring(0, audioName.lastIndexOf("."))
            }
            // With offline transcription on, it runs only while the session is active; with it
            // off, the session ends here.
            if (FeatureFlags.isOfflineTranscriptionEnabled()) {
                if (AudioRecorderController.isPayAttentionStarted()) {
                    transcribeOffline(audioName)
                }
            } else {
                finishPayAttention()
            }
        }
    }

    /**
     * Blank means both the plain text and the HTML are empty; isEmpty below checks only the text.
     */
    override fun isBlank(): Boolean {
        return getEditComposer().text.length == 0 && getEditComposer().html.length == 0
    }

    override fun isEmpty(): Boolean {
        return getEditComposer().text.length == 0
    }

    /**
     * Cancels both notification ids this layer posts, using a new manager that also becomes
     * notificationManager.
     */
    fun cancelNotifications() {
        val activity = d_2.F(host) as DrawNoteActivity
        notificationManager = NotificationCenter(activity)
        notificationManager.cancel(5)
        notificationManager.cancel(6)
    }

    override suspend fun exportTo(note: BaseNote?, file: File) {
    }

    /**
     * Checks the notification permission for pay attention recording; both the granted path and
     * the rationale path go on to start recording, but only in pay attention mode and while no
     * recording path is set.
     */
    fun requestNotificationPermission() {
        // A recording path that is not null means a recording is already underway, so no second
        // one is started.
        if (ContextHelper.checkPermission(host.requireContext, "android.permission.POST_NOTIFICATIONS") == 0) {
            if (isPayAttentionMode && recordingPath == null) {
                startRecordingWithFocus()
            }
        } else {
            val activity = d_2.F(host) as DrawNoteActivity
            // When a rationale is due, the snackbar explains it and recording starts anyway,
            // without notifications.
            if (PermissionRationale.shouldShow(activity, "android.permission.POST_NOTIFICATIONS")) {
                showPermissionRationale("android.permission.POST_NOTIFICATIONS")
                if (isPayAttentionMode && recordingPath == null) {
                    startRecordingWithFocus()
                }
            } else {
                // With no rationale due, a dialog explains the need; its positive button and its
                // cancel are handled by the permission dialog listeners.
                val builder = AlertDialog.Builder(host.requireContext)
                builder.setTitle(2131887021)
                builder.setMessage(2131886466)
                builder.setPositiveButton(2131886797, PermissionDialogClickListener(1, this))
                val dialog = builder.create()
                dialog.setCanceledOnTouchOutside(true)
                // A tap outside the dialog also counts as a cancel, because of
                // setCanceledOnTouchOutside(true), and reaches this listener.
                dialog.setOnCancelListener(PermissionDialogCancelListener(1, this))
                dialog.show()
            }
        }
    }

    /**
     * Returns the fixed layer type number set in layerTypeValue.
     */
    override fun layerType(): Int = layerTypeValue

    /**
     * Runs an editor task on the activity's lifecycle scope through EditorTaskRunner, so tasks run
     * on the activity's main scope and are cancelled when that lifecycle is destroyed.
     */
    fun launchEditorTask(task: suspend () -> Unit) {
        (d_2.F(host) as DrawNoteActivity).lifecycleScope
            .launch(block = EditorTaskRunner(this, task, null))
    }

    override fun onRecordingPaused(audio: AudioNote.Audio?) {
    }

    override fun isSkippable(): Boolean = skippable

    /**
     * Creates the recorder on first use through recorderLazy.
     */
    fun recorder(): AudioRecorder = recorderLazy.value as AudioRecorder

    /**
     * Saves the editor: pauses the audio players, runs SaveTask to completion, sets the note
     * preview and audio count when only skippable or empty layers exist, then syncs the content.
     */
    override suspend fun save(note: BaseNote?) {
        getEditComposer().callJs("resetAudioPlayers")
        // runBlocking blocks until SaveTask has finished, so the preview and the sync below come
        // after it.
        runBlocking(block = SaveTask(this, null))
        // The parent must be a NoteLayerGroup; every layer is checked, including this one.
        val layers = (layerParent as NoteLayerGroup).layers.map { it.layer }
        var allEmpty = true
        // A layer counts as content only when it is not empty and is not a skippable text editor
        // layer.
        for (layer in layers) {
            if (!layer.isEmpty() && !(layer is TextEditorLayer && layer.isSkippable())) {
                allEmpty = false
            }
        }
        // Only this layer has content, so it provides the note preview
        if (allEmpty) {
            // The note must be a MergedNote here, or the cast throws.
            val mergedNote = note as MergedNote
            val header = mergedNote.header
            val text = mergedNote.text.trim().toString()
            // The preview is at most 100 characters of the trimmed text: 250 characters are cut to
            // 100, and 40 are kept whole.
            val preview = text.substring(0, Math.min(text.length, 100))
            NoteFiles.setPreviewText(header, preview)
            // The audio count in the header is 1 when the current note has audio and 0 otherwise,
            // regardless of how many recordings it holds.
            val current = ((d_2.F(host) as MergedNotesActivity).viewModel() as NoteViewModel).currentNote as DrawNote?
            if (current != null && (current as MergedNote).hasAud) {
                mergedNote.header.putAudioCount(1)
            } else {
                mergedNote.header.putAudioCount(0)
            }
        }
        // The content is synced last, after the header has been updated.
        getEditComposer().syncContent()
    }

    /**
     * Only a full, lasting focus loss stops recording; other focus changes are only logged.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        Log.d(LogTags.callerTag(), "onAudioFocusChange:$focusChange")
        // -1 is AudioManager.AUDIOFOCUS_LOSS, and it stops recording only when currentAudio is in
        // state 1.
        if (focusChange == -1 && currentAudio.state == 1) {
            stopRecord()
        }
    }

    /**
     * When the layer is destroyed with a session or recording still active, it clears shared
     * state, keeps the recording in the draft and releases the transcriber.
     */
    override fun onDestroy() {
        // Reads the shared recording state through AttentionRecordingState.
        val controller = AttentionRecordingState
        // Nothing is cleaned up unless a session or a recording is active.
        if (controller.isPayAttentionStarted() || controller.isRecording()) {
            // Shared recording state is cleared only when this layer has a recording waiting to be
            // inserted.
            if (recordingPath != null) {
                controller.setRecording(false)
            }
            // The session is stopped only if this layer started it.
            if (controller.isPayAttentionStarted() && isPayAttentionMode && payAttentionStarted) {
                controller.stopPayAttention()
            }
            // A recording still in state 1 or 2 is stopped and its placeholder in the saved draft
            // is replaced by a player.
            if (currentAudio.state == 1 || currentAudio.state == 2) {
                replaceRecorderPlaceholder()
            }
            // Clears both notifications and drops the transcriber, so a later release does nothing
            // more to it.
            cancelNotifications()
            transcriber?.release()
            transcriber = null
        }
    }

    /**
     * Restores the title and the style toolbar state saved by onSaveInstanceState.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        var header: Note.Header? = null
        // An empty title is not restored, matching onSaveInstanceState, which saves the title only
        // when it is not empty.
        val string = savedInstanceState.getString("note_title", null)
        if (string != null && string.length != 0) {
            val note = ((d_2.F(host) as MergedNotesActivity).viewModel() as NoteViewModel).currentNote as DrawNote?
            if (note != null) {
                header = note.header
            }
            header?.title = string
            (d_2.F(host) as DrawNoteActivity).updateTitle(string)
            val activity = com.bumptech.glide.d_2.X(host.requireContext)!! as DrawNoteActivity
            activity.titleBar?.titleView?.text = string
        }
        // Style flags default to false when they are missing from the bundle.
        val bold = savedInstanceState.getBoolean("bold_style_enabled", false)
        val styleItem = this.styleItem
        styleItem.bold = bold
        styleItem.italic = savedInstanceState.getBoolean("italic_style_enabled", false)
        styleItem.underline = savedInstanceState.getBoolean("underline_style_enabled", false)
        // The saved ordinal is used only when it is a valid index: with 5 sizes, index 3 selects
        // the fourth size, while 7 or -1 gives NONE.
        var textSize = TextSize.NONE
        // The default index is 3 when nothing was saved.
        val index = savedInstanceState.getInt("text_size_in_seek_bar", 3)
        val sizes = TextSize.values()
        if (index >= 0) {
            if (index <= sizes.size - 1) {
                textSize = sizes[index]
            }
        }
        styleItem.textSize = textSize
        // When no color was saved, the default depends on the night mode bits: (uiMode and 0x30)
        // == 32 is Configuration.UI_MODE_NIGHT_YES, which picks -1; otherwise -16777216 is used.
        styleItem.textColor = savedInstanceState.getInt(
            "text_color_set",
            if (((d_2.F(host) as DrawNoteActivity).resources.configuration.uiMode and 0x30) == 32) -1
            else -16777216
        )
    }

    /**
     * Pauses the page's audio players, keeps a recording that is still pending in the draft, and
     * saves the style state and title under the keys that onRestoreInstanceState reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        getEditComposer().callJs("resetAudioPlayers")
        // A normal recording that is still pending is turned into a player now, so the saved draft
        // keeps it; in pay attention mode the recording is left running.
        if (recordingPath != null && !isPayAttentionMode) {
            replaceRecorderPlaceholder()
        }
        val styleItem = this.styleItem
        outState.putBoolean("bold_style_enabled", styleItem.bold)
        outState.putBoolean("italic_style_enabled", styleItem.italic)
        outState.putBoolean("underline_style_enabled", styleItem.underline)
        // The text size is saved as its ordinal, which onRestoreInstanceState checks against the
        // range of TextSize values.
        outState.putInt("text_size_in_seek_bar", styleItem.textSize.ordinal)
        outState.putInt("text_color_set", styleItem.textColor)
        // The title is saved only when it is not empty.
        if ((d_2.F(host) as DrawNoteActivity).currentTitle().length > 0) {
            outState.putString("note_title", (d_2.F(host) as DrawNoteActivity).currentTitle())
        }
    }

    /**
     * Undo and redo are hidden in draw mode and shown otherwise, each enabled only while its count
     * is above zero, and text input follows the mode.
     */
    override fun onDrawModeChanged(drawMode: Boolean) {
        Log.d(LogTags.callerTag(), "drawModeChanged $drawMode")
        val shown = !drawMode
        undoButton.setShown(shown)
        redoButton.setShown(shown)
        undoButton.setActive(undoCount > 0)
        redoButton.setActive(redoCount > 0)
        // Draw mode keeps the bottom toolbar's focus item set and blocks text input; write mode
        // reverses both.
        if (drawMode) {
            (d_2.F(host) as DrawNoteActivity).editorViews().bottomToolBar.setAlwaysHasFocusItem(true)
            getEditComposer().disableInput()
        } else {
            (d_2.F(host) as DrawNoteActivity).editorViews().bottomToolBar.setAlwaysHasFocusItem(false)
            getEditComposer().enableInput()
        }
    }

    /**
     * Every composer use goes through this lazy value, so the first call creates the composer.
     */
    fun getEditComposer(): EditComposer = composerLazy.value as EditComposer

    fun recognizer(): LiveRecognizer = recognizerLazy.value as LiveRecognizer

    /**
     * Loads the editor content, preferring the SavedStateHandle draft over the note's stored
     * content, handles shared text and images, then clears the page's undo history.
     */
    override suspend fun load(note: BaseNote?, state: SavedStateHandle) {
        // A delta or HTML saved in state replaces the one stored in the note.
        var delta = state.get<Any?>("last_delta") as String?
        if (delta == null) {
            delta = (note as MergedNote).contentDelta
        }
        // The cast means the note must be a MergedNote whenever a state value is missing.
        var html = state.get<Any?>("last_html") as String?
        if (html == null) {
            html = (note as MergedNote).html
        }
        // An empty HTML string means a new note: the auto-record action gets its own template, and
        // any other start gets the blank paragraphs.
        if (html.length == 0) {
            val intent = (d_2.F(host) as DrawNoteActivity).intent
            // Only the auto record, transcribe and summarize intent action gets the template; any
            // other action gets BLANK_LINES_HTML.
            html = if (intent?.action == "com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE") {
                TextNoteActivity.AUTO_RECORD_NOTE_HTML
            } else {
                BLANK_LINES_HTML
            }
        } else if (delta != null && delta.length != 0) {
            // The flags for image, audio and table are set by searching the delta JSON for their
            // insert markers.
            val imageNote = ((d_2.F(host) as MergedNotesActivity).viewModel() as NoteViewModel).currentNote as DrawNote?
            (imageNote as MergedNote?)?.setHasImg(delta.contains("\"insert\":{\"image\":"))
            val audioNote = ((d_2.F(host) as MergedNotesActivity).viewModel() as NoteViewModel).currentNote as DrawNote?
            (audioNote as MergedNote?)?.setHasAud(delta.contains("\"insert\":{\"audioPlayer\":"))
            val tableNote = ((d_2.F(host) as MergedNotesActivity).viewModel() as NoteViewModel).currentNote as DrawNote?
            (tableNote as MergedNote?)?.setHasTable(delta.contains("\"table\":\"row-"))
        }
        // Shared text and images arrive in the state under TextLayer keys; any of them switches
        // off write mode and runs SharedContentTask on the main dispatcher.
        val sharedText = state.get<Any?>("TextLayerText") as String?
        val sharedImage = state.get<Any?>("TextLayerImage") as Uri?
        val sharedImages = state.get<Any?>("TextLayerImages") as List<*>?
        if (sharedText != null || sharedImages != null || sharedImage != null) {
            // Marks the layer as holding shared content through the contentShared alias.
            contentShared = true
            (d_2.F(host) as MergedNotesActivity).setWriteMode(false)
            // withContext waits for SharedContentTask to finish before load continues.
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main, SharedContentTask(this, null))
        }
        // Each shared image is inserted by its own task; the single-image key is removed only when
        // it was present.
        if (sharedImage != null) {
            launchEditorTask(InsertImageTask(this, sharedImage, null))
            state.remove<Any?>("TextLayerImage")
        }
        // Every URI in the list must be a Uri, or the cast throws inside the loop.
        if (sharedImages != null) {
            for (uri in sharedImages) {
                launchEditorTask(InsertImageTask(this, uri as Uri, null))
            }
        }
        // The image list key is removed even when it was absent, so a later load does not insert
        // the images again.
        state.remove<Any?>("TextLayerImages")
        // RestoreTextTask receives the state and the shared text, which may be null.
        launchEditorTask(RestoreTextTask(this, state, sharedText, null))
        // Task 6 runs after the content has been set, through whichever of the two paths below is
        // taken.
        val onLoaded = TextLayerTask(this, 6)
        // A non-empty delta is quoted and passed to the page's setContentDelta; otherwise the HTML
        // is loaded.
        if (delta!!.length > 0) {
            getEditComposer().callJs(
                "setContentDelta",
                arrayOf<Any?>(EditTextComposer.quote(delta)),
                JsCallbackInvoker(onLoaded, 1)
            )
        } else {
            getEditComposer().setContentHtml(html, onLoaded)
        }
        // Clearing the edit history means undo cannot go back past the loaded content.
        getEditComposer().callJs("clearEditHistory")
    }

    fun zoomState(): ZoomState = zoomStateLazy.value as ZoomState

    override fun onRecordingCreated(audio: AudioNote.Audio?) {
    }

    /**
     * Starts offline transcription of a finished recording when the AI check allows it; otherwise
     * the reason is shown to the user.
     */
    fun transcribeOffline(audioName: String) {
        val context = host.requireContext
        val status = offlineTranscribeStatus
        val useCase = AiUseCase.USE_CASE_OFFLINE_TRANSCRIBE
        // The new status is stored, so later checks start from it.
        offlineTranscribeStatus = AiAvailabilityChecker.check(context, status, useCase)
        val ordinal = offlineTranscribeStatus.ordinal
        // Ordinals 1 and 2 lead to showUnavailable; every other status starts transcription.
        if (ordinal != 1 && ordinal != 2) {
            val note = ((d_2.F(host) as MergedNotesActivity).viewModel() as NoteViewModel).currentNote as DrawNote?
            val header = note?.header
            val path = if (note != null && header != null) {
                header.resolvePath(audioName)
            } else {
                null
            }
            // The audio file is the resolved name plus ".wav"; !! throws when there is no current
            // note or header.
            val file = File(path!! + ".wav")
            // The transcriber is kept in a field so that release and onDestroy can release it.
            val transcriber = OfflineTranscriber(
                d_2.F(host) as DrawNoteActivity,
                file,
                isPayAttentionMode,
                transcriptionConfigLazy.value as TranscriptionConfig
            )
            this.transcriber = transcriber
            // Results go to TranscriptionResultHandler with code 1 and the audio name, and
            // onResult goes to TextLayerHandler with code 0.
            transcriber.callback = TranscriptionResultHandler(1, this, audioName)
            transcriber.onResult = TextLayerHandler(this, 0)
            transcriber.show()
        } else {
            // The status passed here is the one just checked.
            AiAvailabilityChecker.showUnavailable(host.requireContext, offlineTranscribeStatus, useCase)
        }
    }

    /**
     * Keeps the elapsed time for later use and shows it, formatted, through the page's
     * getCurrentRecordingTime function.
     */
    override fun onElapsedTime(elapsedMs: Long) {
        // Stored for the player's totalDuration and for the length average in insertAudio.
        recordingElapsed = elapsedMs
        val composer = getEditComposer()
        val args = arrayOf<Any?>(TimeFormat.format(elapsedMs))
        composer.callJs("getCurrentRecordingTime", args)
    }

    /**
     * Replaces the recorder placeholder in the saved draft with a player for the finished recording.
     */
    fun replaceRecorderPlaceholder() {
        // With no pending recording path the method does nothing.
        val path = recordingPath
        if (path != null) {
            val title = StringHelpers.toAudioTitle(path)
            // The player URL is the path under the js_read_audio_file/ prefix.
            val url = "js_read_audio_file/" + recordingPath
            // Stops recording first unless stopRecord has already run and set
            // recordingStopRequested.
            if (!recordingStopRequested) {
                stopRecord()
            }
            // Works on the activity's draft state, which load reads back as last_delta and
            // last_html.
            val string = (d_2.F(host) as DrawNoteActivity).draftState.getString("last_delta")
            if (string != null && !string.isBlank()) {
                var replacedInDelta = false
                try {
                    val obj = JSONObject(string)
                    // Only a delta with an ops array is searched; any other JSON leaves the draft
                    // unchanged.
                    if (obj.has("ops") && obj.get("ops") is JSONArray) {
                        val ops = obj.getJSONArray("ops")
                        val length = ops.length()
                        // Looks for the first op whose insert object has audioRecorder set to
                        // "true"; the break after the replacement means later placeholders stay as
                        // they are.
                        for (i in 0 until length) {
                            val op = ops.get(i)
                            if (op is JSONObject) {
                                val insert = if (op.has("insert") && op.get("insert") is JSONObject) {
                                    op.getJSONObject("insert")
                                } else {
                                    null
                                }
                                // The recorder marker is removed and an audioPlayer object with
                                // the URL, the title and the duration is put in its place.
                                if (insert != null && insert.optString("audioRecorder") == "true") {
                                    insert.remove("audioRecorder")
                                    val player = JSONObject()
                                    player.put("url", url)
                                    player.put("title", title)
                                    // The duration is the elapsed milliseconds that onElapsedTime
                                    // stored.
                                    player.put("totalDuration", recordingElapsed)
                                    insert.put("audioPlayer", player)
                                    val bundle = (com.bumptech.glide.d_2.X(host.requireContext)!! as DrawNoteActivity).draftState
                                    val json = obj.toString()
                                    // The edited delta goes back into the draft and into the
                                    // current note, and the note is marked changed.
                                    bundle.putString("last_delta", json.replace("\\\\/", "/"))
                                    // The note is updated from the value just stored in the draft,
                                    // not from json directly.
                                    val current = ((com.bumptech.glide.d_2.X(host.requireContext)!! as MergedNotesActivity).viewModel() as NoteViewModel).currentNote as DrawNote?
                                    val mergedNote = current as MergedNote?
                                    if (mergedNote != null) {
                                        mergedNote.setContentDelta(
                                            (com.bumptech.glide.d_2.X(host.requireContext)!! as DrawNoteActivity).draftState.getString("last_delta").toString()
                                        )
                                    }
                                    (com.bumptech.glide.d_2.X(host.requireContext)!! as DrawNoteActivity).viewModel().setChanged(true)
                                    // The HTML is edited only when the delta held a placeholder.
                                    replacedInDelta = true
                                    // Only the first placeholder is replaced.
                                    break
                                }
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // A malformed draft delta is logged, and the HTML and cursor are left
                    // unchanged.
                    Log.d(LogTags.callerTag(), "LAT JSONException: $e")
                }
                // The HTML placeholder is swapped for a player element with the same URL and
                // title, and the saved cursor goes one position past insertIndex.
                if (replacedInDelta) {
                    val lastHtml = (d_2.F(host) as DrawNoteActivity).draftState.getString("last_html")
                    // The replacement needs the exact empty recorder element; a placeholder
                    // written in any other form stays as it is.
                    if (lastHtml != null && lastHtml.contains(
                            "<div class=\"audioRecorder\" contenteditable=\"false\"><audio-recorder>"
                        )
                    ) {
                        // Only this exact recorder div is replaced; if the HTML holds the opening
                        // tag in another form, the string is unchanged but is still written back.
                        val replaced = lastHtml.replace(
                            "<div class=\"audioRecorder\" contenteditable=\"false\"><audio-recorder></audio-recorder></div>",
                            "<audio-player-element class=\"audioPlayer\" src=\"" + url + "\" title=\"" + title +
                                "\" controls=\"\" contenteditable=\"false\"></audio-player-element>"
                        )
                        (d_2.F(host) as DrawNoteActivity).draftState.putString("last_html", replaced)
                        val current = ((com.bumptech.glide.d_2.X(host.requireContext)!! as MergedNotesActivity).viewModel() as NoteViewModel).currentNote as DrawNote?
                        val mergedNote = current as MergedNote?
                        if (mergedNote != null) {
                            mergedNote.setHtml(
                                (d_2.F(host) as DrawNoteActivity).draftState.getString("last_html").toString()
                            )
                        }
                        (d_2.F(host) as DrawNoteActivity).viewModel().setChanged(true)
                    }
                    (d_2.F(host) as DrawNoteActivity).draftState.putInt("last_cursor_index", insertIndex + 1)
                }
            }
            // The path is cleared whether or not a placeholder was found, so a second call does
            // nothing.
            recordingPath = null
        }
    }

    /**
     * Writes recognized text so that each partial result replaces the previous one on the same
     * line, and a final result ends that line with a newline.
     */
    fun appendTranscript(text: String, isFinal: Boolean) {
        val length = text.length
        // Partial example: with cursorIndex 10 and insertIndex -1, "hello" adds a newline at 10,
        // moves cursorIndex to 11, inserts at 11 and sets insertIndex to 16; then "hello world"
        // sends updateContents(11, 16) and inserts at 11, so insertIndex becomes 22.
        if (!isFinal) {
            // Replace the previous partial result before inserting the new one
            if (insertIndex > cursorIndex) {
                // The range from cursorIndex to insertIndex covers the previous partial text and
                // is sent to the page's updateContents.
                val composer = getEditComposer()
                val args = arrayOfNulls<Any>(2)
                args[0] = cursorIndex
                args[1] = insertIndex
                composer.callJs("updateContents", args)
            }
            // -1 is only present right after onRecordingStarted, so only the first partial of a
            // recording starts a new line.
            if (insertIndex == -1) {
                getEditComposer().insertText(cursorIndex, "\n")
                insertIndex = 0
                cursorIndex++
                getEditComposer().setCursor(cursorIndex)
            }
            // cursorIndex itself does not move on a partial; only the editor's cursor moves to the
            // end of the text.
            getEditComposer().insertText(cursorIndex, text)
            // insertIndex marks the end of the current partial, and the next partial uses it as
            // the end of the range to replace.
            insertIndex = cursorIndex + length
            getEditComposer().setCursor(insertIndex)
        } else {
            // The text passed with a final result is inserted only when no partial came before it;
            // otherwise the last partial stays as the line. In the example, cursor becomes 16, a
            // newline goes at 16 and the cursor moves
            // to 17, so the next partial (17 > 16 is false) skips updateContents and inserts at
            // 17.
            if (insertIndex == -1) {
                // A final result with no partial before it is first written as a partial, so the
                // newline logic below always finds insertIndex set.
                appendTranscript(text, false)
            }
            // The line is closed at the end of the last partial: with insertIndex 22, the newline
            // goes at 22 and cursorIndex becomes 23.
            cursorIndex = insertIndex
            getEditComposer().insertText(cursorIndex, "\n")
            cursorIndex++
            getEditComposer().setCursor(cursorIndex)
        }
    }

    override suspend fun attachments(note: BaseNote?): Any {
        return emptyList<Any>()
    }

    override suspend fun prepare(note: BaseNote?) {
    }

    /**
     * The text is queued before the task is launched, so AudioDataTask finds it in
     * pendingTranscripts when it runs.
     */
    fun onAudioDataReceived(text: String, isCompleted: Boolean) {
        Log.d(LogTags.callerTag(), "LAT: onAudioDataRecieved isCompleted:$isCompleted")
        // offer on an unbounded ConcurrentLinkedQueue always succeeds, so no chunk is dropped.
        pendingTranscripts.offer(text)
        launchEditorTask(AudioDataTask(this, isCompleted, null))
    }

    /**
     * Returns scrollX, which starts at Integer.MAX_VALUE, through widthLimit.
     */
    override fun maxWidth(): Int = widthLimit

    /**
     * Keeps the editor's scroll and zoom in line with the shared zoom state, and records the
     * editor's size for drawInto.
     */
    override fun onViewportChanged(rect: RectF, overScrollRect: RectF, mode: Int) {
        super.onViewportChanged(rect, overScrollRect, mode)
        // Mode 1 sets overscrolling and mode 2 clears it; every other mode leaves the flag as it
        // was.
        if (mode != 1) {
            if (mode == 2) {
                isOverScrolling = false
            }
        } else {
            isOverScrolling = true
        }
        // In zoom mode 3 the editor is moved only when its scroll position differs from the
        // viewport's top-left corner.
        if ((zoomState() as ZoomController).mode == 3 &&
            ((zoomState() as ZoomController).viewport.top.toInt() != getEditComposer().scrollY ||
                (zoomState() as ZoomController).viewport.left.toInt() != getEditComposer().scrollX)
        ) {
            // At scale 1.0 the editor scrolls straight to the overscroll rectangle; at any other
            // scale it scrolls by the pan amounts multiplied by the scale.
            if (ScaleMath.current((zoomState() as ZoomController).scaleState) == 1.0f) {
                getEditComposer().scrollTo(overScrollRect.left.toInt(), overScrollRect.top.toInt())
            } else {
                // Example: at scale 2.0 a pan of (10, -5) scrolls the editor by (20, -10).
                val view: View = getEditComposer()
                val panX = (zoomState() as ZoomController).panX
                val scrollX = (ScaleMath.current((zoomState() as ZoomController).scaleState) * panX).toInt()
                val panY = (zoomState() as ZoomController).panY
                view.scrollBy(scrollX, (ScaleMath.current((zoomState() as ZoomController).scaleState) * panY).toInt())
            }
        }
        // Mode 4 scrolls by the scaled pan, then zooms by the ratio of the new scale to the old:
        // from zoom 1.6 to scale 2.0 it calls zoomBy(1.25) and stores 2.0.
        if (mode == 4) {
            val view: View = getEditComposer()
            val panX = (zoomState() as ZoomController).panX
            val scrollX = (ScaleMath.current((zoomState() as ZoomController).scaleState) * panX).toInt()
            val panY = (zoomState() as ZoomController).panY
            view.scrollBy(scrollX, (ScaleMath.current((zoomState() as ZoomController).scaleState) * panY).toInt())
            val composer = getEditComposer()
            val scale = ScaleMath.current((zoomState() as ZoomController).scaleState)
            // The zoom is stored right after zoomBy, so the next ratio is computed from this
            // scale.
            composer.zoomBy(scale / composer.zoom)
            composer.zoom = scale
        }
        // The sizes are read at the end of every viewport change; drawInto draws nothing while
        // either one is 0.
        editorHeight = getEditComposer().editorHeight
        editorWidth = getEditComposer().width
    }

    /**
     * Copies an existing image from the text layer to the target only when no other layer has
     * content, and returns (1, 1) when a file was copied or (0, 0) otherwise.
     */
    suspend fun copyFirstImage(note: DrawNote, target: File): Point {
        val layers = (layerParent as NoteLayerGroup).layers.map { it.layer }
        var allEmpty = true
        for (layer in layers) {
            if (!layer.isEmpty() && !(layer is TextEditorLayer && layer.isSkippable())) {
                allEmpty = false
            }
        }
        // The thumbnail is copied only when no other layer has content; otherwise (0, 0) is
        // returned and nothing is written.
        if (!allEmpty) {
            // Another layer has content, so the target file is not touched.
            return Point(0, 0)
        }
        // Image names come from the composer in its order; each one is resolved against the note
        // header and checked on disk.
        val names = getEditComposer().imageNames
        // firstOrNull stops at the first name whose file exists, so a missing first image falls
        // back to the next one.
        val found = (names as Iterable<*>).firstOrNull {
            File(note.header.resolvePath(it as String)).exists()
        } as String?
        val point: Point
        // copyTo with overwrite set to true replaces the target file if one is already there.
        if (found != null) {
            // Takes the first listed image that exists on disk and overwrites the target (as the text note's thumbnail).
            File(note.header.resolvePath(found)).copyTo(target, true)
            point = Point(1, 1)
        } else {
            point = Point(0, 0)
        }
        return point
    }

    /* The names the layer's helper classes (this package's coroutines and listeners, the text
     * note's listeners and the composer's callback) use for its parts. */

    /** The composer the layer edits (its owner). */
    val host: EditComposer
        get() = owner as EditComposer



    /**
     * Same queue object as pendingTranscripts, so a chunk added under either name is seen under
     * the other.
     */
    @JvmField val pendingAudioChunks: ConcurrentLinkedQueue<String> = pendingTranscripts





    /** The page is loaded and editor tasks run at once. */
    @JvmField val ready: AtomicBoolean = isBusy


    /**
     * Returns the fixed string that signedInStatus holds.
     */
    @JvmField val audioRecordMode: String = signedInStatus

    /**
     * Menu items exposed again under the types the helper classes expect; each name refers to the
     * same object as its original field.
     */
    @JvmField val undoAction: MenuItemModel = undoButton

    @JvmField val redoAction: MenuItemModel = redoButton

    @JvmField val recordButton: ToggleItem = recordItem

    @JvmField val audioAction: BottomMenuItemBase = aiItem

    @JvmField val featureAction: BottomMenuItemBase = textToolItem

    @JvmField val formatAction: BottomMenuItemBase = styleItem

    @JvmField val textStyleState: TextStyleItem = styleItem


    /**
     * scrollHeightLimit and scrollY share one field; maxScrollHeight and getNoteHeight read it
     * through this property.
     */
    var scrollHeightLimit: Int
        get() = scrollY
        set(value) {
            scrollY = value
        }

    /**
     * Same behavior as appendTranscript, under the name the live text observer calls.
     */
    fun appendRecognizedText(text: String, isFinal: Boolean) = appendTranscript(text, isFinal)

    /* The names of the live text observer and of the transcript callback (as on the text note). */

    val statusProvider: LiveRecognizer
        get() = recognizer()

    /**
     * True once the recognizer counts as stopped, either because live transcription is off or
     * because stopRecord has run.
     */
    val wasPaused: Boolean
        get() = recognitionStopped

    /**
     * Another name for stopHandled, which shares its field with isAudioStarting.
     */
    var shouldStopOnResume: Boolean
        get() = stopHandled
        set(value) {
            stopHandled = value
        }

    val isAudioNote: Boolean
        get() = isPayAttentionMode

    /** EditComposer's names of the AI statuses (the assist item is the LAT use case). */
    var imageCaptionSupport: AiAvailability
        get() = summaryStatus
        set(value) {
            summaryStatus = value
        }

    var offlineTranscribeSupport: AiAvailability
        get() = offlineTranscribeStatus
        set(value) {
            offlineTranscribeStatus = value
        }

    var latSupport: AiAvailability
        get() = assistStatus
        set(value) {
            assistStatus = value
        }

    /** NoteEditCallback's summary insert: a pay attention summary also titles the note and ends the session. */
    val summaryRequested: Boolean
        get() = isPayAttentionMode

    /**
     * Ends the pay attention session after a summary, in the same way as finishPayAttention.
     */
    fun finishSummary() = finishPayAttention()

    /** MergedNotesActivity's back press: a recording of this layer is still pending. */
    val pendingAudioPath: String?
        get() = recordingPath

    /** MergedNotesActivity's flip recreation waits while a recording is still to be inserted. */
    val hasPendingSave: Boolean
        get() = recordingInProgress

    /**
     * Reading composer creates the composer if it does not exist yet.
     */
    val composer: EditComposer
        get() = getEditComposer()

    val aiSummaryItem: ToggleItem
        get() = summarizeItem

    fun showSummarizingNotification() = showSummaryNotification()

    fun showMotoAccountDialog() = showAccountDialog()

    /** A transcription that came out empty ends the pay attention session. */
    fun releaseRecordingState() {
        // Outside pay attention mode nothing happens.
        if (isPayAttentionMode) finishPayAttention()
    }

    /**
     * The recorder is created on first access, as recorder() does.
     */
    val audioRecorder: AudioRecorderController
        get() = recorder()

    /**
     * The parent must be a DrawLayerParentImpl, or the cast throws.
     */
    fun getMenuCallbacks(): MenuCallbacks = (layerParent as DrawLayerParentImpl).menuCallbacks()

    /** The bottom menu the layer's picture/OCR panels open their item in. */
    fun getBottomMenu(): MenuCallbacks = getMenuCallbacks()

    /**
     * Creates the zoom state on first use through zoomStateLazy.
     */
    fun getScrollState(): ZoomGestureHandler = zoomState()

    /**
     * Any task passed in must be a suspend () -> Unit; the cast is unchecked here, so a value of
     * another type fails only where it is invoked.
     */
    fun launchOnMain(task: Any) {
        @Suppress("UNCHECKED_CAST")
        launchEditorTask(task as suspend () -> Unit)
    }

    /** STOP_RECORD from the notification. */
    fun pauseRecording() = stopRecord()

    /** Signed in from the account sheet: the summary can start. */
    fun showRecordingMenu() = showSummarizeSheet()

    /** A recording's player asks for its transcript. */
    fun startTranscription(audioName: String) = transcribeOffline(audioName)

    /** The permission dialog was cancelled: the recording starts as it is. */
    fun startRecordingInternal() = startRecording(this)

    /**
     * The file must not be null, because !! throws before the export starts.
     */
    suspend fun processNoteFile(note: BaseNote?, file: File?): Any = exportAudio(note, file!!)

    /* The layer as its page sees it. */

    override fun getLayerWidth(): Int = layerType()

    /** Its bottom tool bar items join the note's bar (MergedNotesActivity.updateToolBar). */
    override val toolbarItems: List<Any?> get() = bottomToolbarItems()

    /**
     * The note width and height come from the layer's width and scroll height limits.
     */
    override fun getNoteWidth(): Int = maxWidth()

    /**
     * Reports scrollHeightLimit through maxScrollHeight.
     */
    override fun getNoteHeight(): Int = maxScrollHeight()

    override fun getBounds2(): RectF = contentBounds()

    override fun draw2(canvas: Canvas, drawContext: DrawContext) = drawInto(canvas, drawContext)

    override fun getChildren(): List<Any?> = emptyList()

    /** The text layer records no segments of its own. */
    override fun draw3(noteRecordable: NoteRecordable, drawNote: DrawNote) {}

    /**
     * Performing the layer releases it, with the same cleanup as release().
     */
    override fun perform() = release()

    override fun updateSegment(segment: Recyclable, notify: Boolean) = undo(segment, notify)

    override fun removeSegment(segment: Recyclable) = redo(segment)

    /**
     * Returns isSkippable(), which is always true.
     */
    override fun hasChanges(): Boolean = isSkippable()

    /* Its part of loading and saving the note. */

    override suspend fun loadHeader(header: Note.Header, lifecycleOwner: SavedStateHandle): Any? = restoreHeader(header, lifecycleOwner)

    /**
     * The SavedStateHandle is passed to load, which reads the draft and the shared content keys
     * from it.
     */
    override suspend fun loadNote(note: NoteContent, lifecycleOwner: SavedStateHandle): Any? = load(note as BaseNote?, lifecycleOwner)

    /**
     * Archiving runs the full save, including the blocking SaveTask.
     */
    override suspend fun archiveNote(note: NoteContent): Any? = save(note as BaseNote?)

    override suspend fun importNoteFromFile(note: NoteContent, file: File): Any? = exportTo(note as BaseNote?, file)

    override suspend fun updateNote(note: NoteContent): Any? = searchableInfo(note as BaseNote?)

    override suspend fun exportNoteToFile(note: NoteContent, file: File): Any? = exportAudio(note as BaseNote?, file)
}
