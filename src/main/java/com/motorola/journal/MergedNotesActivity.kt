/*
 * Runs a draw note opened plainly, from a share of text, images or a PDF, or by the auto
 * record-transcribe-summarize action. onCreate picks the note's mode (pen or text) from the
 * launch, may show consent dialogs under isPrc, and launches a refresh job. When the note loads,
 * handleNoteLoaded waits for any pending consent, copies the shared content and launch extras into
 * the SavedStateHandle, and then passes it to the base load. The mode lives in alwaysHasFocusItem:
 * setWriteMode sets it along with every layer's visibility, instance state saves and restores it,
 * and extraActions and updateToolBar choose one of two item sets from it.
 */
package com.motorola.journal

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.SavedStateHandle
import bottommenu.BottomMenuSwitchItem
import app.note.bottommenu.MenuSelectableItem
import app.note.bottommenu.RenderMode
import canvas.BaseLayerGroup
import app.di.sync.DrawLayer
import canvas.MergedNotesViewModel
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import com.motorola.journal.note.BaseNote
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.NoteLayerGroup
import app.audio.AudioRecordingController
import app.actions.AppScope

import app.di.note.AttentionRecordingState
import app.di.note.MergedNotesAction
import app.di.note.MergedNotesDialogClickListener
import app.di.note.MergedNotesRefreshJob
import app.boot.AppPrefs
import app.di.ai2.StylusManager
import stylus.StylusMode
import app.journal.util.LogTags
import app.journal.util.SyncNoticeHelper
import app.journal.util.SystemPropertiesReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * onCreate is the only override here left open; every other override is final, so subclasses
 * extend the screen through onCreate and members inherited from the base.
 */
open class MergedNotesActivity : DrawNoteActivity() {
    /**
     * onResume replaces it only when no dialog is showing; onResume and onStop dismiss it and
     * reset it to null.
     */
    var flipDialog: AlertDialog? = null
    /**
     * Set by onResume whenever e_2.B and e_2.G both hold, even for the auto-record action, which
     * shows no dialog; it is cleared only after onResume calls recreate.
     */
    var flipPending = false

    /**
     * True only for a launch with the auto-record action; it is derived again from the intent when
     * the activity is recreated from saved state.
     */
    var autoRecording = false

    /**
     * The note's mode flag starts true when a stylus mode other than NONE is reported at
     * construction; onCreate, setWriteMode and restored state overwrite it. Type-1 and DRAW-state
     * items show when it is true, and type-2 and WRITE-state items show when it is false.
     */
    @JvmField
    var alwaysHasFocusItem =
        (d_2.K().get(StylusManager::class, null, null) as StylusManager).getMode() != StylusMode.NONE
    /**
     * Starts true, so an await happens only after onCreate sets it false. Setting it true
     * completes ctaAnswered, and completing an already completed deferred has no further effect.
     */
    var ctaAccepted = true
        set(value) { field = value; if (value) ctaAnswered.complete(Unit) }

    /** Accepting the consent completes it: the note's load waits for it before it takes the shared content in. */
    val ctaAnswered = kotlinx.coroutines.CompletableDeferred<Unit>()

    companion object {
        @JvmStatic
        suspend fun exportNote(activity: MergedNotesActivity, note: DrawNote, file: File): Any? {
            // export thumbnail first, then fall back to the layers of type 15
            var point: Any? = Point(0, 0)
            // The thumbnail result is taken as a Point, so any other type makes the cast throw.
            point = (activity.getNoteView().getLayer() as BaseLayerGroup).writeThumbnail(note, file)
            // Only a result of exactly (0, 0) falls through to the per-layer export; any other
            // point is returned at once.
            if (!(point as Point).equals(0, 0)) {
                return point
            }
            val noteLayerGroup = activity.getNoteView().getLayer() as NoteLayerGroup
            for (layer in noteLayerGroup.layers) {
                // Each matching layer exports to the same file and overwrites point, so with two
                // matches the second result is returned. With no match, the (0, 0) thumbnail
                // result is returned.
                if (layer.layer.getLayerWidth() == 15) {
                    point = layer.layer.exportNoteToFile(note, file)
                }
            }
            return point
        }
    }

