/*
 * Base screen for note editors. onCreate builds the subclass's NoteViewModel with saved state,
 * sends a load request and collects the view model's header, note and event channels into handler
 * objects. The class builds the bottom menu, keeps the pin state in AppPrefs and routes camera
 * permission and keyguard dismissal. Back presses and onStop start saves through saveNote. The
 * completion arrives through deleteNote, which runs handleSaveComplete to mark the note saved,
 * queue PKB work and, when exiting, finish. Configuration, multi-window and focus changes are
 * passed to the NoteCanvasLayer listeners while the list is locked.
 */
package app.di.note

import android.app.Application
import android.app.KeyguardManager
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.R
import com.motorola.journal.UnlimitedCanvasActivity
import com.motorola.journal.ai.PKBWorker
import com.motorola.journal.note.NoteActionBar
import com.motorola.journal.note.NoteContent
import com.motorola.journal.note.NoteHeaderController
import com.motorola.journal.note.NoteDeleter
import com.motorola.journal.note.NoteViewModel
import com.motorola.journal.note.checklist.ChecklistNoteActivity
import com.motorola.journal.note.text.JournalNoteActivity
import activity.result.ResultDispatchActivity
import app.async.NoteMetaDataManager
import app.boot.AppPrefs
import app.di.util.AccountUtils
import app.drawable.ActivityHooks
import app.drawable.UiUtils
import app.journal.util.AiNotifications
import app.journal.util.LogTags
import app.journal.util.JournalLog
import app.note.bottommenu.MenuItemModel
import app.note.bottommenu.LockPolicy
import app.note.bottommenu.ScanLauncher
import app.note.bottommenu.ScanActionRunner
import app.note.bottommenu.MenuSelectableItem
import app.note.bottommenu.CameraRationale
import app.note.background.Paper
import app.actions.AppScope
import app.di.ai2.StylusManager
import app.stylus.StylusMode
import app.ui.ContextOwner
import ai.recognition.PkbViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.core.context.GlobalContext
import java.io.File
import java.util.ArrayList

/**
 * Subclasses supply the view model class and extra menu items, and can override the dialog title,
 * paper support, read-only and finish-on-save hooks. isFinishOnSave changes the save, back and
 * menu paths throughout.
 */
abstract class BaseNoteActivity : ResultDispatchActivity(), NoteActions {

    var scanLauncher: ScanLauncher? = null
    /**
     * True from onResume until onStop.
     */
    @JvmField
    var resumed: Boolean = false
    /**
     * The last rationale given to requestCameraPermission. The permission callback shows it again
     * if the request is denied.
     */
    var cameraAction: CameraRationale? = null
    /**
     * Set by loadNote from AppPrefs and by pinNote.
     */
    internal var notePinned: Boolean = false
    /**
     * Set by saveNote. handleSaveComplete reads it to decide whether to finish, and resets it only
     * on the finishing path. onStop skips its autosave while it is true.
     */
    var exiting: Boolean = false
    /**
     * True when onCreate received a non-null bundle; in that case the progress UI is not shown.
     */
    private var restoredFromState: Boolean = false
    /**
     * The request id stored by runAfterKeyguard while the keyguard is locked and a dismissal is
     * pending.
     */
    @JvmField
    var pendingKeyguardRequest: Int = 0

    /**
     * Assigned in onCreate. Lifecycle callbacks and menu actions read it, so they need onCreate to
     * have run first.
     */
    lateinit var viewModel: NoteViewModel
    /**
     * Several paths check isInitialized before reading this, because it is set only after a load.
     */
    lateinit var note: NoteContent

    internal var actionBarHelper: NoteHeaderController? = null
    lateinit var noteActionBar: NoteActionBar

    @JvmField
    var discardDialog: AlertDialog? = null

    /**
     * The last configuration seen. onCreate and each onConfigurationChanged store a new
     * Configuration, so every diff compares against the previous change and not the launch state.
     */
    lateinit var oldConfig: Configuration

