/*
 * Routes text-note activity callbacks by a fixed integer kind. invoke returns a built value for
 * kinds 1, 4, 5, 6 and 17, and hands every other kind to dispatchAction, which only performs side
 * effects and returns Unit. Kinds chain into each other by creating new TextNoteCallback instances
 * as dialog or button handlers. For example, kind 8 hands kind 7 to the sync dialog, kind 17 wraps
 * kind 16, kind 21 installs kinds 18–20 as skip handlers, and kind 1 builds a menu entry that
 * dispatches kind 23. Kinds with no explicit branch fall through to the table picker.
 */
package app.journal.text

import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.activity.ContextRunnable
import app.ai.AiModelManager
import ai.recognition.ModelUseCase
import ai.recognition.TranscriptionStatus
import app.actions.AppScope
import app.boot.AppPrefs
import app.di.note.DismissDialogClickListener
import app.di.note.NoteActionClickListener
import app.di.note.TimeoutSettings
import app.journal.util.LogTags
import app.journal.util.SyncNoticeHelper
import app.journal.util.SystemPropertiesReader
import app.note.audio.AudioRecorderController
import app.note.bottommenu.LockPolicy
import app.note.bottommenu.MenuItemModel
import app.widgets.IconWrapper
import com.bumptech.glide.AccountApi
import com.bumptech.glide.ApiClient
import com.bumptech.glide.StInfoFactory
import com.motorola.journal.R
import com.motorola.journal.note.GuideDialogs
import com.motorola.journal.note.text.TablePicker
import com.motorola.journal.note.text.TextNote
import com.motorola.journal.note.text.TextNoteActivity
import androidx.appcompat.app.AlertDialog
import contexts.ContextHolder
import session.AccountSessionProvider
import common.CoroutineUtils
import kotlinx.coroutines.launch

/**
 * Flattened callbacks from [TextNoteActivity], split by [kind].
 */
