package com.motorola.journal.note

import android.graphics.Point
import android.graphics.RectF
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import java.io.File
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * Holds the child layers of one note; loading waits until a layer of every expected tool type has
 * attached.
 */
abstract class NoteLayerGroup(owner: NoteContainer) :
    LayerBase(owner, 0), NoteLayerContract {
    val logTag = javaClass.simpleName + "@" + hashCode().toString(16) + ", @" + hashCode()
    val lock = Any()
    /**
     * Starts at 0, is LOAD_SATE_LOADING during a load and LOAD_STATE_LOADED afterwards; loadHeader
     * returns early while it is LOAD_SATE_LOADING.
     */
    @JvmField
    val loadState = AtomicInteger(0)
    private val rendering = AtomicBoolean(false)
    val loadCount = AtomicInteger(0)
    val layers: ArrayList<NoteContainer> = arrayListOf()
    private val pendingLock = Any()
    val syncedLayers = Collections.synchronizedList(arrayListOf<NoteLayerGroup>())

    /**
     * There is 2 cases this layerGroup will need to load data
     * - 1st case is that the layerGroup is newly created for restored, we should load recorderStates for this layerGroup in case there is unsaved doodle operation
     * - 2nd case is that the note is saved and new layerGroup is created for recording again based on the first note.zip.
     *    under this case, the data of recorderStates should be released
     * All the LayerGroup are expected to add layers, and we should wait for all these layers are attached before laying out all the child
     * */
    protected val pendingLayers = ArrayList(getToolTypes())

    /**
     * Waits while another measure holds the rendering flag, then measures all layers with the flag
     * set.
     */
    suspend fun waitForRenderIdle() {
        if (rendering.get()) {
            Log.d(logTag, "under rendering, wait...")
            while (rendering.get()) {
                kotlinx.coroutines.delay(10)
            }
        }
        rendering.set(true)
        measureLayers()
        rendering.set(false)
    }

    override suspend fun loadHeader(header: Note.Header, savedState: SavedStateHandle) {
        if (loadState.get() == LOAD_SATE_LOADING || destroyed.get()) {
            logError(logTag, "data is under loading!")
            return
        }
        // Polls until onChildAttached has removed every pending tool type, so the header reaches
        // all layers.
        while (synchronized(pendingLock) { pendingLayers.isNotEmpty() }) {
            logDebugWithTag(logTag, "delay to load data for unattached layers")
            kotlinx.coroutines.delay(10)
        }
        loadState.set(LOAD_SATE_LOADING)
        layers.forEach {
            it.layer.loadHeader(header, savedState)
        }
    }
    
    override suspend fun loadNote(noteContent: NoteContent, savedState: SavedStateHandle) {
        val note = noteContent as DrawNote
        logDebugWithTag(logTag, "start to load data!")
        // The key is per tool type and set to true at once, so only a load after recreation reads
        // true.
        val key = currentToolType.toString() + "_has_saved_doodle"
        val hasSavedData = savedState.get<Boolean>(key) ?: false
        savedState[key] = true
        // if hasSavedData is true, this means the note is recreating by savedStateHandle
        // we should export the DrawRecorder data into recorderStates and load it back again
        if (hasSavedData) {
            Log.d(callerTag(), "$this hasSavedData, save recorder's data into note")
            // Unsaved recorder data is first exported into the note directory so loadLayersData
            // reads it back; the recorder history is then cleared.
            runSuspended {
                saveLayers(note, File(note.notePath))
            }
            if (layers.size > 0) {
                (owner.noteRecorder as NoteRecorder).history.records.clear()
            }
        }
        // prepareBitmaps needs frameWidth, so this polls until both frame sides are positive.
        if (owner.frameWidth <= 0 || owner.frameHeight <= 0) {
            logDebugWithTag(logTag, "wait for sizeChange, frameWidth/frameHeight: ${owner.frameWidth}/${owner.frameHeight}")
            do {
                kotlinx.coroutines.delay(1)
            } while (owner.frameWidth <= 0 || owner.frameHeight <= 0)
        }
        logDebugWithTag(logTag, "frameWidth/frameHeight: ${owner.frameWidth}/${owner.frameHeight}")
        com.bumptech.glide.c_2.k0(this, note)
        if (!destroyed.get()) {
            loadLayersData(note, savedState)
        }
        // Set even when destroyed and layer data was skipped, so a later loadHeader is not
        // blocked.
        loadState.set(LOAD_STATE_LOADED)
        loadCount.incrementAndGet()
        logDebugWithTag(logTag, "all layers loadData completed!")
        runOnMainThread {
            doOnLoadComplete()
        }
    }

    private suspend fun saveLayers(note: DrawNote, noteDir: File): Point {
        layers.forEach {
            it.layer.exportNoteToFile(note, noteDir)
        }
        return Point()
    }

    suspend fun loadLayersData(note: DrawNote, savedState: SavedStateHandle? = null) {
        val width = owner.frameWidth
        note.prepareBitmaps(width)
        if (!destroyed.get()) {
            if (note.header != null && note.header?.extractedDir != null) {
                (owner.noteRecorder as NoteRecorder).tag = note.header?.extractedDir!!
            }
        }
        Log.d(logTag, "start loadData for all layers...")
        // Child containers load one after another, in list order, inside this context.
        withContext(Dispatchers.Default) {
            layers.forEach {
                it.loadData(note, savedState)
            }
        }
    }

    override fun isBlank(): Boolean {
        synchronized(lock) {
            // Entries whose blocked flag is false are pruned under lock before the blank check.
            syncedLayers.removeIf { !it.blocked }
            return layers.isEmpty() || layers.all {
                it.layer.isBlank
            }
        }
    }

    override fun updateSegment(recyclable: Recyclable, updatedCached: Boolean) {
        synchronized(lock) {
            if (updatedCached) {
                runBlocking { waitForRenderIdle() }
            }
        }
    }

    fun listLayers(): List<*> = com.bumptech.glide.c_2.q0(this)

    override fun removeSegment(recyclable: Recyclable) {
        synchronized(lock) {
            runBlocking { waitForRenderIdle() }
        }
    }

    /**
     * An earlier entry equal to container is dropped first, so attaching it again keeps one entry;
     * types outside toolTypes throw IllegalStateException.
     */
    fun onChildAttached(container: NoteContainer) {
        layers.removeIf {
            it == container
        }
        if (layers.contains(container)) return
        if (!getToolTypes().contains(container.layer.type)) {
            throw java.lang.IllegalStateException("unexpected child $container attached!")
        }
        layers += container
        synchronized(pendingLock) {
            pendingLayers.remove(container.layer.type)
            // a lone pending layer of type 15 is not waited for
            if (pendingLayers.size == 1 && pendingLayers[0] == 15) {
                pendingLayers.remove(15)
            }
            // Sorting happens inside pendingLock, so loadHeader sees an empty pending list only
            // after layers are ordered.
            if (pendingLayers.isEmpty()) {
                logDebugWithTag(logTag, "onAllLayersAttached")
                if (layers.size > 1) {
                    layers.sortWith(SegmentOrder())
                }
                owner.dismiss2()
            }
        }
    }

    private suspend fun measureLayers() {
        layers.forEach {
            it.layer.apply {
                val layerBounds = RectF(0f, 0f, layerOrder.toFloat(), layerHeight.toFloat())
                computeBounds(layerBounds)
            }
        }
    }

    companion object {
        const val LOAD_SATE_LOADING = 1
        const val LOAD_STATE_LOADED = 2
    }

    // The members below are what the layer group's users and helpers read on it.

    /** The tool types of the layers this group waits for. */
    abstract fun getToolTypes(): List<Int>

    val destroyed = java.util.concurrent.atomic.AtomicBoolean(false)
    val cancelled get() = destroyed
    var blocked = false

    open val currentToolType: Int get() = layerId

    /** Layers of these types have not attached yet. */
    val pendingTasks: List<Int> get() = pendingLayers

    @JvmField val layerOwners: List<NoteContainer> = layers
    val children: List<NoteContainer> get() = layers
    val layerItems: List<NoteContainer> get() = layers

    /** Run once after the next completed load. */
    val doOnLoadCompleteTasks = ArrayList<() -> Unit>()

    suspend fun doOnLoadComplete() = DoOnLoadCompleteRunner(this)(app.actions.AppScope)

    /** Gives the group and every layer the page size of the note. */
    fun layoutFor(note: DrawNote) {
        val width = owner.frameWidth
        val height = maxOf(note.pageSize(width, 0).y, owner.frameHeight)
        setMargins(width, height, 0, 0)
        layers.forEach { it.layer.setMargins(width, height, 0, 0) }
    }

    /** The thumbnail step: every layer writes what it has for the thumbnail file. */
    open suspend fun archiveNote(noteContent: NoteContent?, out: File?): Point = saveLayers(noteContent as DrawNote, out!!)

    /** The files a layer group shares for the note. */
    open suspend fun exportNoteToFile(noteContent: NoteContent?): List<String> = emptyList()

    /** The containers of the group's layers (the PDF layer draws them into its share picture). */
    val owners: List<NoteContainer> get() = layers
}