    @JvmField
    val listeners = ArrayList<NoteCanvasLayer>()

    @JvmField
    val instanceTag: String =
        "${javaClass.simpleName}@${hashCode().toString(16)}, @${hashCode()}"

    @JvmField
    var themeResId: Int = R.string.journal_title_pinned_alert

    /**
     * Registered while the activity is constructed, as the result API requires. On a denial it
     * shows the rationale for cameraAction, and does nothing if none is set.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted -> if (!granted) cameraAction?.let { showCameraRationale(it) } }

    /**
     * Resolved from Koin the first time setCategory reads it.
     */
    private val categoriesLazy: Lazy<CategoryRepository> = GlobalContext.get().inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
    )

    @JvmField
    var savedBundle: Bundle = Bundle(0)

    /** Set once the loaded note has been handed to the screen. */
    var loadCompleteState: Boolean = false

    /**
     * Stays false until loadCompleteState is set, which gates header binding, PKB work and the
     * back-press bookkeeping.
     */
    fun isAttached(): Boolean = loadCompleteState

    /**
     * Resolved from Koin the first time schedulePkbWork passes its load check.
     */
    private val pkbCheckLazy = lazy {
        GlobalContext.get().get<PkbViewModel>()
    }

    /**
     * Runs onBackPressed, so tapping it saves, discards or closes exactly as Back does.
     */
    private val doneAction = MenuItemModel(
        iconRes = R.drawable.mt_save,
        position = 0,
        lockMode = LockPolicy.Start,
        key = "done",
        onClick = { onBackPressed() },
    )

    @JvmField internal val deleteAction = MenuItemModel(
        titleRes = R.string.journal_accessibility_bottom_menu_delete_garbbage,
        iconRes = R.drawable.mt_delete,
        position = 1100,
        key = "delete",
        onClick = { showDiscardDialog() },
    )

    @JvmField internal val pinAction = MenuItemModel(
        titleRes = R.string.journal_accessibility_bottom_menu_pin,
        position = 1000,
        key = "pin to shortcuts",
        onClick = NoteActionHandler(this, 2),
    )

    @JvmField internal val shareAction = MenuItemModel(
        titleRes = R.string.share,
        iconRes = R.drawable.mt_share,
        position = 2000,
        showAsAction = 1,
        key = "share",
        onClick = { startObservingNote() },
    ).apply {
        isEnabled = false
        isVisible = FeatureFlags.isSupportShare()
    }

    /**
     * refreshPaper publishes to this. Observers read it through paperState.
     */
    private val paperFlow = MutableStateFlow(value = Paper())
    @JvmField val paperState: StateFlow<Paper> = paperFlow.asStateFlow()

    open fun getDialogTitleRes(): Int =
        R.string.alert_delete_note

    open fun supportsPaperMode(): Boolean = true

    open fun isNoteReadOnly(): Boolean = false

    open fun isFinishOnSave(): Boolean = false

    /**
     * onCreate casts this to Class<NoteViewModel>, so it must name a NoteViewModel subclass that
     * SavedStateViewModelFactory can build.
     */
    abstract fun getViewModelClass(): Class<*>

    /**
     * These items are appended after the built-in items; null adds nothing.
     */
    abstract fun extraActions(): List<MenuSelectableItem>?

    fun getNoteTitle(): String = viewModel.note?.header?.title ?: ""

    /**
     * Returns -99 when there is no note or no header.
     */
    fun getNoteCategoryId(): Long = viewModel.note?.header?.categoryId ?: -99L

    /**
     * Marks the view model as edited, which affects the later back and onStop decisions.
     */
    fun setNoteTitle(value: String) {
        viewModel.note?.header?.title = value
        viewModel.setEdited(true)
    }

    /**
     * Looks the category up twice. An unknown id leaves the name null and the colour 0, but the id
     * is still stored and the note is marked edited.
     */
    fun setCategory(category: Long) {
        viewModel.note?.header?.let {
            it.categoryId = category
            it.categoryName = categoriesLazy.value.getCategory(category)?.name
            it.categoryColor = categoriesLazy.value.getCategory(category)?.color ?: 0
        }
        viewModel.setEdited(true)
    }

    /**
     * Unlike the other setters, this one does not mark the note as edited.
     */
    fun setTelsaZaFlag(value: Int) {
        viewModel.note?.header?.setTelsaZa(value)
    }

    /**
     * Clears the pin preferences when this note's path matches the pinned name. For a new note, a
     * null path equals a null stored name, so those are cleared too. It then discards the view
     * model, deletes the header through the repository and finishes unless the activity is already
     * finishing or destroyed.
     */
    fun discardAndClose() {
        val noteName = viewModel.note?.header?.realPath
        if (noteName == AppPrefs.getString("pinned_note_name")) {
            AppPrefs.putString("pinned_note_name", null)
            AppPrefs.putBoolean("check_note_is_pinned", false)
        }
        val noteViewModel = viewModel
        noteViewModel.discard()
        noteViewModel.header?.let { header ->
            (noteViewModel.noteRepository as NoteDeleter).deleteNotes(listOf(header))
        }
        if (!isDestroyed && !isFinishing) {
            finish()
        }
    }

    /**
     * Records the pin in AppPrefs under the note's realPath and switches the menu title to unpin.
     */
    fun pinNote() {
        notePinned = true
        val string = getString(R.string.statusbar_panel_pin_tip)
        com.bumptech.glide.d_2.p0(this, string)
        AppPrefs.putBoolean("check_note_is_pinned", true)
        AppPrefs.putString("pinned_note_name", note.header.realPath)
        pinAction.titleRes = R.string.journal_accessibility_bottom_menu_unpin
    }

    /**
     * A check result of 0 runs the action at once. If the system asks for a rationale, the
     * snackbar is shown first. Otherwise the permission is requested, and a denial comes back
     * through permissionLauncher using the cameraAction stored here.
     */
    fun requestCameraPermission(action: CameraRationale, runner: ScanActionRunner) {
        cameraAction = action
        if (ContextCompat.checkSelfPermission(resolveContext(), "android.permission.CAMERA") == 0) {
            runner.invoke()
        } else if (shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
            showCameraRationale(action)
        } else {
            permissionLauncher.launch("android.permission.CAMERA")
        }
    }

    /**
     * Runs the block at once when the keyguard is not locked. Otherwise it stores requestId and
     * hands the block to KeyguardDismissListener to run after dismissal. The !! throws if the
     * keyguard service is unavailable.
     */
    fun runAfterKeyguard(requestId: Int, block: () -> Unit) {
        val res = ContextCompat.getSystemService(this, KeyguardManager::class.java)!!
        if (res.isKeyguardLocked) {
            pendingKeyguardRequest = requestId
            res.requestDismissKeyguard(this, KeyguardDismissListener(block, this))
        } else {
            block()
        }
    }

    /**
     * In finish-on-save mode with an editable note, the view model always saves with false.
     * Otherwise it saves with the opposite of saveBlocked. For example, back calls saveNote(true),
     * which saves with false, and onStop calls saveNote(false), which saves with true. exiting is
     * set first so that handleSaveComplete knows whether to finish.
     */
    fun saveNote(saveBlocked: Boolean) {
        exiting = saveBlocked
        if (isFinishOnSave() && !isNoteReadOnly()) {
            val noteViewModel = viewModel
            AppScope.launchSave { noteViewModel.saveNote(false) }
        } else {
            val noteViewModel = viewModel
            val flag = !exiting
            AppScope.launchSave { noteViewModel.saveNote(flag) }
        }
    }

    /** saveNote under the name the screen-state and stylus listeners call. */
    fun saveNote2(saveBlocked: Boolean) = saveNote(saveBlocked)

    /**
     * Returns early until a note is loaded and attached. It then enqueues work only if the PKB
     * model reports that it is available.
     */
    fun schedulePkbWork() {
        if (!this::note.isInitialized || !isAttached()) {
            Log.e(LogTags.callerTag(), "note not yet loaded, so no PKB", null)
            return
        }
        if (pkbCheckLazy.value.isModelAvailable()) {
            val applicationContext = getKoin().get<Context>().applicationContext
            val workManager = WorkManager.getInstance(applicationContext)
            JournalLog.logDebugWithTag("PKBWorker", "creating work request")
            val workRequest = OneTimeWorkRequest.Builder(PKBWorker::class.java).build()
            JournalLog.logDebugWithTag("PKBWorker", "enqueuing work")
            // APPEND_OR_REPLACE under one unique name queues this request behind any pending PKB
            // work instead of replacing it, and starts a new chain if the last one failed or was cancelled.
            workManager.enqueueUniqueWork(
                "PkbJournalWorker",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                workRequest,
            )
        }
    }

    /**
     * Hides the header in multi-window mode and rebuilds the dialog from its layout each time. The
     * layout's "message" button deletes through discardAndClose, while the positive button only
     * dismisses, as does a cancel.
     */
    open fun showDiscardDialog() {
        if (isInMultiWindowMode) {
            actionBarHelper?.setVisible(false)
        }
        val inflate = layoutInflater.inflate(R.layout.dm_dialog_alert_cancel_save, null as ViewGroup?)
        discardDialog?.cancel()
        val builder = AlertDialog.Builder(this, R.style.Flat_AlertDialog_Temp)
        builder.setView(inflate)
        builder.setTitle(getDialogTitleRes())
        builder.setCancelable(true)
        discardDialog = builder.create()
        (inflate.findViewById<View>(R.id.checkbox) as CheckBox).visibility = View.GONE
        (inflate.findViewById<View>(R.id.note) as TextView).visibility = View.GONE
        val button = inflate.findViewById<View>(R.id.message) as Button
        button.setText(R.string.journal_accessibility_bottom_menu_delete_garbbage)
        button.setOnClickListener { discardAndClose() }
        val button2 = inflate.findViewById<View>(R.id.dialog_positive_button) as Button
        button2.setText(R.string.journal_actionbar_update)
        button2.setOnClickListener { discardDialog?.dismiss() }
        discardDialog!!.show()
    }

    /**
     * Maps each capture source to its own error string. The snackbar action launches the camera
     * permission request again.
     */
    fun showCameraRationale(action: CameraRationale) {
        val root = window.decorView.rootView
        root?.let { view ->
            val res = when (action) {
                CameraRationale.quick_capture -> {
                    R.string.quick_capture_open_camera_error
                }
                CameraRationale.photos -> {
                    R.string.photo_take_access_camera_error
                }
                CameraRationale.videos -> {
                    R.string.video_access_camera_error
                }
                CameraRationale.scanner -> {
                    R.string.scan_access_camera_error
                }
            }
            AccountUtils.showSnackbar(
                view,
                res,
            ) { permissionLauncher.launch("android.permission.CAMERA") }
        }
    }

    /**
     * shouldLockToUnplugged is false for UnlimitedCanvasActivity and JournalNoteActivity. It is
     * also false for ChecklistNoteActivity when either lock flag is set, and for DrawNoteActivity
     * when lock_in_portrait is true and lock_in_landscape is false. Every other case gives true.
     * In finish-on-save mode the menu is hidden. Otherwise pin is offered only when the stylus
     * mode is not NONE.
     */
    fun setupActionBar() {
        val shouldLockToUnplugged = this !is UnlimitedCanvasActivity &&
            (this !is ChecklistNoteActivity ||
                !GlobalContext.get().get<Context>().resources.getBoolean(R.bool.lock_in_landscape) &&
                !GlobalContext.get().get<Context>().resources.getBoolean(R.bool.lock_in_portrait)) &&
            (this !is DrawNoteActivity ||
                !GlobalContext.get().get<Context>().resources.getBoolean(R.bool.lock_in_portrait) ||
                GlobalContext.get().get<Context>().resources.getBoolean(R.bool.lock_in_landscape)) &&
            this !is JournalNoteActivity
        val noteHeaderController = NoteHeaderController(this, shouldLockToUnplugged)
        // When the note has not loaded yet, loadNote binds the controller later through
        // actionBarHelper.
        if (isAttached()) {
            noteHeaderController.bind()
        }
        actionBarHelper = noteHeaderController
        val view = findViewById<View>(R.id.nav_bar)
        noteActionBar = view as NoteActionBar
        if (isFinishOnSave()) {
            noteActionBar.menu.visibility = View.INVISIBLE
        } else if (GlobalContext.get().get<StylusManager>().getMode() != StylusMode.NONE) {
            val menuItems = mutableListOf<MenuSelectableItem>(doneAction, deleteAction, shareAction, pinAction)
            val extra = extraActions()
            if (extra != null) {
                menuItems.addAll(extra)
            }
            noteActionBar.setup(menuItems)
        } else {
            val menuItems2 = mutableListOf<MenuSelectableItem>(doneAction, deleteAction, shareAction)
            val extra = extraActions()
            if (extra != null) {
                menuItems2.addAll(extra)
            }
            noteActionBar.setup(menuItems2)
        }
    }

    // Picks the context the same way for activities, views and fragments.
    private fun resolveContext(): Context {
        val owner: Any = this
        return when (owner) {
            is ContextOwner -> owner.context
            is View -> owner.context
            is Fragment -> owner.requireContext()
            is android.app.Fragment -> owner.context
            else -> this
        }
    }

    /**
     * When paper mode is supported, paper.dark is set from a bit test on uiMode before the new
     * Paper is published. The same paper is then drawn on the app bar wrapper, when a header
     * controller exists, and on the window background.
     */
    fun refreshPaper(paper: Paper) {
        if (supportsPaperMode()) {
            val isDark = (resources.configuration.uiMode and 0x30) == 32
            paper.dark = isDark
        }
        val previousPaper = Paper(paper)
        paperFlow.value = previousPaper
        actionBarHelper?.let {
            val drawable = Paper.createDrawable(paper, resolveContext())
            it.view.findViewById<View>(R.id.main_app_bar_wrapper).background = drawable
        }
        window.decorView.background = Paper.createDrawable(paper, resolveContext())
    }

    open fun startObservingNote() {
        lifecycleScope.launch { }
    }

    /**
     * An edited empty note is discarded. A savable note saves with exiting set, and
     * handleSaveComplete later finishes the activity. In any other case, an unedited note with a
     * path is marked saved and PKB work is queued for a note with a path. The activity then
     * closes, removing its task in finish-on-save mode.
     */
    override fun onBackPressed() {
        if (viewModel.isEdited() && viewModel.isNoteEmpty()) {
            discardAndClose()
        } else if (viewModel.isNoteSavable()) {
            Log.d(LogTags.callerTag(), "saveNote() from onBackPressed()")
            saveNote(true)
        } else {
            if (this::note.isInitialized && isAttached()) {
                val header = note.header
                if (header != null) {
                    val itemRealPath = header.realPath
                    if (itemRealPath != null && itemRealPath.length > 0) {
                        val prefs = GlobalContext.get().get<NoteMetaDataManager>()
                        if (!viewModel.editedNote) {
                            AppScope.launchInScope { prefs.markAsSaved(note.header.fileName) }
                        }
                        schedulePkbWork()
                    }
                }
            }
            if (isFinishOnSave()) {
                finishAndRemoveTask()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Runs the subclass-independent steps for every configuration change, since subclasses cannot
     * override this.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val changedBits = newConfig.diff(oldConfig)
        val oldFlags = oldConfig
        // Throws if the view model is not initialized yet.
        viewModel
        // When the diff has this bit, a visible discard dialog is dismissed and rebuilt so that it
        // is inflated again for the new configuration.
        if ((changedBits and 0x200) != 0) {
            val dialog = discardDialog
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
                showDiscardDialog()
            }
        }

        synchronized(listeners) {
            // Each listener receives the previous and new configuration before oldConfig is
            // replaced.
            for (listener in listeners) {
                listener.onActivityConfigurationUpdated(this, oldConfig, newConfig)
            }
        }
        oldConfig = Configuration(newConfig)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        Log.d(instanceTag, "onCreate")
        oldConfig = Configuration(resources.configuration)
        // The factory uses the Koin Application and this activity as the saved-state owner, so the
        // model is kept across configuration changes.
        val viewModelClass = getViewModelClass()
        val model = ViewModelProvider(
            this,
            SavedStateViewModelFactory(
                GlobalContext.get().get<Application>(),
                this,
                null,
            ),
        ).get(viewModelClass as Class<NoteViewModel>)
        // The intent is stored before the load request is sent, so the loader can read it.
        model.navigationIntent.value = intent
        model.loadRequests.trySend(Unit)
        if (bundle == null) {
            UiUtils.showProgress(this, model.getNoteType())
        } else {
            restoredFromState = true
        }
        val savedState = model.savedStateHandle
        // An absent entry becomes an empty bundle, and the provider returns the current
        // savedBundle object on every save.
        savedBundle = savedState.get<Bundle>("saved_bundle_key") ?: Bundle(0)
        savedState.setSavedStateProvider("saved_bundle_key") { savedBundle }
        viewModel = model
        // The view model's load and save steps ask the screen through these channels and wait
        // for its reply. They are collected until the screen is destroyed, since a save also
        // runs while the screen stops.
        // The note reaches the layers after its header (the layer group loads the header first).
        val headerLoaded = kotlinx.coroutines.CompletableDeferred<Unit>()
        viewModel.headerFlow.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach { HeaderLoadedHandler(this)(it); headerLoaded.complete(Unit) }
            .launchIn(lifecycleScope)
        viewModel.noteFlow.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach { headerLoaded.await(); NoteLoadedHandler(this)(it) }
            .launchIn(lifecycleScope)
        viewModel.editEvents.receiveAsFlow()
            .onEach { NoteReadyHandler(this)(it as NoteContent) }
            .launchIn(lifecycleScope)
        viewModel.redoRequests.receiveAsFlow()
            .onEach { ThumbnailSizeLoader(this)(it as File) }
            .launchIn(lifecycleScope)
        viewModel.layerChanges.receiveAsFlow()
            .onEach { ContentLoader(this)(it as NoteContent) }
            .launchIn(lifecycleScope)
        viewModel.strokeEvents.receiveAsFlow()
            .onEach { FileImportHandler(this)(it as File) }
            .launchIn(lifecycleScope)
        viewModel.contentChanges.receiveAsFlow()
            .onEach { OtherContentLoader(this)(it as NoteContent) }
            .launchIn(lifecycleScope)
        viewModel.imageEvents.receiveAsFlow()
            .onEach { ReadyFlagSetter(this)(it as NoteContent) }
            .launchIn(lifecycleScope)
        // Registers this activity with ActivityHooks using an empty callback.
        ActivityHooks.register(this) { }
    }

    /**
     * If not exiting, an editable finish-on-save note with a non-empty file name is marked saved,
     * PKB work is queued and the method returns without finishing. When exiting in finish-on-save
     * mode, the method posts the progress notification if a header exists and notification
     * permission is granted. It then marks an unedited note saved, queues PKB work, discards,
     * finishes and clears exiting.
     */
    private suspend fun handleSaveComplete(note: NoteContent?) {
        if (!exiting) {
            Log.d(
                LogTags.callerTag(),
                "onSaveComplete forceSave:true editedNote:${viewModel.editedNote} fileName:${note?.header?.fileName}",
            )
            if (this::note.isInitialized && isFinishOnSave() && !isNoteReadOnly() && note != null) {
                val fileName = note.header?.fileName
                if (fileName != null && fileName.length > 0) {
                    val noteMetaDataManager = GlobalContext.get().get<NoteMetaDataManager>()
                    val saved = noteMetaDataManager.markAsSaved(note.header!!.fileName)
                    Log.d(
                        LogTags.callerTag(),
                        "onSaveNoExitComplete set PA ${note.header?.fileName} as saved:$saved",
                    )
                    schedulePkbWork()
                    return
                }
            }
            schedulePkbWork()
            return
        }
        if (isFinishOnSave()) {
            Log.d(LogTags.callerTag(), "onSaveComplete auto:" + isFinishOnSave())
            AiProgressTracker.reset()
            val header = viewModel.note?.header
            // The notification opens the activity named by AiNotifications.targetActivity and
            // carries the header in "extra_note".
            val builder: NotificationCompat.Builder? = if (header != null) {
                val context = applicationContext
                val title = getNoteTitle()
                val messageRes = themeResId
                val intent = Intent(context.applicationContext, AiNotifications.targetActivity)
                    .putExtra("extra_note", header)
                    .setFlags(536870912)
                val pendingIntent = PendingIntent.getActivity(context.applicationContext, 0, intent, 201326592)
                NotificationCompat.Builder(context.applicationContext, "AI Progress").apply {
                    setSmallIcon(2131231379)
                    setContentTitle(title)
                    setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(messageRes)))
                    setPriority(1)
                    setAutoCancel(true)
                    setOnlyAlertOnce(true)
                    setContentIntent(pendingIntent)
                }
            } else {
                null
            }
            if (builder != null) {
                val notificationManager = NotificationManagerCompat.from(applicationContext)
                val notification: Notification? = builder.build()
                if (notification != null) {
                    if (ContextCompat.checkSelfPermission(
                            resolveContext(),
                            "android.permission.POST_NOTIFICATIONS",
                        ) == 0
                    ) {
                        // Notification 5 is removed before notification 15 is posted.
                        notificationManager.cancel(5)
                        notificationManager.notify(15, notification)
                    }
                }
            }
        }
        val noteMetaDataManager = GlobalContext.get().get<NoteMetaDataManager>()
        Log.d(
            LogTags.callerTag(),
            "onSaveComplete editedNote:${viewModel.editedNote} fileName:${note?.header?.fileName}",
        )
        // The !! throws when an unedited note completes with no note or header.
        if (!viewModel.editedNote) {
            val noteMetaDataManager2 = GlobalContext.get().get<NoteMetaDataManager>()
            val saved = noteMetaDataManager2.markAsSaved(note!!.header!!.fileName)
            Log.d(LogTags.callerTag(), "onSaveComplete set ${note.header?.fileName} as saved:$saved")
        }
        schedulePkbWork()
        viewModel.discard()
        // finish runs inside AppScope.withContext, and exiting is cleared only after that returns.
        AppScope.withContext { finish() }
        exiting = false
    }

    override fun onDestroy() {
        if (this::note.isInitialized) {
            val header = note.header
            if (header != null) {
                val itemRealPath = header.realPath
                if (itemRealPath != null && itemRealPath.length > 0) {
                    AppScope.launchInScope { }
                }
            }
        }
        super.onDestroy()
        // Throws if the view model is not initialized yet.
        viewModel
    }

    /**
     * Passes the new window mode to each listener while the list is locked.
     */
    override fun onMultiWindowModeChanged(inMultiWindow: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(inMultiWindow, newConfig)
        // Throws if the view model is not initialized yet.
        viewModel

        synchronized(listeners) {
            for (listener in listeners) {
                listener.onActivityWindowModeChanged(this, inMultiWindow)
            }
        }
    }

    /**
     * The view model's onStop is tied to pause, not stop, and pairs with onStart in onResume.
     */
    final override fun onPause() {
        super.onPause()
        viewModel.onStop()
    }

    final override fun onRestart() {
        // Set before super.onRestart, so the view model already counts as started during the
        // restart callbacks.
        viewModel.started = true
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        viewModel.onStart()
    }

    /**
     * Clears the pinned flag for a new, empty, pathless note when no name was stored. It then
     * autosaves a savable note unless the mode is finish-on-save or an exit is already in
     * progress. saveNote(false) leaves exiting false, so handleSaveComplete does not finish.
     */
    override fun onStop() {
        super.onStop()
        resumed = false
        // Throws if the view model is not initialized yet.
        viewModel
        if (AppPrefs.getBoolean("check_note_is_pinned", false) && this::note.isInitialized &&
            note.header.realPath == null &&
            AppPrefs.getString("pinned_note_name") == null &&
            viewModel.isNoteEmpty()
        ) {
            AppPrefs.putBoolean("check_note_is_pinned", false)
        }
        if (!isFinishOnSave() && !exiting && viewModel.isNoteSavable()) {
            Log.d(LogTags.callerTag(), "saveNote from onStop")
            saveNote(false)
        }
    }

    override fun onUserLeaveHint() {
        Log.d(LogTags.callerTag(), "onUserLeaveHint viewModel.isNoteSavable:" + viewModel.isNoteSavable())
        super.onUserLeaveHint()
    }

    /**
     * Passes the focus change to each listener while the list is locked.
     */
    override fun onWindowFocusChanged(focused: Boolean) {
        super.onWindowFocusChanged(focused)
        // Throws if the view model is not initialized yet.
        viewModel

        synchronized(listeners) {
            for (listener in listeners) {
                listener.onWindowFocusChanged(this, focused)
            }
        }
    }

    /**
     * Binds the header controller when it exists and computes the pin state. With the flag set and
     * no stored name, any note loads as pinned; with a stored name, only the note whose realPath
     * matches it does. The checklist preference puts the view model into the saving state.
     */
    override suspend fun loadNote(page: NoteContent, savedState: SavedStateHandle) {
        actionBarHelper?.bind()
        val value = AppPrefs.getString("pinned_note_name")
        val pinned = AppPrefs.getBoolean("check_note_is_pinned", false) &&
            (value == null || value == page.header.realPath)
        notePinned = pinned
        val res = if (pinned) R.string.journal_accessibility_bottom_menu_unpin else R.string.journal_accessibility_bottom_menu_pin
        pinAction.titleRes = res
        if (AppPrefs.getBoolean("checklist_menu_items.enable", false)) {
            viewModel.setSaving(true)
        }
    }

    /**
     * Runs handleSaveComplete with the given note, so the save and finish path runs here.
     */
    override suspend fun deleteNote(all: NoteContent) =
        handleSaveComplete(note = all)

    /** The configuration listeners (menu items that follow the window: GestureLockItem). */
    val configurationListeners: ArrayList<NoteCanvasLayer> get() = listeners

    /** The note header (title bar) controller. */
    val headerController: NoteHeaderController? get() = actionBarHelper

    /** The saved-state bundle the capture launchers keep their target files in. */
    val pendingState: Bundle get() = savedBundle

    /** Camera permission for a capture source: the source's rationale is shown on denial. */
    fun requestCameraPermission(source: app.note.bottommenu.ResendCallback, runner: ScanActionRunner) =
        requestCameraPermission(source.rationale, runner)

    /**
     * Shows the rationale snackbar for the source's rationale.
     */
    fun showCameraRationale(source: app.note.bottommenu.ResendCallback) = showCameraRationale(source.rationale)
}