class TextNoteCallback(
    private val activity: TextNoteActivity,
    private val kind: Int,
) : () -> Any? {

    /**
     * Performs the side effect chosen by kind. Unlisted kinds, such as 1, 4 or 23 when they reach
     * this method, open the table-insert dialog.
     */
    fun dispatchAction() {
        when (kind) {
            0 -> {
                // Reapplies the background stored on the note header. The !! makes this throw when
                // the header has no background. Kind 0 is installed as the colour picker's dismiss
                // handler, so the saved paper replaces any preview.
                val bg = (activity.note as TextNote).header.background!!
                activity.applyPaperTheme(bg)
                activity.composer.o()
            }
            // Covers the setup dialogs' skip and agree buttons and the sync dialog's confirm
            // button; all three continue straight to recording.
            2, 3, 7 -> TextNoteActivity.onRecordClick(activity)
            8 -> {
                // Refreshes the cached LAT status and stores it back, so later checks see the
                // result of this resolution.
                activity.latUseCaseStatus =
                    AiModelManager.resolveModelStatus(
                        asContext(activity),
                        activity.latUseCaseStatus,
                        ModelUseCase.USE_CASE_LAT,
                    )
                // A model that is not AVAILABLE is handed to download handling instead of
                // recording, and the other checks are skipped.
                if (activity.latUseCaseStatus != TranscriptionStatus.AVAILABLE) {
                    AiModelManager.handleModelDownload(
                        asContext(activity),
                        activity.latUseCaseStatus,
                        ModelUseCase.USE_CASE_LAT,
                    )
                } else if (
                    SystemPropertiesReader.isPrc &&
                    !AppPrefs.getBoolean("cta_dialog_advanced_condition_accepted", false)
                ) {
                    // Only when the PRC property is set and the advanced condition is unaccepted:
                    // confirming runs kind 7 (recording), while the other button does nothing.
                    SyncNoticeHelper.showSyncDialog(
                        activity,
                        TextNoteCallback(activity, 7),
                        ConstantLambda.NO_OP,
                    )
                } else {
                    TextNoteActivity.onRecordClick(activity)
                }
            }
            // Turns off the bottom-bar tip flag.
            9 -> activity.shouldShowBottomBarTipState = false
            10 -> {
                Log.d(LogTags.callerTag(), "on html loaded")
                // The loaded-page callbacks run in a coroutine launched in the scope that AppScope
                // returns for this activity.
                AppScope.lifecycleScope(activity).launch {
                    LoadedCallbacksCoroutine(activity).run()
                }
            }
            11 -> {
                AccountApi.findActivity(activity)?.finish()
            }
            // The acceptance flag is stored before finishing, so it is already saved when the
            // activity closes. Kind 11 finishes without saving it.
            12 -> {
                AppPrefs.putBoolean("cta_dialog_condition_accepted", true)
                AccountApi.findActivity(activity)?.finish()
            }
            // Opens the system app-details settings screen for this app, identified by a "package"
            // scheme URI built from its package name.
            13 -> {
                ApiClient.startActivitiesSafely(
                    asContext(activity),
                    null,
                    true,
                    arrayOf(
                        Intent(
                            "android.settings.APPLICATION_DETAILS_SETTINGS",
                        ).setData(Uri.fromParts("package", asContext(activity).packageName, null)),
                    ),
                )
            }
            // Kinds 14 and 15 both prepare the audio session.
            14, 15 -> TextNoteActivity.prepareAudioSession(activity)
            16 -> {
                CoroutineUtils.dispose(activity.composer)
                activity.showProgressBar()
                // Disposes the composer, shows the progress bar, and schedules ContextRunnable
                // kind 25 after the configured timeout. timeoutSeconds is converted to
                // milliseconds, so a value of 30 gives a delay of 30000 ms.
                activity.handler.postDelayed(
                    ContextRunnable(25, activity),
                    TimeoutSettings.timeoutSeconds() * 1000L,
                )
            }
            // Kinds 18 to 20 are the skip handlers installed by kind 21, and they continue to SSO
            // verification.
            18, 19, 20 -> TextNoteActivity.verifyAccountSso(activity)
            21 -> {
                // Repeats the recording setup cascade (session, then disclaimer, then token), but
                // each skip handler and the final branch lead to verifyAccountSso rather than to
                // recording.
                activity.bottomMenu.handleToggle(true)
                CoroutineUtils.dispose(activity.composer)
                val ctx = asContext(activity)
                val dialogs = GuideDialogs(ctx)
                if (AccountSessionProvider.session() == null) {
                    dialogs.onSkip = TextNoteCallback(activity, 18)
                    dialogs.showSwitchDialog()
                } else if (
                    !AppPrefs.getBoolean(
                        "transcription_disclaimer_accepted",
                        false,
                    )
                ) {
                    dialogs.onSkip = TextNoteCallback(activity, 19)
                    dialogs.showGuideDialog()
                } else if (AccountSessionProvider.token() == null) {
                    dialogs.onSkip = TextNoteCallback(activity, 20)
                    dialogs.showLanguageDialog(false)
                } else {
                    TextNoteActivity.verifyAccountSso(activity)
                }
            }
            22 -> {
                // Clears the summarizer; recording state is released only for audio notes.
                activity.summarizer = null
                if (activity.isAudioNote) activity.releaseRecordingState()
            }
            else -> {
                // Builds the table-insert dialog from an inflated layout. Cancel dismisses the
                // dialog, and OK passes the picker and the dialog to NoteActionClickListener kind
                // 7.
                activity.bottomMenu.handleToggle(true)
                CoroutineUtils.dispose(activity.composer)
                val tableView =
                    AccountApi.inflate(
                        activity,
                        2131492962,
                    )
                val tablePicker = tableView.findViewById<TablePicker>(R.id.table_picker)
                // The dialog is created before the buttons are set up because both click listeners
                // need a reference to it.
                val dialog = AlertDialog.Builder(activity).setView(tableView).create()
                tableView.findViewById<Button>(R.id.btn_cancel).apply {
                    setText(android.R.string.cancel)
                    setOnClickListener(DismissDialogClickListener(dialog, 4))
                }
                tableView.findViewById<Button>(R.id.btn_ok).apply {
                    setText(2131886345)
                    setOnClickListener(
                        NoteActionClickListener(
                            activity,
                            tablePicker,
                            dialog,
                            7,
                        ),
                    )
                }
                com.bumptech.glide.e_2.P(dialog)
                // Selection changes are forwarded to TableSelectionListener together with this
                // dialog.
                tablePicker.setOnSelectionChangeListener(
                    TableSelectionListener(dialog, 0),
                )
            }
        }
    }

    /**
     * Kinds that produce a value return it directly; every other kind runs dispatchAction and
     * returns its Unit.
     */
    override fun invoke(): Any? = when (kind) {
        // Stores the undo and redo items on the activity before listing them, so the activity
        // keeps these exact instances. Both items start disabled.
        1 -> {
            activity.primaryAction =
                MenuItemModel(
                    drawableId = 2131231225,
                    order = 0,
                    type = LockPolicy.Always,
                    id = "undo",
                    callback = TextNoteLambda(activity, 0),
                ).apply { setEnabled(false) }
            activity.secondaryAction =
                MenuItemModel(
                    drawableId = 2131231223,
                    order = 1,
                    type = LockPolicy.Always,
                    id = "redo",
                    callback = TextNoteLambda(activity, 1),
                ).apply { setEnabled(false) }
            // Returns four menu entries. The table entry has order 1040 and the background entry
            // has order 1050.
            listOf(
                activity.primaryAction,
                activity.secondaryAction,
                MenuItemModel(
                    titleResId = 2131886115,
                    order = 1050,
                    id = "background",
                    callback = TextNoteLambda(activity, 4),
                ),
                // The table picker (the dispatch's default kind): the record button the first
                // commit gave that kind records (kind 8), so the picker is offered here.
                MenuItemModel(
                    titleResId = R.string.text_insert_table,
                    order = 1040,
                    id = "table",
                    callback = { TextNoteCallback(activity, 23).dispatchAction() },
                ),
            )
        }
        // Requests transient exclusive audio focus for media or music playback. Focus changes are
        // delivered to the activity as listener on the main looper, so the activity must implement
        // OnAudioFocusChangeListener.
        4 -> AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
            .setAudioAttributes(
                android.media.AudioAttributes.Builder()
                    .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                    .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build(),
            )
            .setOnAudioFocusChangeListener(
                activity,
                Handler(Looper.getMainLooper()),
            ).build()
        // Looks up the AudioManager system service.
        5 -> activity.getSystemService(AudioManager::class.java)
        6 -> AudioRecorderController(activity)
        // Wraps the two resource ids with callback kind 16, which shows the progress bar and
        // schedules the timeout runnable.
        17 -> IconWrapper(
            2131231327,
            2131099734,
            TextNoteCallback(activity, 16),
        )
        else -> dispatchAction()
    }

    /**
     * Anything that is not a holder, view or fragment must be a Context, or the cast throws
     * ClassCastException.
     */
    private fun asContext(c: Any): Context = when (c) {
        is ContextHolder -> c.base
        is View -> c.context
        is androidx.fragment.app.Fragment -> c.requireContext()
        is Fragment -> c.context
        else -> c as Context
    }
}
