/*
 * Turns BaseNoteActivity's untyped storage hooks into typed hooks on a note class T: each override
 * casts its NoteContent to T and forwards it, so subclasses override the open typed methods. The
 * mapping does not follow the names: archiveNote runs onStartToSave, exportNoteToFile runs
 * generateThumbnail, updateNote runs getSearchableInfo, importNoteFromFile runs exportFiles,
 * restoreNote runs getShareImages and deleteNote runs onSaved. Each typed default is empty or
 * returns a zero or empty value, except loadNote and onSaved, which call into BaseNoteActivity.
 */
package base

import android.graphics.Point
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import app.di.note.BaseNoteActivity
import app.note.bottommenu.MenuSelectableItem
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteContent
import com.motorola.journal.note.SearchableInfo
import com.motorola.journal.note.text.TextNote
import java.io.File

/**
 * A note screen whose note is a [T]. The view model's load and save steps (BaseNoteActivity's
 * storage steps) reach the typed hooks below.
 */
abstract class NoteActivity<T : TextNote> : BaseNoteActivity() {

    /** The note's unsaved editor state (last html, delta, cursor), kept with the activity state. */
    @JvmField
    var prefs: Bundle = savedBundle

    val noteState: Bundle get() = savedBundle

    val isInForeground: Boolean get() = resumed

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Read again after super.onCreate, so prefs holds savedBundle as it stands after the base
        // setup, not its value at construction.
        prefs = savedBundle
    }

    /**
     * extraActions casts this list unchecked, so its items must be MenuSelectableItem.
     */
    open fun getExtraMenuItems(): List<*> = emptyList<Any>()

    @Suppress("UNCHECKED_CAST")
    override fun extraActions(): List<MenuSelectableItem>? = getExtraMenuItems() as List<MenuSelectableItem>

    open fun isTranscriptionActive(): Boolean = false

    open fun isAutoRecordMode(): Boolean = false

    /** An auto-record (Pay Attention) note closes once it is saved. */
    override fun isFinishOnSave(): Boolean = isAutoRecordMode()

    open fun onMenuShown() {}

    open fun onShareShown() {}

    fun setTelsaZaType(value: Int) = setTelsaZaFlag(value)

    open suspend fun onHeaderLoaded(header: Note.Header, owner: SavedStateHandle) {}

    /**
     * super.loadNote goes straight to BaseNoteActivity's version, not back through the casting
     * override below.
     */
    open suspend fun loadNote(note: T, owner: SavedStateHandle) {
        super.loadNote(note, owner)
    }

    open suspend fun onStartToSave(note: T) {}

    /**
     * This Point is what exportNoteToFile returns; the default gives 0 by 0.
     */
    open suspend fun generateThumbnail(note: T, file: File): Point = Point(0, 0)

    open suspend fun getSearchableInfo(note: T): List<SearchableInfo> = emptyList()

    open suspend fun exportFiles(note: T, file: File) {}

    open suspend fun getShareImages(note: T): List<String> = emptyList()

    /**
     * saveNote3 must call super.deleteNote, because this class's deleteNote calls onSaved and
     * calling it here would recurse.
     */
    open suspend fun onSaved(note: T) = saveNote3(note)

    /** The last step of a save: the screen stays, or closes when it is leaving. */
    open suspend fun saveNote3(note: T) = super.deleteNote(note)

    override suspend fun loadHeader(header: Note.Header, lifecycleOwner: SavedStateHandle): Any? {
        onHeaderLoaded(header, lifecycleOwner)
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun loadNote(page: NoteContent, savedState: SavedStateHandle) =
        loadNote(page as T, savedState)

    @Suppress("UNCHECKED_CAST")
    override suspend fun archiveNote(note: NoteContent): Any? {
        onStartToSave(note as T)
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun exportNoteToFile(note: NoteContent, file: File): Any? = generateThumbnail(note as T, file)

    @Suppress("UNCHECKED_CAST")
    override suspend fun updateNote(note: NoteContent): Any? = getSearchableInfo(note as T)

    @Suppress("UNCHECKED_CAST")
    override suspend fun importNoteFromFile(note: NoteContent, file: File): Any? {
        exportFiles(note as T, file)
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun restoreNote(note: NoteContent): Any? = getShareImages(note as T)

    @Suppress("UNCHECKED_CAST")
    override suspend fun deleteNote(all: NoteContent) = onSaved(all as T)
}
