/*
 * Runs the text-note editor screen: a composer view created in onCreate holds the note, a bottom
 * toolbar drives styling, pictures, OCR and summarizing, and the recorder feeds audio blocks and
 * live text into the composer. Recording goes from requestRecording through the permission checks
 * and requestAudioFocusAndRecord to startRecording. The recorder's callbacks (onRecordingStarted,
 * onElapsedTime, onAudioData, onRecordingStopped) then update the composer, and stopRecording ends
 * the recording. Audio notes (isAudioNote) add a recording session, a bound
 * TranscribeAndSummarizeService, notifications 5 and 6, offline transcription and
 * finishPayAttention. Much shared mutable state ties these together: currentAudio, audioPath, the
 * recordingStopped/audioStopped/recordingFinalized flags, insertIndex/lastInsertEnd as composer
 * positions, and the global RecordingSession.
 */
package com.motorola.journal.note.text

import ai.recognition.ModelUseCase
import ai.OcrEngine
import ai.TranscriptionEngine
import ai.recognition.TranscriptionStatus
import ai.LiveTranscriber
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.RectF
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.format.DateFormat
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.lifecycleScope
import args.ArgumentDelegate
import app.di.note.FeatureFlags
import base.NoteActivity
import base.RecordingSession
import callback.SummaryDoneCallback
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.lenovo.lsf.lenovoid.LOGIN_STATUS
import com.lenovo.lsf.lenovoid.LenovoIDApi
import com.motorola.journal.R
import com.motorola.journal.note.BaseNote
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteFiles
import com.motorola.journal.note.SearchableInfo
import com.motorola.journal.note.TranscriptionSetupDialog
import com.motorola.journal.note.audio.AudioNote
import com.motorola.journal.note.audio.my.MutableFab
import com.motorola.journal.note.menu.BottomToolBar
import com.motorola.journal.note.text.composer.EditTextComposer
import com.motorola.journal.sync.ImageCompressor
import com.motorola.journal.util.TranscribeAndSummarizeService
import app.ai.AiModelManager
import app.ai.BitmapUtils as NoteUtils
import connection.TranscribeServiceConnection
import app.audio.FontSize
import editor.ResultCallback
import factory.ComposerFactory
import icons.FabDrawable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlin.reflect.KProperty
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import menu.BottomMenu
import menu.ItemMode
import menu.ItemState
import menu.ToolBar
import menu.ToolBarItem
import model.ModelStore
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.android.ext.android.getKoin
import org.koin.core.context.GlobalContext
import app.boot.AppPrefs
import recorder.AudioRecorder
import app.note.audio.RecordingUiCallback
import style.Background
import summary.LiveTextObserver
import summary.SummarizeTextDialog
import textnote.ActivityAction
import textnote.ActivityCallback
import textnote.ActivityResultHandler
import textnote.AudioTextBlock
import textnote.AutoRecordBlock
import textnote.AutoRecordStartBlock
import app.journal.text.BottomSheetShowListener
import textnote.ComposerLongClickListener
import textnote.CreateBlock
import app.journal.text.DialogActionClickListener
import app.journal.text.DialogDismissClickListener
import textnote.HeaderLoadedBlock
import app.journal.text.ImageViewerClickListener
import textnote.ImeInsetsCallback
import textnote.InsertAudioBlock
import textnote.InsertImageBlock
import textnote.LaunchBlock
import textnote.LiveTranscriberProvider
import textnote.NoteBroadcastReceiver
import app.journal.text.NoteCancelListener
import app.journal.text.NoteDismissListener
import textnote.NoteLoadedBlock
import app.journal.text.OcrMenuItem
import textnote.PermissionCancelListener
import textnote.PermissionDeniedBlock
import textnote.PermissionSettingsClickListener
import textnote.RecordingStartedBlock
import textnote.SaveBackgroundBlock
import textnote.SaveDoneBlock
import textnote.SnackbarDismissCallback
import app.journal.text.StyleMenuItem
import app.journal.text.TextMenuItem
import app.note.bottommenu.MenuItemModel
import app.journal.text.TextNoteViewModel
import app.note.bottommenu.ToolbarActions
import textnote.TranscribeConsentCallback
import textnote.TranscribeResultCallback
import toolbar.ActionItem
import transcribe.TranscribeAudio
import app.journal.util.JournalNotifications
import app.journal.util.preferenceProperty
import app.journal.util.LogTags
import app.journal.util.JournalLog
import util.RegionFlags
import util.TimeFormat

/**
 * Text note screen: editing, audio recording, transcription and summarization.
 */