    final override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The mode is read from the key written by onSaveInstanceState, and a bundle without it
        // gives false. Each layer then reads its own entries from the same bundle.
        setWriteMode(savedInstanceState.getBoolean("current_note_state"))

        val noteLayerGroup = getNoteView().getLayer() as NoteLayerGroup
        for (layer in noteLayerGroup.layers) {
            layer.layer.onRestoreInstanceState(savedInstanceState)
        }
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the mode under the key onRestoreInstanceState reads, so it survives recreation;
        // the layers add their own state after it.
        outState.putBoolean("current_note_state", alwaysHasFocusItem)

        val noteLayerGroup = getNoteView().getLayer() as NoteLayerGroup
        for (layer in noteLayerGroup.layers) {
            layer.layer.onSaveInstanceState(outState)
        }
    }

    final override fun getViewModelClass(): Class<*> {
        return MergedNotesViewModel::class.java
    }

    /**
     * Sets the visibility of the note view's action-bar items by type. Type 1 follows
     * alwaysHasFocusItem, type 2 follows its opposite, and any other type is left as it is. A null
     * list is returned as null.
     */
    final override fun extraActions(): MutableList<MenuSelectableItem>? {
        val list = getNoteView().getActionBarItems()
        list?.forEach {
            when (it.getItemType()) {
                1 -> {
                    it.setVisible(alwaysHasFocusItem)
                }

                2 -> {
                    it.setVisible(!alwaysHasFocusItem)
                }
            }
        }
        return list
    }

    final override fun isFinishOnSave(): Boolean {
        // True only for an auto-record launch, including after recreation, since autoRecording is
        // derived again then.
        return autoRecording
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViews runs before any setWriteMode call below, because setWriteMode walks the note
        // view's layers.
        initViews()
        // Only a fresh launch picks the mode from the stylus and the intent. After a restore,
        // onRestoreInstanceState sets the mode, and only autoRecording is recomputed here.
        if (savedInstanceState == null) {
            setWriteMode(
                (d_2.K().get(StylusManager::class, null, null) as StylusManager).getMode() != StylusMode.NONE
            )
            // A second auto-record launch while Pay Attention runs adds the reorder flag to this
            // intent, then finishes and removes the task. Returning here also skips the refresh
            // job below.
            if (intent?.action == "com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE" &&
                AttentionRecordingState.isPayAttentionStarted()
            ) {
                intent.flags = intent.flags or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                Log.d(LogTags.callerTag(), "Pay Attention is already active".toString())
                this@MergedNotesActivity.finishAndRemoveTask()
                return
            }

            // the mode and the CTA dialogs are only handled for quick share of text, images or pdf and for auto recording
            val isQuickShare =
                (Intent.ACTION_SEND == intent?.action || Intent.ACTION_SEND_MULTIPLE == intent?.action) &&
                    intent.type != null &&
                    ("text/plain" == intent.type ||
                        intent.type?.startsWith("image/") == true ||
                        "application/pdf" == intent.type)

            if (isQuickShare || "com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE" == intent?.action) {
                // The action is checked before the type, so an auto-record launch always gets mode
                // false. Text and images also get false and a PDF gets true, so a shared PDF opens
                // with the type-1 items shown.
                if (intent?.action == "com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE") {
                    setWriteMode(false)
                    autoRecording = true
                    AttentionRecordingState.startPayAttention()
                } else if ("text/plain" == intent.type) {
                    setWriteMode(false)
                } else if (intent.type?.startsWith("image/") == true) {
                    setWriteMode(false)
                } else if ("application/pdf" == intent.type) {
                    setWriteMode(true)
                }

                // Consent is checked only when isPrc is set: the basic condition first, then the
                // advanced one. Either missing shows its dialog and sets ctaAccepted to false,
                // which makes handleNoteLoaded wait for the answer before importing the shared content.
                if (SystemPropertiesReader.isPrc) {
                    if (!AppPrefs.getBoolean("cta_dialog_condition_accepted", false)) {
                        SyncNoticeHelper.showSyncPromptDialog(
                            this,
                            MergedNotesAction(this, 2),
                            MergedNotesAction(this, 3)
                        )
                        ctaAccepted = false
                    } else if (!AppPrefs.getBoolean(
                            "cta_dialog_advanced_condition_accepted",
                            false
                        )
                    ) {
                        SyncNoticeHelper.showSyncDialog(
                            this,
                            MergedNotesAction(this, 0),
                            MergedNotesAction(this, 1)
                        )
                        ctaAccepted = false
                    }
                } else {
                    // Without isPrc, consent counts as given. The setter also completes
                    // ctaAnswered, although no await follows in this case.
                    ctaAccepted = true
                }
            }
        } else {
            // On recreation, no consent dialog is shown again and ctaAccepted keeps its initial
            // value of true.
            autoRecording = "com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE" == intent?.action
        }
        // Launched on every create that does not finish early, including recreation after a restore.
        AppScope.launch(MergedNotesRefreshJob(this@MergedNotesActivity, null))
    }

    /**
     * Called from onNoteLoad with the same handle. Every write into flowState happens before the
     * base handler runs at the end, so those entries are already in the handle it receives.
     */
    final override suspend fun handleNoteLoaded(note: DrawNote, flowState: SavedStateHandle) {
        // Once quickShareHandled is true, the whole import block is skipped, including the title,
        // creator and AI-type extras.
        if (!quickShareHandled) {
            Log.d(LogTags.callerTag(), "onNoteLoaded handleQuickShare".toString())
            // Refusing finishes the screen, which cancels this wait: the content stays out.
            if (!ctaAccepted) ctaAnswered.await()
            // ctaAccepted is read again after the wait. Only consented launches get the shared
            // content, while the package, AI-type and title extras after this block apply either
            // way.
            if (ctaAccepted) {
                if (Intent.ACTION_SEND == intent?.action) {
                    if ("text/plain" == intent.type) {
                        var text = intent.getStringExtra(Intent.EXTRA_TEXT)
                        val uri = intent.getParcelableExtra<Uri?>(Intent.EXTRA_STREAM)
                        // The stream is read only when EXTRA_TEXT is null or empty and
                        // EXTRA_STREAM is set. An empty EXTRA_TEXT with no stream is stored as the
                        // empty string.
                        if ((text == null || text.isEmpty()) && uri != null) {
                            // read the shared text from the stream
                            text = try {
                                contentResolver.openInputStream(uri)!!.use { stream ->
                                    val output = ByteArrayOutputStream()
                                    // Bytes are copied one at a time until read returns -1, and
                                    // toString decodes them with the platform default charset. A
                                    // null stream fails the !! and, like any read error, leaves
                                    // text null, so no TextLayerText is set.
                                    var read = stream.read()
                                    while (read != -1) {
                                        output.write(read)
                                        read = stream.read()
                                    }
                                    output.toString()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Log.e("u", "getTextFromUri uri:$uri read error", e)
                                null
                            }
                        }
                        if (text != null) {
                            flowState.set("TextLayerText", text)
                        }
                    } else if (intent.type?.startsWith("image/") == true) {
                        // get uri from intent and add it to flowState
                        val uri = intent.getParcelableExtra<Uri?>(Intent.EXTRA_STREAM)
                        if (uri != null) {
                            flowState.set("TextLayerImage", uri)
                        }
                    } else if ("application/pdf" == intent.type) {
                        // get uri from intent and add it to flowState
                        val uri = intent.getParcelableExtra<Uri?>(Intent.EXTRA_STREAM)
                        if (uri != null) {
                            flowState.set("DrawLayerPdf", uri)
                        }
                        Log.d(LogTags.callerTag(), "Pdf QuickShare".toString())
                    }
                } else if (Intent.ACTION_SEND_MULTIPLE == intent?.action) {
                    if (intent.type?.startsWith("image/") == true) {
                        val list = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
                        // An empty or missing list leaves TextLayerImages unset.
                        if (list != null && list.size > 0) {
                            flowState.set("TextLayerImages", list)
                        }
                    } else {
                        // keep only the image uris
                        val imageList = intent.getParcelableArrayListExtra<Uri?>(Intent.EXTRA_STREAM)
                            ?.filterTo(ArrayList()) {
                                // A uri is kept only if the content resolver reports an image/
                                // type, and one with no known type is dropped. For three shared
                                // uris of which one is an image, a list of one is stored. A null
                                // entry makes the !! throw.
                                applicationContext.contentResolver.getType(it!!)
                                    ?.startsWith("image/") == true
                            }
                        imageList?.let {
                            // The filtered uris go through a copy of the launch intent and are
                            // read back from it, so the launch intent itself keeps all its uris.
                            val intent1 = Intent(intent)
                            intent1.removeExtra(Intent.EXTRA_STREAM)
                            intent1.putParcelableArrayListExtra(
                                Intent.EXTRA_STREAM,
                                ArrayList(it)
                            )
                            val list = intent1.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
                            if (list != null && list.size > 0) {
                                flowState.set("TextLayerImages", list)
                            }
                        }
                    }
                } else if ("com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE" == intent?.action) {
                    // Marks the auto-record launch in the handle and titles the note with the
                    // current time as yyyy/MM/dd HH:mm.
                    flowState.set("AutoRecordTranscribeSummarize", true)
                    val currentTime = Calendar.getInstance().time
                    val currentTimeFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                    val timeString = currentTimeFormat.format(currentTime)
                    val recordTitle =
                        this@MergedNotesActivity.getString(R.string.audio_layer_default_title_with_time, timeString)
                    this@MergedNotesActivity.setNoteTitle(recordTitle)
                    // This flag and the time-based title can be replaced by the extra_ai_note_type
                    // and EXTRA_TITLE extras below, because those run later.
                    this@MergedNotesActivity.setTelsaZaFlag(1)
                }
            }

            // A package-name extra becomes the note header's creator; nothing happens if the view
            // model has no note or header.
            intent?.getStringExtra(Intent.EXTRA_PACKAGE_NAME)?.let {
                viewModel.note?.header?.setCreator(it)
            }

            // hasExtra guards the read, so the default 0 is never passed to setTelsaZaFlag when
            // the extra is absent.
            if (intent != null && intent.hasExtra("extra_ai_note_type")) {
                intent?.getIntExtra("extra_ai_note_type", 0)?.let {
                    this@MergedNotesActivity.setTelsaZaFlag(it)
                }
            }

            intent?.getStringExtra(Intent.EXTRA_TITLE)?.let {
                this@MergedNotesActivity.setNoteTitle(it)
            }

            intent?.getStringExtra("extra_pkb_category")
        }
        // The auto-record category is applied on every load, not only the first, as long as the
        // view model is not closing.
        if (!viewModel.isClosing) {
            if (autoRecording) {
                this@MergedNotesActivity.setCategory(-97L)
            }
        }
        // The base handler runs last, after every write into flowState above.
        super.handleNoteLoaded(note, flowState)
    }

    /**
     * Rebuilds the bottom toolbar for the current alwaysHasFocusItem. setWriteMode does not call
     * this, so a mode change shows in the toolbar only after it runs.
     */
    fun updateToolBar() {
        getNoteView().getBottomToolBar().setAlwaysHasFocusItem(alwaysHasFocusItem)
        setupActionBar()
        if (autoRecording) {
            this@MergedNotesActivity.invalidateOptionsMenu()
        }
        val noteLayerGroup = getNoteView().getLayer() as NoteLayerGroup
        // Only DrawLayer layers that also implement ToolbarItemProvider contribute items, and only
        // items that are BottomMenuItem are kept.
        val layers = noteLayerGroup.layers.asSequence()
            .map { it.layer }
            .filterIsInstance(DrawLayer::class.java)
            .flatMap { (it as? drawlayer.ToolbarItemProvider)?.toolbarItems.orEmpty() }
            .filterIsInstance<app.note.bottommenu.BottomMenuItem>()
            .toList()
        // DRAW-state items show when alwaysHasFocusItem is true and WRITE-state items show when it
        // is false; items in other states keep their visibility. An item in either state must be a
        // BottomMenuSwitchItem, or the cast throws.
        for (layer in layers) {
            if(layer.getState() == RenderMode.DRAW) {
                (layer as BottomMenuSwitchItem).setVisible(alwaysHasFocusItem)
            } else if(layer.getState() == RenderMode.WRITE) {
                (layer as BottomMenuSwitchItem).setVisible(!alwaysHasFocusItem)
            }
        }

        // Every collected item is passed to the bar, hidden ones included.
        getNoteView().getBottomToolBar().setup(layers,)
    }

    /** The layers are ready: the bar takes their items as the note's mode (pen or text) shows them. */
    final override fun onDrawContainerReady() {
        super.onDrawContainerReady()
        updateToolBar()
    }

    final override suspend fun onNoteLoad(note: BaseNote, flowState: SavedStateHandle) {
        // The cast means any BaseNote that is not a DrawNote throws here.
        handleNoteLoaded(note as DrawNote, flowState)
    }

    final override fun onBackPressed() {
        // The confirm dialog appears only for an auto-record launch with Pay Attention running and
        // at least one AudioRecordingController layer holding a pendingAudioPath. Every other path
        // leaves through finishWithoutPrompt.
        if (autoRecording) {
            if (AttentionRecordingState.isPayAttentionStarted()) {
                val noteLayerGroup = getNoteView().getLayer() as NoteLayerGroup
                var pending = false
                for (layer in noteLayerGroup.layers) {
                    if (layer.layer is AudioRecordingController) {
                        val audioLayer = layer.layer as AudioRecordingController
                        if (audioLayer.pendingAudioPath != null) {
                            pending = true
                            break
                        }
                    }
                }
                if (pending) {
                    if (isInMultiWindowMode) {
                        (this@MergedNotesActivity).searchController?.setSearchVisible(false)
                    }
                    val v: View = layoutInflater.inflate(R.layout.sure_dialog_checkbox, null)
                    val builder =
                        androidx.appcompat.app.AlertDialog.Builder(this@MergedNotesActivity, R.style.Dialog_Alert)
                    builder.setView(v)
                    builder.setTitle(R.string.dialog_title_confirm_delete)
                    builder.setCancelable(true)
                    val alertDialog = builder.create()
                    val checkBox = v.findViewById<CheckBox>(R.id.checkbox)
                    // The shared layout's checkbox is hidden and its message is shown, so the
                    // dialog offers only the two buttons.
                    checkBox.visibility = View.GONE
                    val textView: TextView = v.findViewById(R.id.message)
                    textView.visibility = View.VISIBLE
                    textView.setText(R.string.dialog_body_abort)
                    val mStopSave = v.findViewById<Button>(R.id.dialog_pos)
                    mStopSave.setText(R.string.dialog_body_stop_and_save)
                    // Both buttons get the same listener class over this dialog and activity, told
                    // apart by index 0 for stop-and-save and 1 for close.
                    mStopSave.setOnClickListener(
                        MergedNotesDialogClickListener(
                            alertDialog,
                            this@MergedNotesActivity,
                            0
                        )
                    )
                    val mClose = v.findViewById<Button>(R.id.dialog_neg)
                    mClose.setText(R.string.close)
                    mClose.setOnClickListener(
                        MergedNotesDialogClickListener(
                            alertDialog,
                            this@MergedNotesActivity,
                            1
                        )
                    )
                    alertDialog.show()
                } else {
                    this@MergedNotesActivity.finishWithoutPrompt()
                }
            } else {
                this@MergedNotesActivity.finishWithoutPrompt()
            }
        } else {
            this@MergedNotesActivity.finishWithoutPrompt()
        }
    }

    final override fun onResume() {
        val isShowFlipOpenOtion =
            e_2.B(this) && e_2.G(this)
        if (isShowFlipOpenOtion) {
            // The auto-record action gets no dialog but still marks flipPending below.
            if ("com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE" != intent?.action) {
                Log.d(LogTags.callerTag(), "show flip open to continue...".toString())
                // show dialog for flip open
                val view = TextView(this)
                view.text = getString(R.string.flip_open_to_continue)
                view.setTextAppearance(R.style.TextAppearance_Default_Dialog)
                view.gravity = Gravity.CENTER_HORIZONTAL
                // A new dialog is built only when none exists or the old one is not showing, so
                // repeated resumes never stack dialogs.
                if ((flipDialog == null) || !flipDialog!!.isShowing) {
                    flipDialog = AlertDialog.Builder(this)
                        .setView(view)
                        .setCancelable(false)
                        .create()
                    if (flipDialog != null) {
                        flipDialog!!.window?.setBackgroundDrawable(
                            ColorDrawable(
                                Color.TRANSPARENT
                            )
                        )
                        flipDialog!!.show()
                    }
                }
            }
            flipPending = true
        } else if (flipDialog != null && flipDialog!!.isShowing) {
            flipDialog?.dismiss()
            flipDialog = null
        }
        // The audio layer (width 15) is looked up only when a flip recreation is pending.
        val audioLayer by lazy { (getNoteView().getLayer() as NoteLayerGroup).layers.first { it.layer is AudioRecordingController }.layer as AudioRecordingController }
        // Recreation needs e_2.C, flipPending and no hasPendingSave on the audio layer. If no
        // layer is an AudioRecordingController, first throws at that lookup. flipPending is reset
        // after recreate is requested.
        if (e_2.C(this) && flipPending && !audioLayer.hasPendingSave) {
            recreate()
            flipPending = false
        }
        super.onResume()
    }

    final override fun onStop() {
        // A showing flip dialog is dismissed and dropped here, so the next onResume builds a new
        // one if it is still needed.
        if (flipDialog != null && flipDialog!!.isShowing) {
            flipDialog?.dismiss()
            flipDialog = null
        }
        super.onStop()
    }

    final override fun onDestroy() {
        super.onDestroy()
        // After the base teardown, layers whose getLayerWidth() is 15 get onDestroy only while Pay
        // Attention has started or isRecording2 reports true; otherwise no layer is told.
        val attentionState: Boolean = AttentionRecordingState.isPayAttentionStarted() || AttentionRecordingState.isRecording2()
        if (attentionState) {
            val layers = (getNoteView().getLayer() as NoteLayerGroup).layers
            for (layer in layers) {
                if (layer.layer.getLayerWidth() == 15) {
                    layer.layer.onDestroy()
                }
            }
        }
    }

    /**
     * Pauses every layer, then runs the base back handling. That super call is DrawNoteActivity's,
     * so this never re-enters the prompt in this class's onBackPressed.
     */
    fun finishWithoutPrompt() {
        val noteLayerGroup = getNoteView().getLayer() as NoteLayerGroup
        for (layer in noteLayerGroup.layers) {
            layer.getLayer().onPause()
        }
        super.onBackPressed()
    }

    /**
     * Sets the mode flag and shows or hides every layer together. The toolbar and action-bar items
     * follow only when updateToolBar or extraActions next run.
     */
    fun setWriteMode(visible: Boolean) {
        alwaysHasFocusItem = visible
        val noteLayerGroup = getNoteView().getLayer() as NoteLayerGroup
        for (layer in noteLayerGroup.layers) {
            layer.getLayer().setVisible(visible)
        }
    }

    final override suspend fun exportNoteToFile(note: com.motorola.journal.note.NoteContent?, file: File?): Any? {
        // A null file fails the !! and a note that is not a DrawNote fails the cast, both before
        // exportNote runs.
        return exportNote(this, note as DrawNote, file!!)
    }

    final override suspend fun exportNoteBridge(note: DrawNote, file: File): Any? {
        return exportNote(this, note, file)
    }
}
