package app.doodle

import app.di.sync.DrawLayerParent
import app.note.bottommenu.MenuSelectableItem
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.NoteContent
import com.motorola.journal.note.NoteRecordable
import java.io.File

/**
 * What an editor layer of a page provides: its bottom-bar and action-bar items, its touch input,
 * and its part of saving the note.
 */
interface DoodleHost : drawlayer.ToolbarItemProvider {
    override val toolbarItems: List<Any?> get() = menuItems()

    /** The bottom tool bar items. */
    fun menuItems(): MutableList<Any>

    /** The action bar items. */
    fun createToolbarItems(): List<MenuSelectableItem>

    fun onTouch(event: android.view.MotionEvent, event2: android.view.MotionEvent): Boolean

    fun maxContentHeight(): Int

    fun requirePageHost(): DrawLayerParent

    /** Renders the editor's content into the note, for the thumbnail and the saved picture. */
    suspend fun export(note: NoteContent, file: File): Any?

    fun appendRecords(recordable: NoteRecordable, note: DrawNote)

    fun onLayoutChanged(left: Int, top: Int, right: Int, bottom: Int) {}

    /** Puts the editor's recorded content into the note before it is written. */
    suspend fun saveNote(note: NoteContent): Any?

    fun editorType(): Int

    fun onFocusChanged(focused: Boolean)
}