open class TextNoteActivity : NoteActivity<TextNote>(), AudioManager.OnAudioFocusChangeListener,
    RecordingUiCallback {

    /**
     * Stored in AppPrefs.prefs under this key and read as false until written; onAttachedToWindow
     * attaches the bottom-bar tip only while it is true.
     */
    var shouldShowBottomBarTip: Boolean by preferenceProperty(
        AppPrefs.prefs,
        "text_note_should_show_bottom_bar_tip",
        false,
        false,
        null
    )
    /**
     * Replaced in onHeaderLoaded from the header's background, which falls back to the default
     * background when the header has none; exposed through noteBackground.
     */
    var background = Background()
    /**
     * Set from AiModelManager in summarizeItem's initializer and again in onCreate; onCreate puts
     * summarizeItem on the toolbar only when this is not NOT_SUPPORTED and the region is not
     * restricted.
     */
    var textSummarizationStatus: TranscriptionStatus = TranscriptionStatus.NOT_SUPPORTED
    @JvmField var imageCaptionStatus: TranscriptionStatus = TranscriptionStatus.NOT_SUPPORTED
    /**
     * Fetched in onCreate for the LAT use case; nothing else in this class reads it.
     */
    var latUseCaseStatus: TranscriptionStatus = TranscriptionStatus.NOT_SUPPORTED
    /**
     * Fetched in onCreate and refreshed by transcribeAudio before each transcription; its ordinal
     * picks between the setup chain and the unavailable dialog there.
     */
    var offlineTranscribeStatus: TranscriptionStatus = TranscriptionStatus.NOT_SUPPORTED
    /**
     * Built on first access to getExtraMenuItems, which casts the value to a List.
     */
    private val extraMenuItems = lazy(ActivityAction(this, 1))
    /**
     * onWindowFocusChanged focuses the editor only after this is true; pendingFocusRefresh is the
     * same AtomicBoolean object under another name.
     */
    val contentLoaded = AtomicBoolean(false)
    /**
     * Synchronized so that it can be added to from more than one thread; pendingCallbacks and
     * loadedCallbacks view this same list as suspend lambdas, so any element that is not one fails
     * on use through the unchecked cast.
     */
    val pendingItems: MutableList<Any?> = Collections.synchronizedList(ArrayList())
    /**
     * Delegates to skipInitialContent through a property reference, so reads and writes go to that
     * field; handleQuickShare sets it false whenever it inserts shared text or images.
     */
    var startEmpty by this::skipInitialContent
    /**
     * One of the items onCreate passes to bottomToolBar.setup.
     */
    val stopMenuItem = ActionItem(2131231077, 1, 2131887000, ActivityAction(this, 8), ItemState.Clickable, 2)
    @JvmField val tempRect = RectF()
    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult before
     * the activity reaches STARTED; the result goes to ActivityResultHandler kind 0.
     */
    val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 0))
    /**
     * Created on first use; requestAudioFocusAndRecord reads isMusicActive from it and uses it to
     * request focus.
     */
    private val audioManager = lazy(ActivityAction(this, 5))
    /**
     * Used only in requestAudioFocusAndRecord, and only when music is already playing.
     */
    private val audioFocusRequest = lazy(ActivityAction(this, 4))
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    val handler = Handler()
    /**
     * Replaced in startRecording for audio notes with an explicit intent to
     * TranscribeAndSummarizeService that carries the note title and the start action.
     */
    var transcribeIntent = Intent()
    /**
     * Passed to bindService in startRecording and to unbindService in unbindTranscribeService.
     */
    internal val transcribeConnection = TranscribeServiceConnection(2, this)
    @JvmField val aiItem = ActionItem(2131231054, 1, 0, ActivityAction(this, 8), ItemState.Clickable, 2)
    @JvmField val summarizeItem = ActionItem(2131231336, 7, 0, ActivityAction(this, 21), ItemState.Clickable, 2).also {
        textSummarizationStatus = AiModelManager.getInstance(this, ModelUseCase.USE_CASE_TEXT_SUMMARIZATION)
        it.mode = ItemMode.WRITE
    }
    /**
     * Permission results for RECORD_AUDIO go to ActivityResultHandler kind 1; requestRecording
     * launches it when no rationale is due.
     */
    val recordPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ActivityResultHandler(this, 1))
    /**
     * Result goes to ActivityResultHandler kind 2; imagePickerLauncher refers to this same
     * launcher object.
     */
    val notificationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ActivityResultHandler(this, 2))
    /**
     * Created on first use; startRecording sets its listener, autoMode, liveTranscriber and, when
     * available, engine before every start.
     */
    private val audioRecorder = lazy(ActivityAction(this, 6))
    /**
     * stopRecording and onDestroy act only when state is 1 or 2, onAudioFocusChange only when it
     * is 1; insertAudio and requestRecording reset it to a new Audio with state 0.
     */
    @JvmField var currentAudio = AudioNote.Audio(state = 0)
    /**
     * Registered for STOP_RECORD and CONTINUE_RECORDING in requestAudioFocusAndRecord for audio
     * notes; receiverRegistered records this so that stopRecording and onDestroy unregister it at
     * most once.
     */
    val stopRecordReceiver = NoteBroadcastReceiver(this, 0)
    private val stopDrawable = lazy(ActivityAction(this, 17))
    /**
     * onAudioDataReceived offers each text here and then launches AudioTextBlock; a concurrent
     * queue lets the offer and the coroutine touch it without extra locking.
     */
    @JvmField val pendingTexts = ConcurrentLinkedQueue<String>()
    /**
     * -1 means no live text has been placed since onRecordingStarted; otherwise the composer index
     * just past the latest live text. appendLiveText and insertAudioPlayer both read it.
     */
    var lastInsertEnd = -1
    /**
     * Created on first use from the shared provider instance; getLiveTranscriber casts the value.
     */
    private val liveTranscriber = lazy(LiveTranscriberProvider.INSTANCE)
    /**
     * Observes the live transcriber's results; startRecording attaches it to this activity's
     * lifecycle when live transcription is enabled.
     */
    val liveTextObserver = LiveTextObserver(1, this)
    /**
     * Also exposed as defaultTelsaZaType.
     */
    val motoAccountStatusAction = "2"
    /**
     * Action of the account status broadcast that showMotoAccountDialog listens for.
     */
    val motoAccountReceiver = "com.motorola.account.LENOVOUSER_STATUS"
    /**
     * Registered in showMotoAccountDialog and unregistered in onDestroy when
     * motoAccountReceiverRegistered is set.
     */
    val motoAccountStatusReceiver = NoteBroadcastReceiver(this, 1)

    /**
     * Assigned in onCreate; reading any of these lateinit fields earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bottomToolBar: ToolBar
    lateinit var stopRecordFab: ConstraintLayout
    lateinit var mainFab: MutableFab
    lateinit var textStyleItem: StyleMenuItem
    lateinit var toolbarActions: ToolbarActions
    lateinit var ocrItem: OcrMenuItem
    lateinit var bottomMenu: BottomMenu
    lateinit var composer: EditTextComposer
    /**
     * Reassigned in several methods; stopRecording checks isInitialized before its own use because
     * it can run before any other assignment.
     */
    lateinit var notificationManager: NotificationManagerCompat

    /**
     * Reset false by startRecording; set true once onRecordingStopped(audio) has done the full
     * stop handling, so a repeated callback takes the short branch.
     */
    @JvmField var audioStopped = false
    /**
     * Set true when live transcription starts and cleared after the full stop handling.
     */
    @JvmField var stopRequested = false
    /**
     * Non-null while the transcription service is bound; unbindTranscribeService unbinds only in
     * that case.
     */
    var transcribeService: TranscribeAndSummarizeService? = null
    var serviceReference: WeakReference<*>? = null
    /**
     * Non-null from startRecording until onRecordingStopped or insertAudioPlayer clears it; back
     * navigation, onSaveInstanceState, onDestroy and checkNotificationPermissionAndRecord treat
     * non-null as a recording in progress.
     */
    @JvmField var audioPath: String? = null
    var progressBar: ProgressBar? = null
    var receiverRegistered = false
    /**
     * Set on the onResume branch that shows the resume dialog; a later onResume may call
     * recreate() and clear it.
     */
    var needsRecreate = false
    /**
     * False from the start of a live-transcribed recording until stopRecording finishes;
     * insertAudioPlayer calls stopRecording only while it is false.
     */
    var recordingFinalized = false
    /**
     * insertAudio does nothing unless this is true, so onRecordingStopped calls insertAudio before
     * clearing it.
     */
    var isRecording = false
    /**
     * Updated by onElapsedTime and reset to 0 at start; insertAudioPlayer stores it as
     * totalDuration and insertAudio folds it into the running average preference.
     */
    @JvmField var recordingTimeMs = 0L
    var motoAccountDialog: BottomSheetDialog? = null
    var motoAccountReceiverRegistered = false
    @JvmField var isAudioNote = false
    /**
     * True from the start of an audio-note recording until finishPayAttention or stopAndGoBack; it
     * gates the transcribing notification, the offline transcription path and recreate() in
     * onResume.
     */
    var transcriptionActive = false
    var transcriptionEngine: TranscriptionEngine? = null
    var recordingStopped = false
    var notificationBuilder: NotificationCompat.Builder? = null
    var summarizer: SummarizeTextDialog? = null
    var transcriber: TranscribeAudio? = null
    var resumeDialog: AlertDialog? = null
    /**
     * Composer position where live text, audio blocks and shared text are inserted; appendLiveText
     * and onRecordingStopped advance it.
     */
    @JvmField var insertIndex = 0
    /**
     * When true, onWindowFocusChanged does not move focus to the editor.
     */
    @JvmField var focusHandled = false

    /**
     * With RECORD_AUDIO granted, audio notes first go through the notification permission check,
     * while other notes record at once. When a rationale is due, a message is shown and, for audio
     * notes, PermissionDeniedBlock runs under runBlocking, which blocks the calling thread until
     * it finishes. Otherwise the system permission request is launched.
     */
    fun requestRecording() {
        // Launched on every call, before the permission checks, so it is queued even when no
        // recording starts.
        launchOnLifecycle(AutoRecordStartBlock(this, null))
        if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
            if (isAudioNote) {
                checkNotificationPermissionAndRecord()
            } else {
                // Ordinary notes record into a new Audio; audio notes keep the current one.
                currentAudio = AudioNote.Audio(state = 0)
                requestAudioFocusAndRecord()
            }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.RECORD_AUDIO")) {
            prepareAudioSession("android.permission.RECORD_AUDIO")
            if (isAudioNote) {
                runBlocking(block = PermissionDeniedBlock(this, null))
            }
        } else {
            recordPermissionLauncher.launch("android.permission.RECORD_AUDIO")
        }
    }

    /**
     * The live transcriber is started and observed before the recorder starts, so results can
     * arrive as soon as audio flows. audioPath is set before the permission check, so it is
     * non-null on every path past that line. The recorder starts only when the view model holds a
     * note and NoteFiles resolves a path for currentAudio. Audio notes then open the recording
     * session and bind the transcribe service.
     */
    fun startRecording() {
        // Without live transcription the stop counts as already requested, so onRecordingStopped(audio)
        // runs the stop handling.
        recordingStopped = !FeatureFlags.isLiveTranscriptionEnabled()
        isRecording = true
        if (FeatureFlags.isLiveTranscriptionEnabled()) {
            getLiveTranscriber().start()
            getLiveTranscriber().results.observe(this, liveTextObserver)
            stopRequested = true
            recordingFinalized = false
        }
        // Read once and reused both for creating the engine and for handing it to the recorder.
        val engineAvailable = ArgumentDelegate.isEngineAvailable(this)
        if (isAudioNote && engineAvailable) {
            if (transcriptionEngine == null) {
                // Looked up from the global Koin container and kept across recordings until
                // onDestroy clears it.
                transcriptionEngine = GlobalContext.get().get<TranscriptionEngine>()
            }
            transcriptionEngine?.setActive(true)
        }
        audioPath = currentAudio.path
        audioStopped = false
        // The permission is checked again here; when it is missing, an intent for this app's
        // details settings screen is built instead of starting the recorder.
        if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            val settingsIntent = Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse("package:$packageName")
            )
            com.bumptech.glide.c_2.R0(this, null, true, arrayOf(settingsIntent))
        } else {
            val recorder = getAudioRecorder()
            recorder.listener = this
            getAudioRecorder().autoMode = isAudioNote
            getAudioRecorder().liveTranscriber = getLiveTranscriber()
            if (engineAvailable) {
                getAudioRecorder().engine = transcriptionEngine
            }
            // When the note or the resolved path is null, nothing is started and no recorder
            // callback follows.
            val note = (getViewModel() as TextNoteViewModel).note as TextNote?
            if (note != null) {
                val path = NoteFiles.resolveAudioPath(note, currentAudio.path)
                if (path != null) {
                    getAudioRecorder().start(currentAudio, path, FeatureFlags.isLiveTranscriptionEnabled())
                    // Reset after start() so that recordingTimeMs counts only what onElapsedTime
                    // reports for this recording.
                    recordingTimeMs = 0L
                    if (isAudioNote) {
                        RecordingSession.startSession()
                        transcriptionActive = true
                        RecordingSession.setRecording(true)
                        // BIND_AUTO_CREATE creates the service if it is not running; the note
                        // title travels as the "title" extra.
                        transcribeIntent = Intent(this, TranscribeAndSummarizeService::class.java)
                        transcribeIntent.putExtra("title", getNoteTitle())
                        transcribeIntent.action = "com.motorola.journal.ACTION_TRANSCRIBE_START_SERVICE"
                        bindService(transcribeIntent, transcribeConnection, Context.BIND_AUTO_CREATE)
                    }
                }
            }
        }
    }

    /**
     * Gate in front of showSummarizeDialog. With the region not restricted and SSO available, a
     * user who is not signed in gets the preference set false and the account sheet, and nothing
     * else happens. A signed-in user whose preference is still false gets a one-time snackbar with
     * the user name; if no snackbar can be shown it gets the summarize dialog, and the preference
     * is then set true. Every other path goes straight to showSummarizeDialog.
     */
    fun startSummarization() {
        if (!RegionFlags.restricted) {
            val canSSO = LenovoIDApi.isCanSSO(this)
            JournalLog.d("MotoAccountUtil", "isSSOAvailable = $canSSO")
            if (canSSO) {
                val online = LOGIN_STATUS.ONLINE
                JournalLog.d("MotoAccountUtil", "isUserLoggedIn = " + (online == LenovoIDApi.getStatus(this)))
                // The sign-in state is fetched again here; this second result decides the branch.
                val signedIn = online == LenovoIDApi.getStatus(this)
                if (!signedIn) {
                    Log.d(LogTags.callerTag(), "startSummarization: MotoAccount NOT Signed In")
                    AppPrefs.putBoolean("moto_account_signed_in", false)
                    showMotoAccountDialog()
                    return
                }
                if (!AppPrefs.getBoolean("moto_account_signed_in", false)) {
                    Log.d(LogTags.callerTag(), "startSummarization: MotoAccount SSO not shown")
                    val context: Context = this
                    val userName = LenovoIDApi.getUserName(context)
                    val activity = com.bumptech.glide.d_2.F(context)
                    // A snackbar is built only when the call above returns non-null; it lasts 3000
                    // ms.
                    val snackbar = if (activity != null) {
                        Snackbar.make(
                            activity.findViewById(android.R.id.content),
                            context.getString(2131886905, userName),
                            3000
                        ).also {
                            // The snackbar view's layout params are replaced with wrap-content
                            // FrameLayout params anchored bottom-center, 300 px above the bottom
                            // edge.
                            val params = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                            params.setMargins(0, 0, 0, 300)
                            it.view.layoutParams = params
                        }
                    } else {
                        null
                    }
                    // The snackbar is shown only while in the foreground; otherwise the dialog
                    // opens directly so that the request is not lost.
                    if (snackbar != null && isInForeground) {
                        snackbar.addCallback(SnackbarDismissCallback(0, this))
                        snackbar.show()
                    } else {
                        Log.d(LogTags.callerTag(), "PayAttention Running in background. No summary SSO snackbar")
                        showSummarizeDialog()
                    }
                    AppPrefs.putBoolean("moto_account_signed_in", true)
                    return
                }
            }
        }
        showSummarizeDialog()
    }

    /**
     * Full stop handling: hides the progress and the stop FAB, gives ordinary notes their toolbar
     * and editor focus back, inserts the audio block, moves the cursor past it and clears
     * audioPath. For audio notes it cancels notification 6 and then either transcribes offline or
     * ends the session through finishPayAttention.
     */
    fun onRecordingStopped() {
        Log.d(LogTags.callerTag(), "LAT: audioRecordingStopped")
        hideProgress()
        stopRecordFab.visibility = View.GONE
        if (!isAudioNote) {
            (bottomToolBar as View).visibility = View.VISIBLE
            composer.focusEditor()
        }
        composer.enableInput()
        // Only the last path segment is used, e.g. "notes/abc/rec_1.wav" gives "rec_1.wav".
        var audioName = currentAudio.path.substringAfterLast("/")
        insertAudio(audioName)
        isRecording = false
        // Moves past the block that insertAudio just placed, so later inserts go after it.
        insertIndex++
        composer.setCursor(insertIndex)
        audioPath = null
        if (isAudioNote) {
            // Strips the extension only when a dot exists after index 0: "rec_1.wav" becomes
            // "rec_1", while ".wav" stays as it is.
            if (audioName.indexOf(".") > 0) {
                audioName = audioName.substring(0, audioName.lastIndexOf("."))
            }
            notificationManager = NotificationManagerCompat.from(this)
            notificationManager.cancel(6)
            if (FeatureFlags.isOfflineTranscriptionEnabled()) {
                // Offline transcription only continues while transcriptionActive holds;
                // stopAndGoBack clears it before stopping, and this path then returns without
                // transcribing.
                if (!transcriptionActive) {
                    return
                }
                // The builder is rebuilt only while the session is active; otherwise a builder
                // left from an earlier call is used if there is one.
                if (RecordingSession.isSessionActive()) {
                    notificationBuilder = JournalNotifications.buildTranscribeNotification(this, getNoteTitle())
                }
                if (notificationBuilder != null) {
                    val manager = NotificationManagerCompat.from(this)
                    val notification = notificationBuilder?.build()
                    if (notification != null) {
                        // Posted only with POST_NOTIFICATIONS granted; id 5 is shared with the
                        // summarizing notification and is cancelled in finishPayAttention and
                        // onDestroy.
                        if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                            Log.d(LogTags.callerTag(), "PayAttention - Transcribing: No notification perm")
                        } else {
                            Log.d(LogTags.callerTag(), "PayAttention: Transcribing notification")
                            manager.notify(5, notification)
                        }
                    }
                }
                // Passed without extension; showTranscribeDialog appends ".wav" when it builds the
                // file.
                transcribeAudio(audioName)
            } else {
                finishPayAttention()
            }
        }
    }

    /**
     * In both the granted and the rationale branch recording starts only for audio notes with no
     * recording in progress (audioPath null); the rationale branch also shows a message. Otherwise
     * a dialog offers the settings screen, and cancelling it goes to PermissionCancelListener kind
     * 0.
     */
    fun checkNotificationPermissionAndRecord() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            if (isAudioNote && audioPath == null) {
                requestAudioFocusAndRecord()
            }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS")) {
            prepareAudioSession("android.permission.POST_NOTIFICATIONS")
            if (isAudioNote && audioPath == null) {
                requestAudioFocusAndRecord()
            }
        } else {
            val builder = androidx.appcompat.app.AlertDialog.Builder(this)
            builder.setTitle(2131887021)
            builder.setMessage(R.string.no_permission_to_show_notifications)
            builder.setPositiveButton(2131886797, PermissionSettingsClickListener(0, this))
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(true)
            dialog.setOnCancelListener(PermissionCancelListener(0, this))
            dialog.show()
        }
    }

    /**
     * Recorder callback. Without live transcription recordingStopped is true from the start, so
     * the first callback does the full handling and sets audioStopped, and any repeat takes the
     * else branch. With live transcription, the full handling waits until stopRecording has set
     * recordingStopped; before that the else branch only inserts the audio, which insertAudio
     * skips unless isRecording is still true.
     */
    override fun onRecordingStopped(audio: AudioNote.Audio) {
        if (!audioStopped && recordingStopped) {
            onRecordingStopped()
            audioStopped = true
            stopRequested = false
        } else {
            insertAudio(currentAudio.path.substringAfterLast("/"))
            isRecording = false
        }
    }

    /**
     * progressBar stays null until showProgress runs, so this only clears the touch block in that
     * case.
     */
    fun hideProgress() {
        progressBar?.visibility = View.GONE
        // Lifts the FLAG_NOT_TOUCHABLE that showProgress sets, so the window takes touches again.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override suspend fun onHeaderLoaded(header: Note.Header, owner: SavedStateHandle) {
        // The default is written back into the header, so a later save keeps it and the !! on the
        // next line holds.
        header.background = header.background ?: NoteUtils.defaultBackground(this)
        background = Background(header.background!!)
        // coroutineScope returns only when HeaderLoadedBlock and any children it launches have
        // finished.
        coroutineScope(HeaderLoadedBlock(this, header, null))
    }

    /**
     * The field is cleared only when the dialog was showing; a dialog that is not showing stays
     * referenced.
     */
    fun dismissResumeDialog() {
        val dialog = resumeDialog
        if (dialog != null && dialog.isShowing) {
            resumeDialog?.dismiss()
            resumeDialog = null
        }
    }

    override fun onRecordingPaused(audio: AudioNote.Audio) {}

    fun launchOnLifecycle(block: suspend () -> Unit) {
        // lifecycleScope is cancelled when the activity is destroyed, so blocks launched this way
        // stop with it.
        lifecycleScope.launch(block = LaunchBlock(this, block, null))
    }

    override fun getExtraMenuItems(): List<*> = extraMenuItems.value as List<*>

    fun getAudioRecorder(): AudioRecorder = audioRecorder.value as AudioRecorder

    /**
     * onMenuShown and onShareShown call this before their super call and re-enable input right
     * after it.
     */
    fun hideKeyboardAndBlur() {
        composer.clearFocus()
        composer.disableInput()
        com.google.android.material.internal.ViewUtils.hideKeyboard(composer)
    }

    override fun isTranscriptionActive(): Boolean = transcriptionActive

    fun getLiveTranscriber(): LiveTranscriber = liveTranscriber.value as LiveTranscriber

    /**
     * For an audio note with a recording in progress, transcriptionActive is cleared first, so
     * stopRecording posts no transcribing notification and onRecordingStopped's offline path
     * returns early. super.onBackPressed() skips this class's own onBackPressed override.
     */
    fun stopAndGoBack() {
        if (isAudioNote && audioPath != null) {
            transcriptionActive = false
            stopRecording()
        }
        super.onBackPressed()
    }

    override fun isAutoRecordMode(): Boolean = isAudioNote

    /**
     * Refreshes the offline transcription status first; ordinals 1 and 2 lead to the unavailable
     * dialog. Otherwise the first missing step is shown (language, then disclaimer, then model
     * download), each with a TranscribeConsentCallback that carries audioName, and only when
     * nothing is missing does the transcription dialog open.
     */
    fun transcribeAudio(audioName: String) {
        offlineTranscribeStatus = AiModelManager.refreshStatus(
            this,
            offlineTranscribeStatus,
            ModelUseCase.USE_CASE_OFFLINE_TRANSCRIBE
        )
        val ordinal = offlineTranscribeStatus.ordinal
        if (ordinal != 1 && ordinal != 2) {
            val setupDialog = TranscriptionSetupDialog(this)
            if (ModelStore.currentLanguage() == null) {
                setupDialog.onDone = TranscribeConsentCallback(this, audioName, 0)
                setupDialog.showLanguagePicker()
            } else if (!AppPrefs.getBoolean("transcription_disclaimer_accepted", false)) {
                setupDialog.onDone = TranscribeConsentCallback(this, audioName, 1)
                setupDialog.showDisclaimer()
            } else if (ModelStore.currentModel() == null) {
                setupDialog.onDone = TranscribeConsentCallback(this, audioName, 2)
                setupDialog.showDownload(false)
            } else {
                showTranscribeDialog(audioName)
            }
        } else {
            AiModelManager.showUnavailableDialog(
                this,
                offlineTranscribeStatus,
                ModelUseCase.USE_CASE_OFFLINE_TRANSCRIBE
            )
        }
    }

    /** Replaces the recorder placeholder in the saved delta and html with a player for the recorded file. */
    fun insertAudioPlayer() {
        // Without a recording path there is nothing to replace, and audioPath stays null.
        val path = audioPath ?: return
        // Everything up to the last dot, e.g. "rec/rec_1.wav" gives "rec/rec_1".
        val title = path.substringBeforeLast('.')
        val url = "js_read_audio_file/$path"
        // The recording is stopped first unless stopRecording has already finalized it.
        if (!recordingFinalized) {
            stopRecording()
        }
        val delta = noteState.getString("last_delta")
        if (delta != null && !delta.isBlank()) {
            var replaced = false
            try {
                val json = JSONObject(delta)
                if (json.has("ops") && json.get("ops") is JSONArray) {
                    val ops = json.getJSONArray("ops")
                    // Only the first op whose insert object has audioRecorder set to "true" is
                    // converted; the loop breaks after it.
                    for (i in 0 until ops.length()) {
                        val op = ops.get(i)
                        if (op is JSONObject) {
                            val insert = if (op.has("insert") && op.get("insert") is JSONObject) {
                                op.getJSONObject("insert")
                            } else {
                                null
                            }
                            if (insert != null && insert.optString("audioRecorder") == "true") {
                                insert.remove("audioRecorder")
                                val player = JSONObject()
                                player.put("url", url)
                                player.put("title", title)
                                player.put("totalDuration", recordingTimeMs)
                                insert.put("audioPlayer", player)
                                // The rewritten delta goes to noteState and to the note, and the
                                // view model is marked changed so that a later save writes it.
                                noteState.putString("last_delta", json.toString().replace("\\\\/", "/"))
                                (getNote() as TextNote).setDelta(noteState.getString("last_delta").toString())
                                getViewModel().setChanged(true)
                                replaced = true
                                break
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                Log.d(LogTags.callerTag(), "LAT JSONException: $e")
            }
            // The html is touched only when the delta changed, so the two stay consistent.
            // replace() needs the full placeholder markup; when only the opening tag matches, the
            // html is stored back unchanged.
            if (replaced) {
                val html = noteState.getString("last_html")
                if (html != null && html.contains(
                        "<div class=\"audioRecorder\" contenteditable=\"false\"><audio-recorder>"
                    )
                ) {
                    val newHtml = html.replace(
                        "<div class=\"audioRecorder\" contenteditable=\"false\"><audio-recorder></audio-recorder></div>",
                        "<audio-player-element class=\"audioPlayer\" src=\"" + url + "\" title=\"" + title +
                            "\" controls=\"\" contenteditable=\"false\"></audio-player-element>"
                    )
                    noteState.putString("last_html", newHtml)
                    (getNote() as TextNote).setHtml(noteState.getString("last_html").toString())
                    getViewModel().setChanged(true)
                }
                // The saved cursor goes one past the live text, e.g. lastInsertEnd 42 stores 43,
                // and -1 stores 0.
                noteState.putInt("last_cursor_index", lastInsertEnd + 1)
            }
        }
        // Reached after every path past the early return, so audioPath is cleared even when no
        // placeholder was found.
        audioPath = null
    }

    /**
     * Reads an incoming intent. It first takes the creator package, AI note type and title, then
     * acts on the action. SEND inserts plain text (from the text extra or else from the stream) or
     * one image. SEND_MULTIPLE inserts images, filtering mixed shares by content type. The
     * auto-record action fills in a dated title if none is set, sets the category and type, and
     * launches AutoRecordBlock.
     */
    fun handleQuickShare(intent: Intent?) {
        if (intent != null) {
            val packageName = intent.getStringExtra("android.intent.extra.PACKAGE_NAME")
            if (packageName != null) {
                getViewModel().note?.header?.creator = packageName
            }
        }
        if (intent != null && intent.hasExtra("extra_ai_note_type")) {
            setTelsaZaType(intent.getIntExtra("extra_ai_note_type", 0))
        }
        if (intent != null) {
            val title = intent.getStringExtra("android.intent.extra.TITLE")
            if (title != null) {
                setNoteTitle(title)
                headerController?.titleView?.text = title
            }
        }
        intent?.getStringExtra("extra_pkb_category")
        val action = intent?.action
        if (intent != null && action == "android.intent.action.SEND") {
            if (intent.type == "text/plain") {
                val text = intent.getStringExtra("android.intent.extra.TEXT")
                val stream = intent.getParcelableExtra<Uri>("android.intent.extra.STREAM")
                if (text != null) {
                    // Inserted at insertIndex, the composer position for new content.
                    composer.insertText(insertIndex, text)
                    startEmpty = false
                } else if (stream != null) {
                    try {
                        // use() closes both the input stream and the reader; a null stream inserts
                        // nothing, and any failure is logged and ignored.
                        applicationContext.contentResolver.openInputStream(stream)?.use { input ->
                            val content = input.bufferedReader().use { it.readText() }
                            composer.insertText(insertIndex, content)
                            startEmpty = false
                        }
                    } catch (e: Exception) {
                        Log.e(LogTags.callerTag(), "handleQuickShare: cannot read shared stream", e)
                    }
                }
            } else {
                val type = intent.type
                if (type != null && type.startsWith("image/")) {
                    val stream = intent.getParcelableExtra<Uri>("android.intent.extra.STREAM")
                    if (stream != null) {
                        startEmpty = false
                        launchOnLifecycle(InsertImageBlock(this, stream, null))
                    }
                }
            }
        } else if (intent != null && action == "android.intent.action.SEND_MULTIPLE") {
            val type = intent.type
            if (type != null && type.startsWith("image/")) {
                insertSharedImages(intent)
            } else {
                // Each URI's MIME type comes from the content resolver; URIs with no type are
                // dropped.
                val streams = intent.getParcelableArrayListExtra<Uri>("android.intent.extra.STREAM")
                val images = streams?.filter { uri ->
                    val uriType = applicationContext.contentResolver.getType(uri)
                    uriType != null && uriType.startsWith("image/")
                }
                // A copy of the intent carries only the image URIs, so insertSharedImages can read
                // them from the same extra; when no stream list came in, the extra is set to null.
                val imageIntent = Intent(intent)
                imageIntent.removeExtra("android.intent.extra.STREAM")
                imageIntent.putParcelableArrayListExtra(
                    "android.intent.extra.STREAM",
                    images?.let { ArrayList(it) }
                )
                insertSharedImages(imageIntent)
            }
        } else if (action == "com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE") {
            // A title is generated only when none is set; the date uses the locale's best pattern
            // for the year-month-day hour-minute skeleton.
            if (getNoteTitle().isEmpty()) {
                val title = getString(
                    2131886725,
                    DateFormat.format(
                        DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy/MM/dd HH:mm"),
                        Date()
                    ).toString()
                )
                setNoteTitle(title)
                headerController?.titleView?.text = getNoteTitle()
            }
            setCategory(-97L)
            setTelsaZaType(1)
            launchOnLifecycle(AutoRecordBlock(this, null))
        }
        if (JournalLog.debuggable) {
            Log.d(
                LogTags.callerTag(),
                "handleQuickShare title from intent:" + intent?.getStringExtra("android.intent.extra.TITLE")
            )
        }
    }

    /**
     * Launches one coroutine per URI, so each image is inserted in its own block; a missing list
     * inserts nothing.
     */
    fun insertSharedImages(intent: Intent) {
        val uris = intent.getParcelableArrayListExtra<Uri>("android.intent.extra.STREAM")
        if (uris != null) {
            startEmpty = false
            for (uri in uris) {
                launchOnLifecycle(InsertImageBlock(this, uri, null))
            }
        }
    }

    /**
     * Partial results replace one another at insertIndex, while a completed result closes the
     * line. Example: insertIndex 10 and a first partial "hi" give a newline at 10, insertIndex 11
     * and lastInsertEnd 13. The next partial "hi there" passes (11, 13) to updateContents, is
     * inserted at 11 and sets lastInsertEnd 19. A completed result then skips its own text because
     * 19 > 11, sets insertIndex 19, adds a newline there and ends at 20.
     */
    fun appendLiveText(text: String, isCompleted: Boolean) {
        val length = text.length
        if (!isCompleted) {
            if (lastInsertEnd > insertIndex) {
                // The range of the previous partial text is handed to JS updateContents before the
                // new partial goes in.
                composer.callJs("updateContents", arrayOf(insertIndex, lastInsertEnd))
            }
            // Only the first result after onRecordingStarted opens a new line; lastInsertEnd 0
            // marks that the newline is in place.
            if (lastInsertEnd == -1) {
                composer.insertText(insertIndex, "\n")
                lastInsertEnd = 0
                insertIndex++
                composer.setCursor(insertIndex)
            }
            composer.insertText(insertIndex, text)
            lastInsertEnd = insertIndex + length
            composer.setCursor(lastInsertEnd)
        } else {
            // A completed result with no partial before it also starts on a new line, then falls
            // through to the insert below because lastInsertEnd equals insertIndex.
            if (lastInsertEnd == -1) {
                composer.insertText(insertIndex, "\n")
                insertIndex++
                lastInsertEnd = insertIndex
            }
            if (lastInsertEnd <= insertIndex) {
                composer.insertText(insertIndex, text)
                lastInsertEnd = insertIndex + length
            }
            // lastInsertEnd is not reset afterwards, so the next partial sees it at or below
            // insertIndex and neither calls updateContents nor adds another leading newline.
            insertIndex = lastInsertEnd
            composer.insertText(insertIndex, "\n")
            insertIndex++
            composer.setCursor(insertIndex)
        }
    }

    /**
     * Swaps the toolbar for the stop FAB, shows the stop icon and locks the editor; lastInsertEnd
     * -1 makes the first live result open a new line.
     */
    override fun onRecordingStarted(audio: AudioNote.Audio) {
        (bottomToolBar as View).visibility = View.GONE
        stopRecordFab.visibility = View.VISIBLE
        mainFab.setIconDrawable(stopDrawable.value as FabDrawable)
        mainFab.imageTintList = ColorStateList.valueOf(getColor(R.color.fab_icon_color_stop))
        com.google.android.material.internal.ViewUtils.hideKeyboard(composer)
        composer.disableInput()
        lastInsertEnd = -1
        launchOnLifecycle(RecordingStartedBlock(this, null))
    }

    fun onAudioDataReceived(txt: String, isCompleted: Boolean) {
        Log.d(LogTags.callerTag(), "LAT: onAudioDataRecieved isCompleted:$isCompleted")
        // The text is queued before the block is launched, so the block finds it in pendingTexts.
        pendingTexts.offer(txt)
        launchOnLifecycle(AudioTextBlock(this, isCompleted, null))
    }

    override suspend fun getSearchableInfo(note: TextNote): List<SearchableInfo> =
        listOf(SearchableInfo(note.getText(), 3))

    override fun onRecordingCompleted(audio: AudioNote.Audio) {
        // Finishing is handled like a user stop.
        stopRecording()
    }

    /** Copies the first image of the note that still exists on disk into [file]. */
    override suspend fun generateThumbnail(note: TextNote, file: File): Point {
        val imageNames = composer.getImageNames()
        // Image names are checked in composer order; the first one whose file still exists is
        // used.
        val imageName = imageNames.firstOrNull { File(NoteFiles.resolveNotePath(note.header, it)).exists() }
        if (imageName == null) {
            // Point(0, 0) is returned when the note has no image on disk.
            return Point(0, 0)
        }
        val uri = Uri.fromFile(File(NoteFiles.resolveNotePath(note.header, imageName)))
        try {
            // Compressed bytes are written over the file after truncating it; when compression
            // returns null, the source image is copied with overwrite.
            val bytes = ImageCompressor.compress(uri)
            if (bytes == null) {
                File(NoteFiles.resolveNotePath(note.header, imageName)).copyTo(file, true)
            } else {
                FileOutputStream(file).use { stream ->
                    stream.channel.truncate(0L)
                    stream.write(bytes)
                }
            }
        } catch (e: IOException) {
            Log.e(LogTags.callerTag(), "IOException caught ${e.localizedMessage} ${e.printStackTrace()}", null)
        }
        return Point(1, 1)
    }

    /**
     * Ends the audio-note session: clears transcriptionActive, ends RecordingSession, unbinds the
     * service and cancels notifications 5 and 6. In the foreground it locks the editor and, for a
     * note with a real path, saves when the view model has changes and otherwise runs
     * SaveDoneBlock under runBlocking. In the background it runs SaveBackgroundBlock only for an
     * unchanged note with a real path and then calls this class's onBackPressed.
     */
    fun finishPayAttention() {
        transcriptionActive = false
        RecordingSession.endSession()
        unbindTranscribeService()
        notificationManager = NotificationManagerCompat.from(this)
        notificationManager.cancel(5)
        notificationManager.cancel(6)
        if (isInForeground) {
            composer.disableInput()
            composer.isFocusable = false
            if ((getNote() as TextNote).header.realPath != null) {
                if ((getViewModel() as TextNoteViewModel).hasChanges()) {
                    Log.d(LogTags.callerTag(), "PA Note Done & Saved")
                    saveNote(false)
                } else {
                    // runBlocking blocks the calling thread until SaveDoneBlock returns.
                    runBlocking(block = SaveDoneBlock(this, null))
                }
            }
        } else {
            if (!(getViewModel() as TextNoteViewModel).hasChanges() &&
                (getNote() as TextNote).header.realPath != null
            ) {
                runBlocking(block = SaveBackgroundBlock(this, null))
            }
            onBackPressed()
        }
    }

    /**
     * Sets the sign-in preference false, listens for account status broadcasts and shows the
     * account sheet fully expanded. RECEIVER_EXPORTED lets broadcasts from other apps reach the
     * receiver. motoAccountReceiverRegistered lets onDestroy unregister it.
     */
    fun showMotoAccountDialog() {
        AppPrefs.putBoolean("moto_account_signed_in", false)
        val filter = IntentFilter(motoAccountReceiver)
        androidx.core.content.ContextCompat.registerReceiver(this, motoAccountStatusReceiver, filter, androidx.core.content.ContextCompat.RECEIVER_EXPORTED)
        motoAccountReceiverRegistered = true
        Log.d(LogTags.callerTag(), "showDialogMotoAccountMore")
        val view = com.bumptech.glide.d_2.Q(this, R.layout.moto_account_more_sheet, null, false)
        val yesButton = view.findViewById<Button>(R.id.yesButton)
        val noButton = view.findViewById<Button>(R.id.noButton)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(view)
        dialog.setOnShowListener(BottomSheetShowListener(0))
        // The no and yes buttons share one listener class, told apart by kind 0 and 1; dismissing
        // the sheet goes to NoteDismissListener kind 1.
        noButton.setOnClickListener(DialogActionClickListener(dialog, this, 0))
        yesButton.setOnClickListener(DialogActionClickListener(dialog, this, 1))
        dialog.setOnDismissListener(NoteDismissListener(this, 1))
        dialog.setOnCancelListener(NoteCancelListener(dialog, 0))
        motoAccountDialog = dialog
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        motoAccountDialog?.show()
    }

    /**
     * Picks the explanation string for RECORD_AUDIO or POST_NOTIFICATIONS and hands it, with the
     * root view and ActivityAction kind 13, to the helper below; nothing happens without a root
     * view.
     */
    fun prepareAudioSession(permission: String) {
        val rootView = window.decorView.rootView
        if (rootView != null) {
            val messageRes = when (permission) {
                "android.permission.RECORD_AUDIO" -> R.string.no_permission_to_record_audio
                "android.permission.POST_NOTIFICATIONS" -> R.string.no_permission_to_show_notifications
                else -> Log.e("MotoJournal", "Invalid permission type", null)
            }
            g4.e_2.X(rootView, messageRes, ActivityAction(this, 13))
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE stops the window from taking touches while the progress shows; onCreate
     * and onStartToSave call this, and hideProgress lifts it.
     */
    fun showProgress() {
        val view = findViewById<View>(R.id.pb_inputAccessoryView)
        val bar = view as ProgressBar
        progressBar = bar
        bar.visibility = View.VISIBLE
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    override fun getViewModelClass(): Class<*> = TextNoteViewModel::class.java

    /**
     * When RecordingSession already reports a recording, a toast is shown and the toolbar restored
     * for this note kind, and nothing starts. Audio notes register the stop/continue receiver
     * first. With no music playing, ActivityAction kind 14 runs right away; otherwise audio focus
     * is requested and kind 15 runs only on an immediate grant, while a failed or delayed request
     * is only logged.
     */
    fun requestAudioFocusAndRecord() {
        if (RecordingSession.isRecording()) {
            Toast.makeText(this, 2131886154, Toast.LENGTH_LONG).show()
            if (isAudioNote) {
                (bottomToolBar as View).visibility = View.GONE
                com.google.android.material.internal.ViewUtils.hideKeyboard(composer)
            } else {
                (bottomToolBar as View).visibility = View.VISIBLE
                composer.focusEditor()
            }
            return
        }
        if (isAudioNote) {
            val filter = IntentFilter()
            filter.addAction("STOP_RECORD")
            filter.addAction("CONTINUE_RECORDING")
            com.bumptech.glide.d_2.F(this)?.applicationContext
                ?.registerReceiver(stopRecordReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            receiverRegistered = true
        }
        val startRecordingAction = ActivityAction(this, 14)
        // Read once, so exactly one of the two branches below runs.
        val musicInactive = !(audioManager.value as AudioManager).isMusicActive
        if (musicInactive) {
            startRecordingAction.invoke()
        }
        if (!musicInactive) {
            val onFocusGranted = ActivityAction(this, 15)
            when ((audioManager.value as AudioManager).requestAudioFocus(audioFocusRequest.value as AudioFocusRequest)) {
                AudioManager.AUDIOFOCUS_REQUEST_FAILED -> Log.d(LogTags.callerTag(), "LAT: request audio focus [failed]")
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> onFocusGranted.invoke()
                AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> Log.d(LogTags.callerTag(), "LAT: request audio focus [delayed]")
            }
        }
    }

    /**
     * Acts only while currentAudio's state is 1 or 2, so a second call does nothing. Setting
     * recordingStopped lets the recorder's stopped callback do the full handling. Exceptions
     * inside runCatching are swallowed, and the steps after the failing one in that block are
     * skipped. The live transcriber is stopped and recordingFinalized set either way. Audio notes
     * then drop the stop receiver and save.
     */
    fun stopRecording() {
        if (currentAudio.state == 1 || currentAudio.state == 2) {
            recordingStopped = true
            Log.d(LogTags.callerTag(), "LAT: StopRecording")
            runCatching {
                RecordingSession.setRecording(false)
                getAudioRecorder().stop()
                if (isAudioNote && transcriptionActive) {
                    notificationManager = NotificationManagerCompat.from(this)
                    // The old builder's progress is cleared before a new transcribing builder
                    // replaces it under id 5.
                    notificationBuilder?.setProgress(0, 0, false)
                    notificationBuilder = JournalNotifications.buildTranscribeNotification(this, getNoteTitle())
                    val manager = NotificationManagerCompat.from(this)
                    val notification = notificationBuilder?.build()
                    if (notification != null) {
                        if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                            Log.d(LogTags.callerTag(), "PayAttention - Transcribing: No notification perm")
                        } else {
                            Log.d(LogTags.callerTag(), "PayAttention: Transcribing notification")
                            manager.notify(5, notification)
                        }
                    }
                }
                // stopRecording can be the first code to need the manager, so it is created here
                // when no earlier path did.
                if (!::notificationManager.isInitialized) {
                    notificationManager = NotificationManagerCompat.from(this)
                }
                notificationManager.cancel(6)
            }
            getLiveTranscriber().stop()
            recordingFinalized = true
            if (isAudioNote) {
                Log.d(LogTags.callerTag(), "saveNote from stopRecordingAndUnbind")
                if (receiverRegistered) {
                    com.bumptech.glide.d_2.F(this)?.applicationContext?.unregisterReceiver(stopRecordReceiver)
                    receiverRegistered = false
                }
                saveNote(false)
            }
        }
    }

    fun showSummarizeDialog() {
        // Resolved before the dialog is built and handed to the summary callback (kind 3).
        val summaryTitle = resources.getString(2131886993)
        val dialog = SummarizeTextDialog(this, composer, isAudioNote)
        summarizer = dialog
        dialog.onSummaryDone = SummaryDoneCallback(this, 3, summaryTitle)
        dialog.onDismiss = ActivityAction(this, 22)
        dialog.show()
    }

    /**
     * Posts the summarizing notification under id 5, so it replaces a transcribing one; without
     * POST_NOTIFICATIONS it is only logged.
     */
    fun showSummarizingNotification() {
        notificationManager = NotificationManagerCompat.from(this)
        notificationBuilder = JournalNotifications.buildSummarizeNotification(this, getNoteTitle())
        val manager = NotificationManagerCompat.from(this)
        val notification = notificationBuilder?.build()
        if (notification != null) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                Log.d(LogTags.callerTag(), "PayAttention - Summarizing: No notification perm")
            } else {
                manager.notify(5, notification)
            }
        }
    }

    /**
     * The transcription source is the note's file for audioName plus ".wav"; path!! throws when
     * the view model has no note or header. Nothing is shown once the activity is finishing or
     * destroyed. The dialog transcribes automatically only for an audio note with transcription
     * still active.
     */
    fun showTranscribeDialog(audioName: String) {
        val note = (getViewModel() as TextNoteViewModel).note as TextNote?
        val header = note?.header
        val path = if (header != null) NoteFiles.resolveNotePath(header, audioName) else null
        val file = File(path!! + ".wav")
        if (!isFinishing && !isDestroyed) {
            if (transcriptionEngine == null) {
                transcriptionEngine = GlobalContext.get().get<TranscriptionEngine>()
            }
            val autoTranscribe = isAudioNote && transcriptionActive
            val dialog = TranscribeAudio(this, file, autoTranscribe, transcriptionEngine!!)
            transcriber = dialog
            dialog.onTranscribed = TranscribeResultCallback(0, this, audioName)
            dialog.onCancel = ActivityCallback(this, 6)
            dialog.show()
            return
        }
        Log.d(LogTags.callerTag(), "Note is finishing. Don't call for transcription")
    }

    /**
     * Unbinds only while a service reference is held, so repeated calls do not unbind twice.
     */
    fun unbindTranscribeService() {
        if (transcribeService != null) {
            unbindService(transcribeConnection)
            transcribeService = null
            serviceReference?.clear()
            serviceReference = null
        }
    }

    override fun onAudioData(audioBufferArray: ByteArray) {
        // The value computed from the raw buffer is passed to JS getAudioRecordAmplitude on each
        // buffer.
        val amplitude = com.bumptech.glide.d_2.n(audioBufferArray)
        composer.callJs("getAudioRecordAmplitude", arrayOf(amplitude))
    }

    override suspend fun exportFiles(note: TextNote, file: File) {}

    override fun onRecordingResumed(audio: AudioNote.Audio) {}

    /**
     * The preview is the first 100 characters of the trimmed text with newlines turned into
     * spaces: a 250-character text keeps characters 0 to 99, and a 40-character text is kept
     * whole. composer.syncContent() runs last, after the header fields are set.
     */
    override suspend fun onStartToSave(note: TextNote) {
        showProgress()
        val text = note.getText().trim().toString()
        val preview = text.substring(0, minOf(text.length, 100)).replace('\n', ' ')
        NoteFiles.setPreviewText(note.header, preview)
        // For telsaZa 2, the header summary is cleared when the editor holds no summary.
        if (note.header.telsaZa == 2) {
            if (!composer.hasSummary()) {
                Log.d(LogTags.callerTag(), "onStartTosave summary made null")
                note.header.summary = null
            }
        }
        composer.syncContent()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (shouldShowBottomBarTip) {
            val decorView = window.decorView as ViewGroup
            (bottomToolBar as BottomToolBar).attachWhenReady(decorView, ActivityAction(this, 9))
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // Only a permanent loss stops the recording, and only while state is 1; transient losses
        // are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS && currentAudio.state == 1) {
            stopRecording()
        }
    }

    /**
     * Ordinary notes, and audio notes in LockScreenJournalNoteActivity, stop recording before
     * anything else; other audio notes keep recording. An open image viewer is closed first, then
     * an active bottom menu is toggled. An audio note with a session and a recording asks whether
     * to wait or stop. Otherwise stopAndGoBack runs.
     */
    override fun onBackPressed() {
        val autoRecord = isAudioNote
        if (!autoRecord || (this is LockScreenJournalNoteActivity && autoRecord)) {
            stopRecording()
        }
        val fragment = supportFragmentManager.findFragmentById(R.id.slot)
        // The image viewer fragment in the slot consumes back and leaves the rest of the handling
        // alone.
        if (fragment is ImageViewerFragment && !fragment.isDetached) {
            Log.d(LogTags.callerTag(), "BACK PRESSED on ImageViewFragment")
            fragment.closeImageViewer()
            return
        }
        if (bottomMenu.isActive()) {
            bottomMenu.handleToggle(true)
        } else {
            if (isAudioNote && this !is LockScreenJournalNoteActivity &&
                RecordingSession.isSessionActive() && audioPath != null
            ) {
                // In multi-window mode the header search is hidden before the dialog shows.
                if (isInMultiWindowMode) {
                    headerController?.setSearchVisible(false)
                }
                val dialogView = layoutInflater.inflate(R.layout.dialog_checkbox_text_view, null)
                val builder = androidx.appcompat.app.AlertDialog.Builder(this, R.style.Theme_Dialog_Customized)
                builder.setView(dialogView)
                builder.setTitle(R.string.record_back_title)
                builder.setCancelable(true)
                val dialog = builder.create()
                dialogView.findViewById<CheckBox>(R.id.checkbox).visibility = View.GONE
                val description = dialogView.findViewById<TextView>(R.id.text_description)
                description.visibility = View.VISIBLE
                description.setText(R.string.record_message)
                val waitButton = dialogView.findViewById<Button>(R.id.action_wait)
                waitButton.setText(R.string.dialog_action_wait)
                // Wait and stop share one listener class, told apart by kind 0 and 1; both get the
                // dialog to dismiss.
                waitButton.setOnClickListener(DialogDismissClickListener(dialog, this, 0))
                val stopButton = dialogView.findViewById<Button>(R.id.action_stop)
                stopButton.setText(R.string.dialog_action_stop)
                stopButton.setOnClickListener(DialogDismissClickListener(dialog, this, 1))
                dialog.show()
                return
            }
            stopAndGoBack()
        }
    }

    /**
     * The composer comes from the Koin ComposerFactory and is added to composer_parent before
     * anything reads it. The toolbar is built next. Its item list needs toolbarActions in place
     * because pictureItem returns it. Model statuses and IME insets handling are set up after
     * that. showProgress blocks touches until setup hides it, and CreateBlock finishes setup on
     * the lifecycle scope with firstLoad set true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.text_note_activity)
        findViewById<ViewGroup>(R.id.composer_parent).addView(
            getKoin().get<ComposerFactory>().create(this).also { composer = it }
        )
        composer.updateLayoutParams<ViewGroup.LayoutParams> {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        setupActionBar()
        bottomMenu = findViewById<View>(R.id.bottom_menu) as BottomMenu
        val toolBar = findViewById<BottomToolBar>(R.id.bottom_toolbar).apply {
            setAlwaysHasFocusItem(false)
            setOnExpandChangeListener(ActivityCallback(this@TextNoteActivity, 5))
        }
        bottomToolBar = toolBar as ToolBar
        stopRecordFab = findViewById(R.id.stop_record_fab)
        mainFab = findViewById(R.id.fab)
        textStyleItem = StyleMenuItem(this)
        // toolbarActions must be assigned here, before the list below reads pictureItem.
        TextMenuItem(this).also { toolbarActions = it }.setItemEnabled(false)
        val ocr = OcrMenuItem(this)
        ocr.setSupported(OcrEngine.isSupported(this))
        ocrItem = ocr
        ocr.setItemEnabled(false)
        val items = mutableListOf<ToolBarItem>(textStyleItem, pictureItem, stopMenuItem, ocrItem)
        latUseCaseStatus = AiModelManager.getInstance(this, ModelUseCase.USE_CASE_LAT)
        textSummarizationStatus = AiModelManager.getInstance(this, ModelUseCase.USE_CASE_TEXT_SUMMARIZATION)
        if (FeatureFlags.isTextSummarizationEnabled()) {
            val status = textSummarizationStatus
            // The summarize item is added only with the feature flag on, a status other than
            // NOT_SUPPORTED and the region not restricted.
            if (status != TranscriptionStatus.NOT_SUPPORTED && !RegionFlags.restricted) {
                items.add(summarizeItem)
            }
        }
        bottomToolBar.setup(items)
        val editor = composer
        editor.callback = TextEditorListener(this, editor)
        editor.setOnLongClickListener(ComposerLongClickListener(editor, this, 0))
        imageCaptionStatus = AiModelManager.getInstance(this, ModelUseCase.USE_CASE_IMAGE_CAPTION)
        offlineTranscribeStatus = AiModelManager.getInstance(this, ModelUseCase.USE_CASE_OFFLINE_TRANSCRIBE)
        WindowCompat.setDecorFitsSystemWindows(window, true)
        // The insets listener and the animation callback share this flag object, so each sees the
        // other's updates.
        val imeState = Ref.BooleanRef()
        val root = findViewById<View>(R.id.root_container)
        ViewCompat.setOnApplyWindowInsetsListener(root, g4.h_2(this, 1, imeState))
        ViewCompat.setWindowInsetsAnimationCallback(root, ImeInsetsCallback(imeState, root))
        showProgress()
        val firstLoad = Ref.BooleanRef()
        firstLoad.element = true
        launchOnLifecycle(CreateBlock(this, savedInstanceState, firstLoad, null))
    }

    /**
     * Releases what the screen holds before super.onDestroy(): the resume dialog, the account
     * receiver, the transcriber and the engine. An active session or recording is also closed
     * down: recording marked off, the session ended for an active audio note, a running recording
     * turned into a player block, the service unbound and notifications 5 and 6 cancelled. Then
     * the stop receiver and the summarize dialog go.
     */
    override fun onDestroy() {
        dismissResumeDialog()
        if (motoAccountReceiverRegistered) {
            unregisterReceiver(motoAccountStatusReceiver)
        }
        transcriber?.release()
        transcriber = null
        transcriptionEngine = null
        if (RecordingSession.isSessionActive() || RecordingSession.isRecording()) {
            if (audioPath != null) {
                RecordingSession.setRecording(false)
            }
            if (RecordingSession.isSessionActive() && isAudioNote && transcriptionActive) {
                RecordingSession.endSession()
            }
            if (currentAudio.state == 1 || currentAudio.state == 2) {
                // A recording still running at destroy is converted into a player block, and
                // insertAudioPlayer stops the recorder first when needed.
                insertAudioPlayer()
            }
            unbindTranscribeService()
            notificationManager = NotificationManagerCompat.from(this)
            notificationManager.cancel(5)
            notificationManager.cancel(6)
        }
        if (receiverRegistered) {
            com.bumptech.glide.d_2.F(this)?.applicationContext?.unregisterReceiver(stopRecordReceiver)
            receiverRegistered = false
        }
        summarizer?.dismiss()
        summarizer = null
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Only a non-empty saved title replaces the current one, in the note header, the activity
        // and the title view.
        val title = savedInstanceState.getString("note_title", null)
        if (title != null && title.isNotEmpty()) {
            val note = (getViewModel() as TextNoteViewModel).note as TextNote?
            note?.header?.title = title
            setNoteTitle(title)
            headerController?.titleView?.text = title
        }
        textStyleItem.bold = savedInstanceState.getBoolean("bold_style_enabled", false)
        textStyleItem.italic = savedInstanceState.getBoolean("italic_style_enabled", false)
        textStyleItem.underline = savedInstanceState.getBoolean("underline_style_enabled", false)
        var fontSize = FontSize.NONE
        // Defaults to index 3; any index outside 0 to size-1, such as -1, leaves FontSize.NONE.
        val seekBarIndex = savedInstanceState.getInt("text_size_in_seek_bar", 3)
        val fontSizes = FontSize.values()
        if (seekBarIndex >= 0 && seekBarIndex <= fontSizes.size - 1) {
            fontSize = fontSizes[seekBarIndex]
        }
        textStyleItem.fontSize = fontSize
        // Bits 0x30 of uiMode are the night-mode mask and 32 is the night value, so the default is
        // white in night mode and black otherwise.
        val defaultColor =
            if ((resources.configuration.uiMode and 0x30) == 32) Color.WHITE else Color.BLACK
        textStyleItem.paletteIndex = savedInstanceState.getInt("text_color_set", defaultColor)
    }

    override fun onResume() {
        // When both checks hold, a resume dialog is shown (not for the auto-record action, and not
        // twice) that only closes through its dismiss listener, and needsRecreate is set;
        // otherwise any open resume dialog is dismissed.
        if (com.bumptech.glide.e_2.B(this) && com.bumptech.glide.e_2.G(this)) {
            if (intent?.action != "com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE") {
                Log.d(LogTags.callerTag(), "show flip open to continue...")
                val textView = TextView(this)
                textView.text = getString(R.string.flip_open_resume_msg)
                textView.setTextAppearance(R.style.TextView_Dialog_Text)
                textView.gravity = Gravity.CENTER
                textView.setPadding(0, 50, 0, 50)
                val dialog = resumeDialog
                if (dialog == null || !dialog.isShowing) {
                    resumeDialog = AlertDialog.Builder(this, R.style.Theme_Dialog_Customized)
                        .setView(textView)
                        .setOnDismissListener(NoteDismissListener(this, 0))
                        .create()
                    resumeDialog?.setCanceledOnTouchOutside(false)
                    resumeDialog?.show()
                }
            }
            needsRecreate = true
        } else {
            dismissResumeDialog()
        }
        // recreate() is held back while transcription is active and runs only once per
        // needsRecreate.
        if (com.bumptech.glide.e_2.C(this) && !transcriptionActive && needsRecreate) {
            recreate()
            needsRecreate = false
        }
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // super runs first, and the keys written below match those read in onRestoreInstanceState.
        super.onSaveInstanceState(outState)
        // For an ordinary note with a recording in progress, the recording is turned into a player
        // block before the state is saved.
        if (audioPath != null && !isAudioNote) {
            insertAudioPlayer()
        }
        outState.putBoolean("bold_style_enabled", textStyleItem.bold)
        outState.putBoolean("italic_style_enabled", textStyleItem.italic)
        outState.putBoolean("underline_style_enabled", textStyleItem.underline)
        outState.putInt("text_size_in_seek_bar", textStyleItem.fontSize.ordinal)
        outState.putInt("text_color_set", textStyleItem.paletteIndex)
        outState.putBoolean("note_edited", (getViewModel() as TextNoteViewModel).edited)
        if (getNoteTitle().isNotEmpty()) {
            outState.putString("note_title", getNoteTitle())
        }
    }

    override fun onStop() {
        dismissResumeDialog()
        super.onStop()
    }

    override fun onUserLeaveHint() {
        // Leaving through home stops ordinary notes' recordings; audio notes keep recording.
        if (!isAudioNote) {
            stopRecording()
        }
        super.onUserLeaveHint()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focuses the editor at most when content is loaded, the window has focus and focusHandled
        // is false; an expanded style panel keeps focus where it is.
        if (contentLoaded.get() && hasFocus && !focusHandled) {
            if (textStyleItem.isExpanded()) {
                return
            }
            composer.focusEditor()
        }
    }

    override fun onMenuShown() {
        hideKeyboardAndBlur()
        super.onMenuShown()
        composer.enableInput()
    }

    override suspend fun loadNote(note: TextNote, owner: SavedStateHandle) {
        super.loadNote(note, owner)
        // Values cached in noteState win over the note's own delta and html.
        val delta = noteState.getString("last_delta") ?: note.getDelta()
        var html = noteState.getString("last_html") ?: note.getHtml()
        // Empty html is replaced with empty paragraphs: 6 for the auto-record action and 41
        // otherwise.
        if (html.isEmpty()) {
            html = if (intent?.action == "com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE") {
                AUTO_RECORD_NOTE_HTML
            } else {
                DEFAULT_NOTE_HTML
            }
        } else if (delta.isNotEmpty()) {
            val current = (getViewModel() as TextNoteViewModel).note as TextNote?
            current?.setHasAudio(delta.contains("\"insert\":{\"audioPlayer\":"))
        }
        // A new audio note gets the fixed category; existing notes keep theirs.
        if (!getViewModel().existing && isAudioNote) {
            Log.d(LogTags.callerTag(), "set the category as personal")
            setCategory(-97L)
        }
        launchOnLifecycle(NoteLoadedBlock(this, null))
        val onLoaded = ActivityAction(this, 10)
        // A non-empty delta is loaded through JS setContentDelta with its argument escaped;
        // otherwise the html is set. Both paths end in ActivityAction kind 10.
        if (delta.isNotEmpty()) {
            composer.callJs(
                "setContentDelta",
                arrayOf(EditTextComposer.escapeArgument(delta)),
                ResultCallback(onLoaded, 1)
            )
        } else {
            composer.setContentHtml(html, onLoaded)
        }
        // Called right after the content load is requested, before the callback above has
        // necessarily run.
        composer.callJs("clearEditHistory")
    }

    override fun onShareShown() {
        hideKeyboardAndBlur()
        super.onShareShown()
        composer.enableInput()
    }

    override fun onRecordingCreated(audio: AudioNote.Audio) {}

    override fun onElapsedTime(time: Long) {
        recordingTimeMs = time
        // The formatted elapsed time is pushed to JS on each tick.
        composer.callJs("getCurrentRecordingTime", arrayOf(TimeFormat.formatDuration(time)))
    }

    /** Renders the editor content over the note background and saves it as the share image. */
    override suspend fun getShareImages(note: TextNote): List<String> {
        // With a zero composer width or editor height there is nothing to draw, and the list is
        // empty.
        if (composer.width > 0 && composer.getEditorHeight() > 0) {
            val bitmap = Bitmap.createBitmap(composer.width, composer.getEditorHeight(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            composer.draw(canvas)
            // Half the composer's on-screen height is passed to cropBitmap; the output keeps the
            // cropped bitmap's size and config.
            val cropped = NoteUtils.cropBitmap(bitmap, composer.height / 2)
            val result = Bitmap.createBitmap(cropped.width, cropped.height, cropped.config!!)
            val resultCanvas = Canvas(result)
            val noteBackground = note.header.background
            // The background is drawn first so that the editor bitmap lands on top; a note without
            // a background keeps a transparent base.
            if (noteBackground != null) {
                val drawable = Background.createDrawable(noteBackground, this)
                drawable.setBounds(0, 0, resultCanvas.width, resultCanvas.height)
                drawable.draw(resultCanvas)
            }
            resultCanvas.drawBitmap(cropped, 0.0f, 0.0f, null)
            // The file name is fixed, so each share overwrites the previous image in the note
            // folder.
            NoteUtils.saveBitmap(result, File(NoteFiles.resolveNotePath(note.header, "TextNoteShareImg.jpg")))
            return listOf("TextNoteShareImg.jpg")
        }
        return emptyList()
    }

    override suspend fun onSaved(note: TextNote) {
        // Lifts the progress and touch block shown by onStartToSave before the base class
        // finishes.
        hideProgress()
        super.onSaved(note)
    }

    /**
     * Acts only while isRecording is true, so repeated stop callbacks insert one block. For audio
     * notes the running average under "naipr" becomes (stored + time) / 2, e.g. 4000 and 6000 give
     * 5000. currentAudio is then replaced with a new Audio in state 0.
     */
    fun insertAudio(audioName: String) {
        if (isRecording) {
            if (isAudioNote) {
                val time = recordingTimeMs.toInt()
                AppPrefs.putInt((AppPrefs.prefs.getInt("naipr", 0) + time) / 2, "naipr")
            }
            launchOnLifecycle(InsertAudioBlock(this, audioName, null))
            currentAudio = AudioNote.Audio(state = 0)
        }
    }

    // The names the helpers in app.journal.text give to the members above.
    @JvmField
    val pendingFocusRefresh = contentLoaded

    /**
     * Reads the synchronized pendingItems list as suspend lambdas; both getters return that same
     * list, never a copy.
     */
    @Suppress("UNCHECKED_CAST")
    val pendingCallbacks: MutableList<suspend () -> Unit>
        get() = pendingItems as MutableList<suspend () -> Unit>

    val loadedCallbacks: MutableList<suspend () -> Unit>? get() = pendingCallbacks

    /**
     * The same launcher object as notificationPermissionLauncher.
     */
    @JvmField
    val imagePickerLauncher = notificationPermissionLauncher

    @JvmField
    var undoMenuItem: MenuItemModel? = null

    @JvmField
    var redoMenuItem: MenuItemModel? = null

    /**
     * Alias for undoMenuItem; reads and writes go straight to that field.
     */
    var primaryAction: MenuItemModel?
        get() = undoMenuItem
        set(value) {
            undoMenuItem = value
        }

    /**
     * Alias for redoMenuItem; reads and writes go straight to that field.
     */
    var secondaryAction: MenuItemModel?
        get() = redoMenuItem
        set(value) {
            redoMenuItem = value
        }

    /** Set once the cursor of the loaded note is restored; cursor moves are stored from then on. */
    @JvmField
    var requestFocus = false

    /**
     * Starts true; handleQuickShare writes it through startEmpty when shared content is inserted.
     */
    @JvmField
    var skipInitialContent = true

    /**
     * Passes through to the preference-backed shouldShowBottomBarTip, so writes are persisted.
     */
    var shouldShowBottomBarTipState: Boolean
        get() = shouldShowBottomBarTip
        set(value) {
            shouldShowBottomBarTip = value
        }

    var mAudioNote: Boolean
        get() = isAudioNote
        set(value) {
            isAudioNote = value
        }

    val isNoteInFrgrnd: Boolean get() = isInForeground

    val noteBackground: Background get() = background

    val aiSummaryItem get() = summarizeItem

    var pendingTranscription: TranscribeAudio?
        get() = transcriber
        set(value) {
            transcriber = value
        }

    var summaryService: TranscribeAndSummarizeService?
        get() = transcribeService
        set(value) {
            transcribeService = value
        }

    fun applyPaperTheme(paper: Background) = refreshPaper(paper)

    fun applyBackground(paper: Background) = applyPaperTheme(paper)

    /**
     * Holds the same "2" as motoAccountStatusAction.
     */
    @JvmField
    val defaultTelsaZaType = motoAccountStatusAction

    /**
     * Casts toolbarActions, so reading it before onCreate assigns that field throws.
     */
    val pictureItem: ToolBarItem get() = toolbarActions as ToolBarItem

    fun showProgressBar() = showProgress()

    /** The screen's setup is done: the progress shown by onCreate goes. */
    fun hideStopRecordFab() = hideProgress()

    fun handleIncomingIntent(intent: Intent?) = handleQuickShare(intent)

    /**
     * releaseRecordingState and finishSummary both run finishPayAttention.
     */
    fun releaseRecordingState() = finishPayAttention()

    // What the summary dialog's callback (app.flow2.NoteEditCallback kind 3) reads: a summary
    // that came back during an audio note's session retitles the note and ends the session.
    val summaryRequested: Boolean get() = isAudioNote && RecordingSession.isSessionActive()

    @JvmField
    var messageRes = 0

    val titleBar: com.motorola.journal.note.NoteHeaderController? get() = headerController

    /**
     * Returns the base class's view model without casting it.
     */
    fun getNoteModel(): com.motorola.journal.note.NoteViewModel = viewModel

    fun updateTitle(title: String) = setNoteTitle(title)

    fun finishSummary() = finishPayAttention()

    /**
     * startTranscription and startOfflineTranscription both go through transcribeAudio's setup
     * chain.
     */
    fun startTranscription(audioName: String) = transcribeAudio(audioName)

    fun startOfflineTranscription(audioName: String) = transcribeAudio(audioName)

    fun getTranscriptionController(): AudioRecorder = getAudioRecorder()

    fun appendText(text: String, isCompleted: Boolean) = appendLiveText(text, isCompleted)

    fun onAudioRecordingStopped() = onRecordingStopped()

    fun ensureNotificationPermission() = checkNotificationPermissionAndRecord()

    fun showPermissionSnackbar(permission: String) = prepareAudioSession(permission)

    fun handleBackNavigation() = stopAndGoBack()

    companion object {
        @JvmField
        val DEFAULT_NOTE_HTML: String = (0..40).map { "<p><br></p>" }.reduce { acc, s -> acc + s }

        @JvmField
        val AUTO_RECORD_NOTE_HTML: String = (0..5).map { "<p><br></p>" }.reduce { acc, s -> acc + s }

        @JvmField
        val aiHelper: AiModelManager? = null

        @JvmStatic
        fun onRecordClick(activity: TextNoteActivity) = activity.requestRecording()

        // Despite its name, this starts the recording through startRecording.
        @JvmStatic
        fun prepareAudioSession(activity: TextNoteActivity) = activity.startRecording()

        @JvmStatic
        fun verifyAccountSso(activity: TextNoteActivity) = activity.startSummarization()

        @JvmStatic
        suspend fun loadNoteContent(activity: TextNoteActivity, note: TextNote?, owner: SavedStateHandle?) =
            activity.loadNote(note!!, owner!!)

        @JvmStatic
        suspend fun copyAudioToFile(activity: TextNoteActivity, note: TextNote?, file: File?) =
            activity.exportFiles(note!!, file!!)

        @JvmStatic
        suspend fun summarizeNote(activity: TextNoteActivity, note: TextNote?) = activity.onStartToSave(note!!)
    }

    /**
     * Full-screen viewer for one image of the note, placed in the activity's slot container;
     * onBackPressed in the activity closes it through closeImageViewer.
     */
    class ImageViewerFragment : Fragment() {
        /**
         * Both paths are kept in the fragment's arguments through ArgumentDelegate; only
         * absolutePath is read here, to load the image.
         */
        var relativePath: String by ArgumentDelegate()
        var absolutePath: String by ArgumentDelegate()

        @JvmField
        val relativePathDelegate = ArgumentDelegate<String>()

        @JvmField
        val absolutePathDelegate = ArgumentDelegate<String>()

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            val view = inflater.inflate(R.layout.image_view_fragment, container, false)
            view.findViewById<View>(2131296395).setOnClickListener(ImageViewerClickListener(this, 0))
            val photoView = view.findViewById<PhotoView>(R.id.iv_image)
            // Glide's request is tied to the PhotoView, so it follows the view's lifecycle.
            Glide.with(photoView).load(absolutePath).into(photoView)
            photoView.setOnClickListener(ImageViewerClickListener(this, 1))
            view.findViewById<View>(R.id.btn_close).setOnClickListener(ImageViewerClickListener(this, 2))
            return view
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // Registered with the view lifecycle owner, so the callback is removed when the
            // fragment's view is destroyed; it starts enabled.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                true,
                ImageViewerBackCallback(this)
            )
        }

        /**
         * Removes the fragment with a fade, shows the activity's toolbar again if it was hidden
         * and re-enables the composer; the host must be a TextNoteActivity or the cast throws.
         */
        fun closeImageViewer() {
            val fragmentManager = requireActivity().supportFragmentManager
            fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0)
                .remove(this)
                .commit()
            val activity = requireActivity() as TextNoteActivity
            if ((activity.bottomToolBar as View).visibility == View.GONE) {
                (activity.bottomToolBar as View).visibility = View.VISIBLE
            }
            activity.composer.enableInput()
        }

        companion object {
            @JvmField
            val propertyDelegates: Array<KProperty<*>> = arrayOf(ImageViewerFragment::relativePath, ImageViewerFragment::absolutePath)
        }
    }
}
