package com.motorola.journal.note

import android.app.KeyguardManager
import android.content.Context
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import app.accountutil.SsoUtils
import app.journal.util.JournalLog
import app.journal.util.LogTags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext

// Helpers the note package's layers and screens use unqualified.

fun logDebugWithTag(tag: String, message: String) = JournalLog.logDebugWithTag(tag, message)

fun logError(tag: String, message: String) {
    Log.e(tag, message)
}

fun callerTag(): String = LogTags.callerTag()

suspend fun <T> runOnMainThread(block: suspend () -> T): T = withContext(Dispatchers.Main) { block() }

suspend fun <T> runSuspended(block: suspend () -> T): T = block()

inline fun <reified T : Any> get(): T = GlobalContext.get().get()

fun wakeScreenIfOff(context: Context?) = SsoUtils.wakeScreenIfOff(context)

/** True once the keyguard is gone. */
fun isDeviceUnlocked(context: Context): Boolean =
    context.getSystemService(KeyguardManager::class.java)?.isDeviceLocked != true

/** Runs block when the owner is destroyed. */
fun LifecycleOwner.runOnDestroy(block: () -> Unit) {
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = block()
    })
}

/** Loads the note into the container's layer. */
suspend fun NoteContainer.loadData(note: DrawNote, savedState: SavedStateHandle?) =
    layer.loadNote(note, savedState ?: SavedStateHandle())

/** Orders child containers by their layer's index. */
class SegmentOrder : Comparator<NoteContainer> {
    override fun compare(a: NoteContainer, b: NoteContainer): Int = a.layer.layerIndex.compareTo(b.layer.layerIndex)
}

/** Tells each layer that loading finished; the first load keeps the note unedited. */
class SyncMode(private val firstLoad: Boolean) : (NoteLayer) -> Unit {
    override fun invoke(layer: NoteLayer) = layer.setSelected(firstLoad)
}

/** A new page size for every layer. */
class FrameSizeChange(val width: Int, val height: Int, val action: Int, val amount: Int) : (NoteLayer) -> Unit {
    override fun invoke(layer: NoteLayer) = layer.setMargins(width, height, 0, 0)
}

/** Records in the header how many audio clips the note has. */
fun addAudioCountExtra(header: Note.Header, count: Int) = header.putAudioCount(count)

/** Where saved notes are kept. */
val notesDirectory: java.io.File get() = getNotesDirectory()

/** Where copies of the notes' thumbnails are kept. */
val thumbnailsDir: java.io.File get() = getThumbnailsDir()

/** A new note file in the directory. */
fun createFileWithSuffix(appNote: Note.Header, outputFileTDirectory: java.io.File, pinned: Boolean): java.io.File =
    appNote.createFileWithSuffix(outputFileTDirectory, false)

/** Stores the note's media flags in the header (SaveNoteCoroutine). */
fun Note.Header.setHasMimeTypes(flags: Int) {
    hasMimeTypes = flags
}

/** A share file path of a saved note (SearchItemsCoroutine collects them). */
typealias Searchable = String

/** A file of the note's extracted directory. */
fun Note.Header.resolveExtractedPath(relativePath: String): String = resolvePath(relativePath)

/** What a drawing layer can be attached to (no layer of this build uses it). */
typealias NoteSource = Any

/** Paths of files kept with a note (its extracted directory). */
object NotePaths {
    fun pathFor(header: Note.Header, name: String): String = header.resolvePath(name)

    fun resolve(header: Note.Header, name: String): String = header.resolvePath(name)
}

/** The page group types the PDF layer reads. */
typealias LayerGroup = NoteLayerGroup

/** A page's layer (CaptureLambda kind 10). */
typealias NoteNode = NoteLayer

/** How a sticky is drawn (on screen, into the thumbnail or share picture). */
typealias DrawMode = DrawContext

/** The note facts a saved segment is read back with (NoteSummary). */
typealias NoteBasicInfo = NoteSummary

/** The title field's owner, told when the title reaches its length limit (ViewCallbackLambda kind 6). */
typealias InputLimitHandler = NoteHeaderController

/** An editor's note session (f0_2 kind 13, discard). */
typealias NoteSession = NoteViewModel

/** The note recorder (l0_2 kinds 11/15, app.doodle.LazyViewProvider). */
typealias NoteRecorderImpl = NoteRecorder

/** A view that holds a note layer (ZoomLayerFactory looks it up among the ancestors). */
typealias NoteViewLayer = NoteContainer
