package app.audio

import android.graphics.Canvas
import android.graphics.RectF
import androidx.lifecycle.SavedStateHandle
import com.motorola.journal.note.BaseNote
import com.motorola.journal.note.DrawTarget
import com.motorola.journal.note.Note
import com.motorola.journal.note.UndoRedoSource
import java.io.File

/**
 * What the merged note's text layer (AudioRecordingController) does for its note beyond a plain
 * layer: its part of loading and saving, its toolbars, undo/redo and the page geometry it needs.
 */
interface TextEditorLayer {
    suspend fun restoreHeader(header: Note.Header?, state: SavedStateHandle?)

    suspend fun load(note: BaseNote?, state: SavedStateHandle)

    suspend fun save(note: BaseNote?)

    suspend fun prepare(note: BaseNote?)

    suspend fun exportTo(note: BaseNote?, file: File)

    /** The thumbnail of a note with only text and images: its first image copied into file, Point(1, 1); else Point(0, 0). */
    suspend fun exportAudio(note: BaseNote?, file: File): Any

    suspend fun searchableInfo(note: BaseNote?): Any

    suspend fun attachments(note: BaseNote?): Any

    fun undo(source: UndoRedoSource?, clearRedo: Boolean)

    fun redo(source: UndoRedoSource?)

    fun topToolbarItems(): List<Any>

    fun bottomToolbarItems(): List<Any>

    fun deactivate(): Boolean

    fun contentBounds(): RectF

    fun maxScrollHeight(): Int

    fun maxWidth(): Int

    fun layerType(): Int

    fun isSkippable(): Boolean

    fun drawInto(canvas: Canvas, target: DrawTarget?)

    fun onDrawModeChanged(drawMode: Boolean)

    fun onViewportChanged(rect: RectF, overScrollRect: RectF, mode: Int) {}

    fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {}
}
