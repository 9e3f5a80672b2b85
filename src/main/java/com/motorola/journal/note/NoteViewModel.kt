/*
 * An abstract Android view model that holds one note's load, edit and save state for a note screen
 * and exposes that state as conflated channels, flows and state flows. From construction, each
 * request sent to loadRequests is handled by a LoadRequestAction collected in viewModelScope;
 * loadStateFlow and noteFlow are cold flows built from LoadStateBlock. setEdited drives the
 * edited, saving and save-blocked state flows, and several alias setters call it. On clearing, a
 * blocked save is handed to a close task in AppScope; otherwise the note's cache is cleaned and
 * the saving service is told to stop.
 */
package com.motorola.journal.note

import app.actions.AppScope
import android.app.Application
import android.content.Intent
import android.graphics.Point
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import extensions.Scopes
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import org.koin.core.context.GlobalContext
import storage.NoteStorageCallback
import app.di.note.ViewModelInitializer

abstract class NoteViewModel(app: Application, val saveStateHandle: SavedStateHandle) :
    AndroidViewModel(app), NoteStorageCallback {

    companion object {
        private const val TAG = "NoteViewModel"
    }

    /**
     * Counts toward isSaveBlocked; saveNote resets it to false before it saves.
     */
    var isSaveRequested = false

    var isClosing = false

    var isLoaded = false

    /**
     * Backing value for the header property, which reads and writes it directly.
     */
    var noteHeader: Note.Header? = null

    @JvmField
    var note: NoteModel? = null

    /**
     * Created once, on first access, by a ViewModelInitializer over the Koin root scope; with
     * SYNCHRONIZED, threads that race on the first read get the same instance.
     */
    val primaryDependency: Lazy<Any?> = lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ViewModelInitializer(GlobalContext.get().scopeRegistry.rootScope, null, 12)
    )

    /**
     * Uses the internal cache directory when externalCacheDir returns null, for example when
     * external storage is unavailable.
     */
    val cacheDir: File = app.externalCacheDir ?: app.cacheDir

    /**
     * Starts as UNLOADED; setEdited(true) sets it to EDITED and setEdited(false) leaves it as it
     * is; discard checks it for LOADING.
     */
    var noteState = LoadState.UNLOADED

    /** Set to TO_DISCARD when the note is thrown away (discard). */
    var state = SessionState.ACTIVE

    // load requests are handled as soon as the view model exists
    val loadRequests = Channel<Unit>(Channel.CONFLATED).also { channel ->
        channel.receiveAsFlow().onEach(LoadRequestAction(this)).launchIn(viewModelScope)
    }

    val loadStateListenerRequests = Channel<Unit>(Channel.CONFLATED)
    /**
     * flow builds a cold flow, so LoadStateListenerBlock runs again for each collector.
     */
    val loadStateListenerFlow = flow(LoadStateListenerBlock(this))

    val loadStateRequests = Channel<Unit>(Channel.CONFLATED)
    val loadStateFlow = flow(LoadStateBlock(this))

    /**
     * These event channels are CONFLATED: a send never suspends, and a value that has not been
     * read is replaced by the newest one, so the receiver sees only the latest event.
     */
    val editEvents = Channel<Any?>(Channel.CONFLATED)
    /**
     * receiveAsFlow gives each value to only one collector, so several collectors share the events
     * between them rather than each getting every event.
     */
    val editEventFlow = editEvents.receiveAsFlow()

    val pageChanges = Channel<Any?>(Channel.CONFLATED)

    val layerChanges = Channel<Any?>(Channel.CONFLATED)
    val layerChangeFlow = layerChanges.receiveAsFlow()

    val undoRequests = Channel<Any?>(Channel.CONFLATED)

    val redoRequests = Channel<Any?>(Channel.CONFLATED)
    val redoFlow = redoRequests.receiveAsFlow()

    val titleChanges = Channel<List<SearchableInfo>?>(Channel.CONFLATED)

    val contentChanges = Channel<Any?>(Channel.CONFLATED)
    val contentChangeFlow = contentChanges.receiveAsFlow()

    val strokeRequests = Channel<List<String>?>(Channel.CONFLATED)

    val strokeEvents = Channel<Any?>(Channel.CONFLATED)
    val strokeEventFlow = strokeEvents.receiveAsFlow()

    val deleteRequests = Channel<Any?>(Channel.CONFLATED)

    val imageEvents = Channel<Any?>(Channel.CONFLATED)
    val imageEventFlow = imageEvents.receiveAsFlow()

    val layerSelectionRequests = Channel<Unit>(Channel.CONFLATED)

    /**
     * setEdited writes all three flags; isEdited, isSaveBlocked and isSaving read their current
     * values.
     */
    val editedState = MutableStateFlow(false)
    val saveBlockedState = MutableStateFlow(false)
    val savingState = MutableStateFlow(false)

    val secondaryDependency: Lazy<Any?> = lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ViewModelInitializer(GlobalContext.get().scopeRegistry.rootScope, null, 13)
    )

    /**
     * onCleared uses it to stop the saving service; the stopper property returns the same
     * instance.
     */
    val serviceStopper = ServiceStopper()

    /**
     * These storage callbacks are final and do nothing or return fixed values (null, or an empty
     * Point for the page size), so subclasses cannot change them.
     */
    final override suspend fun restoreHeader(header: Note.Header, savedStateHandle: SavedStateHandle) {}

    final override suspend fun loadPreview(note: NoteModel): Any? = null

    final override suspend fun getPageSize(note: NoteModel, file: File): Any = Point()

    /**
     * isSaveBlocked is checked first, so a requested or blocked save is passed to CloseNoteTask in
     * AppScope rather than viewModelScope, which is cancelled when the view model is cleared, and
     * the cache is not cleaned under it.
     */
    override fun onCleared() {
        Log.d(TAG, "onCleared, noteState: $noteState")
        if (isSaveBlocked()) {
            AppScope.launch(CloseNoteTask(this, false))
        } else {
            // When the note is null, no cleaning happens and only the stop intent is sent.
            note?.header?.also { NoteCacheCleaner.clean(it) }
            val application = getApplication<Application>()
            val intent = Intent()
            intent.action = "com.motorola.journal.action.STOP_SAVING_SERVICE"
            serviceStopper.stop(application, intent)
        }
    }

    /**
     * During a load, the discard action waits on loadStateFlow through RunAfterLoadAction in the
     * default scope; in any other state it runs at once on the caller's thread.
     */
    fun discard() {
        Log.d(TAG, "discard")
        val discardAction = androidx.lifecycle.f0_2(13, this)
        if (noteState == LoadState.LOADING) {
            // wait for the running load before discarding
            loadStateFlow.onEach(RunAfterLoadAction(discardAction)).launchIn(Scopes.defaultScope())
        } else {
            discardAction.invoke()
        }
    }

    fun isEdited(): Boolean = editedState.value

    abstract fun getNoteType(): NoteType

    /**
     * A missing note counts as empty.
     */
    open fun isNoteEmpty(): Boolean = note?.isEmpty() ?: true

    /**
     * True while the save-blocked flag is set, or while a save has been requested and saveNote has
     * not yet run.
     */
    fun isSaveBlocked(): Boolean = saveBlockedState.value || isSaveRequested

    final override suspend fun saveToFile(note: NoteModel, file: File) {}

    open fun onLoadStarted() {}

    open fun onLoadCompleted() {}

    override suspend fun onSaved(note: NoteModel) {}

    final override suspend fun restoreNote(note: NoteModel, savedStateHandle: SavedStateHandle) {}

    /**
     * Example: setEdited(true) on a non-empty note sets edited, saving and saveBlocked to true and
     * noteState to EDITED; on an empty note, saving and saveBlocked become false. setEdited(false)
     * clears saveBlocked and keeps noteState.
     */
    fun setEdited(edited: Boolean) {
        editedState.value = edited
        // The saving flag follows only whether the note is empty, not the edited argument.
        setSaving(!isNoteEmpty())
        saveBlockedState.value = edited && !isNoteEmpty()
        noteState = if (edited) LoadState.EDITED else noteState
    }

    fun setSaving(saving: Boolean) {
        savingState.value = saving
    }

    final override suspend fun findSource(note: NoteModel): Any? = null

    final override suspend fun onDeleted(note: NoteModel) {}
    // The members below are what the screens and the load/save steps use.

    val savedStateHandle: SavedStateHandle get() = saveStateHandle

    /** The intent the screen was opened with; the note is loaded from it. */
    val navigationIntent = MutableStateFlow<Intent?>(null)

    /**
     * Another name for noteHeader; both read and write the same value.
     */
    var header: Note.Header?
        get() = noteHeader
        set(value) {
            noteHeader = value
        }

    var isReedit = false

    var isNoteEdited = false

    /**
     * Independent of editedState: setting it changes neither isEdited nor any state flow.
     */
    var editedNote: Boolean
        get() = isNoteEdited
        set(value) {
            isNoteEdited = value
        }

    var started = false

    /** The header, once it is known, for the screen. */
    val saveRequests = Channel<Note.Header>(Channel.CONFLATED)
    /**
     * Has a single consumer; because the channel is CONFLATED, a header sent before anyone
     * collects is kept until it is read, and each later send replaces it.
     */
    val headerFlow = saveRequests.receiveAsFlow()

    /**
     * Can be completed only once; later complete calls return false, and every awaiting caller
     * gets the first value.
     */
    val noteDeferred = CompletableDeferred<NoteContent>()

    /** Completed with the header once the load step knows it (NoteHeaderCollector waits on it). */
    val onLoadCompleteTasks = CompletableDeferred<Note.Header>()
    val noteFlow = flow(LoadStateBlock(this))

    var isSaving: Boolean
        get() = savingState.value
        @JvmName("assignSaving") set(value) {
            savingState.value = value
        }
    /**
     * This is the same MutableStateFlow object as savingState, so holders can still write to it.
     */
    val saveStateFlow = savingState

    val strokeResults = Channel<Any?>(Channel.CONFLATED)
    /**
     * Another name for strokeResults; both names read one channel, so its values are shared
     * between their readers.
     */
    val fileImports get() = strokeResults

    val stopper get() = serviceStopper

    /** Deletes the files of discarded notes. */
    val noteRepository: Any get() = GlobalContext.get().get<NoteCallback>()

    /** The categories, for the saved header. */
    val stateScope: Lazy<app.di.note.NoteViewModel> = lazy { GlobalContext.get().get<app.di.note.NoteViewModel>() }

    open fun onStart() {}

    open fun onStop() {}

    /** Edited content that is not empty is worth saving (as it is now: the merged note's flags follow setDirty). */
    fun isNoteSavable(): Boolean = isEdited() && !isNoteEmpty()

    /**
     * isSaveRequested is cleared before the save coroutine runs, so during and after the save
     * isSaveBlocked depends only on saveBlockedState.
     */
    suspend fun saveNote(canDelayStop: Boolean) {
        isSaveRequested = false
        SaveNoteCoroutine(this, canDelayStop).invoke()
    }

    suspend fun persistNote(note: NoteContent) = archiveNote(note)

    /**
     * setChanged, setDirty, setEditing and setModified all run setEdited, with its effects on the
     * saving and save-blocked flags; only setChanged can be overridden.
     */
    open fun setChanged(changed: Boolean) = setEdited(changed)

    /** Dirty = edited (the merged note's text changes; the screen-off save). */
    fun setDirty(dirty: Boolean) = setEdited(dirty)

    /**
     * Reads editedState, not isNoteEdited.
     */
    fun isDirty(): Boolean = isEdited()

    fun setEditing(editing: Boolean) = setEdited(editing)

    fun setModified(modified: Boolean) = setEdited(modified)

    /**
     * Sets only the saving flag and leaves the edited and save-blocked state unchanged.
     */
    fun setReady(ready: Boolean) = setSaving(ready)
}
