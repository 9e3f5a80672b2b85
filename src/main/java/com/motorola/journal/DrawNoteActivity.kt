package com.motorola.journal

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.SavedStateHandle
import app.di.note.BaseNoteActivity
import app.doodle.DoodleEditorController
import app.di.sync.DrawLayerParentImpl
import app.di.sync.DrawNoteViewModel
import app.note.background.Paper
import app.note.bottommenu.MenuSelectableItem
import com.motorola.journal.note.BaseNote
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteContent
import com.motorola.journal.note.NoteHeaderController
import com.motorola.journal.note.NoteLayer
import com.motorola.journal.note.NoteLayerGroup
import com.motorola.journal.note.NoteViewModel
import com.motorola.journal.note.SearchableInfo
import com.motorola.journal.note.TitleBar
import com.motorola.journal.note.draw.DrawContainer
import controller.MenuController
import java.io.File
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.activityScope
import org.koin.core.scope.Scope

/**
 * The draw note editor: the layers of [DrawContainer] (paper, PDF, ink, stickies, ruler) under the
 * note header. Merged notes and the unlimited canvas are built on it.
 */
open class DrawNoteActivity : BaseNoteActivity(), AndroidScopeComponent {

    /** The activity's Koin scope: the layer group, the sticky layer and the sync config live here. */
    override val scope: Scope by activityScope()

    /** The note's draft state, saved with the activity's state (last html, delta, cursor). */
    @JvmField
    var preferences: Bundle = savedBundle

    val draftState: Bundle get() = preferences

    @JvmField
    var isNoteInFrgrnd: Boolean = false

    @JvmField
    var backgroundLocked: Boolean = false

    @JvmField
    var forcePaperTheme: Boolean = false

    @JvmField
    var refreshSuppressed: Boolean = false

    @JvmField
    var messageRes: Int = 0

    @JvmField
    var hasPdf: Boolean = false

    @JvmField
    var pdfImported: Boolean = false

    @JvmField
    var pageRendered: Boolean = false

    @JvmField
    var quickShareHandled: Boolean = false

    @JvmField
    var toast: Toast? = null

    /** Export (share, thumbnail of a share) is refused while the note is read only. */
    val isExportBlocked: Boolean get() = isReadOnly

    val isReadOnly: Boolean get() = isNoteReadOnly()

    val menuController: MenuController = MenuController(this)

    /** The header's title and search row, set up by setupActionBar. */
    var searchController: NoteHeaderController? = null

    val titleBar: TitleBar? get() = searchController

    @get:JvmName("noteViewField") @set:JvmName("assignNoteView")
    lateinit var noteView: DrawContainer

    /** Edits a text sticky in EditTextActivity; the text comes back under "text_added". */
    @JvmField
    val editTextLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            stickyTextResult = result.data?.getStringExtra("text_added")
            // The sticky layer puts the text on the sticky being edited, or on a new one.
            stickyTextResult?.let { text ->
                (noteView.layer as NoteLayerGroup).layers.map { it.layer }
                    .filterIsInstance<app.di.sync2.NoteStickyLayer>().firstOrNull()?.onTextEdited(text)
            }
        }

    /** The last text that came back from the sticky text editor. */
    var stickyTextResult: String? = null

    @JvmField
    var pdfLoaded: Boolean = false

    val callbackList get() = listeners

    val noteViewModel: NoteViewModel @JvmName("noteViewModelField") get() = viewModel

    fun viewModel(): NoteViewModel = viewModel

    fun getNoteViewModel(): NoteViewModel = viewModel

    fun getFragHostViewModel(): NoteViewModel = viewModel

    fun getNoteModel(): NoteViewModel = viewModel

    fun getNoteView(): DrawContainer = noteView

    fun editorViews(): DrawContainer = noteView

    /** The screen's note view model (the drawing state: its recorder settings). */
    fun getController(): Any? = viewModel

    fun layerGroup(): NoteLayerGroup = noteView.getLayer() as NoteLayerGroup

    private fun childLayers(): List<NoteLayer> = layerGroup().layers.map { it.layer }

    override fun getViewModelClass(): Class<*> = DrawNoteViewModel::class.java

    override fun extraActions(): List<MenuSelectableItem>? = noteView.getActionBarItems()?.filterIsInstance<MenuSelectableItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The scope must exist before the layout inflates the containers that look it up.
        scope.id
        super.onCreate(savedInstanceState)
        preferences = savedBundle
        setContentView(R.layout.activity_draw_note)
        noteView = findViewById(R.id.plotter)!!
        noteView.lifecycleOwner = this
        initViews()
    }

    /** Sets up the note header and its menu. */
    open fun initViews() {
        setupActionBar()
        searchController = NoteHeaderController(this, false)
    }

    override fun onResume() {
        super.onResume()
        isNoteInFrgrnd = true
    }

    override fun onStop() {
        isNoteInFrgrnd = false
        super.onStop()
    }

    fun currentTitle(): String = getNoteTitle()

    fun updateTitle(title: String) {
        setNoteTitle(title)
        searchController?.refreshTitle()
    }

    fun setChanged(changed: Boolean) = viewModel.setEdited(changed)

    /** Redraws every layer. */
    fun refresh() {
        noteView.getLayer().layerOwner.asView.invalidate()
        noteView.invalidate()
    }

    open fun onDrawContainerReady() {
        noteActionBar.setup(extraActions() ?: emptyList())
    }

    /** The paper was changed on the background layer: the header and window follow it. */
    fun onPaperChanged(paper: Paper) {
        refreshPaper(paper)
    }

    fun showToolbar() {
        noteActionBar.visibility = View.VISIBLE
    }

    fun hideToolbar() {
        noteActionBar.visibility = View.GONE
    }

    fun showLoading(loading: Boolean) {
        findViewById<View>(R.id.camera_progress)?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /** Asks before running the action; the dialog id picks the message. */
    fun showDialog(id: Int, action: () -> Any?) {
        AlertDialog.Builder(this)
            .setMessage(if (id == 3) R.string.dialog_body_abort else R.string.alert_delete_note)
            .setPositiveButton(android.R.string.ok) { _, _ -> action() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Lays the layers out again after their size changed. */
    fun refreshLayout() {
        noteView.requestLayout()
    }

    open fun initEditor() {}

    /** The Pay Attention session ended with its summary in the note (as the text note's finishPayAttention): the note is saved. */
    open fun onPayAttentionStopped() = saveNote(false)

    open fun onRecordingFinished() {}

    open fun setRecordingActive(active: Boolean) {}

    // The note storage steps, handed on to the layers of the container.

    override suspend fun loadHeader(header: Note.Header, lifecycleOwner: SavedStateHandle): Any? {
        (noteView.getLayer() as NoteLayerGroup).loadHeader(header, lifecycleOwner)
        return Unit
    }

    override suspend fun loadNote(page: NoteContent, savedState: SavedStateHandle) {
        super.loadNote(page, savedState)
        onNoteLoad(page, savedState)
    }

    open suspend fun onNoteLoad(note: BaseNote, flowState: SavedStateHandle) {
        handleNoteLoaded(note as DrawNote, flowState)
    }

    open suspend fun handleNoteLoaded(note: DrawNote, flowState: SavedStateHandle) {
        quickShareHandled = true
        (noteView.getLayer() as NoteLayerGroup).loadNote(note, flowState)
        isLoadComplete = true
        showLoading(false)
    }

    override suspend fun archiveNote(note: NoteContent?): Any? {
        (viewModel as DrawNoteViewModel).archiveNote(note)
        for (layer in childLayers()) {
            layer.archiveNote(note)
        }
        return Unit
    }

    override suspend fun exportNoteToFile(note: NoteContent?, file: File?): Any? =
        exportNoteBridge(note as DrawNote, file!!)

    /** Writes the thumbnail and returns its size. */
    open suspend fun exportNoteBridge(note: DrawNote, file: File): Any? =
        (noteView.getLayer() as DrawLayerParentImpl).writeThumbnail(note, file)

    override suspend fun updateNote(note: NoteContent?): Any? {
        val infos = ArrayList<SearchableInfo>()
        for (layer in childLayers()) {
            @Suppress("UNCHECKED_CAST")
            (layer.updateNote(note) as? List<SearchableInfo>)?.let { infos.addAll(it) }
        }
        return infos
    }

    override suspend fun importNoteFromFile(note: NoteContent?, file: File?): Any? {
        for (layer in childLayers()) {
            layer.importNoteFromFile(note, file)
        }
        return Unit
    }

    /** The files shared for the note: the picture of its page. */
    /** The share files: the page picture, then the layers' own (the PDF with the drawing). */
    override suspend fun restoreNote(note: NoteContent?): Any? {
        val files = ArrayList<String>((noteView.getLayer() as DrawLayerParentImpl).exportShareImage(note as DrawNote?))
        for (layer in childLayers()) {
            @Suppress("UNCHECKED_CAST")
            (layer.restoreNote(note) as? List<String>)?.let { files.addAll(it) }
        }
        return files
    }

    override suspend fun deleteNote(all: NoteContent) {
        handleNoteLoad(all as DrawNote)
    }

    /** The note was saved: the layers let go of what they kept for it, then the screen follows. */
    open suspend fun handleNoteLoad(note: DrawNote) {
        for (layer in childLayers()) {
            layer.deleteNote(note)
        }
        super.deleteNote(note)
    }
}
