/*
 * Gives TextNoteActivity's code typed access to the activity's view model and note, and thin
 * adapters over the note header, the fab, the text composer and the bottom tool bar. Each member
 * only casts or forwards, and none keeps state of its own.
 */
package com.motorola.journal.note.text

import app.journal.text.TextNoteViewModel
import app.note.bottommenu.BottomMenuItem
import app.note.bottommenu.RenderMode
import android.view.ViewGroup
import app.widgets.IconWrapper
import com.motorola.journal.note.menu.BottomToolBar
import com.motorola.journal.note.NoteHeaderController
import com.motorola.journal.note.audio.my.MutableFab
import com.motorola.journal.note.text.composer.EditTextComposer

/*
 * TextNoteActivity calls some members in their getter form, or under the names its helpers use;
 * these hand on to the members they stand for.
 */

internal fun TextNoteActivity.getViewModel(): TextNoteViewModel = viewModel as TextNoteViewModel

/**
 * The as cast throws a ClassCastException, rather than giving null, when note holds another kind
 * of note.
 */
internal fun TextNoteActivity.getNote(): TextNote = note as TextNote

internal val NoteHeaderController.titleView get() = titleText

internal fun MutableFab.setIconDrawable(icon: IconWrapper) = setItem(icon)

internal fun EditTextComposer.getEditorHeight(): Int = editorHeight

internal fun EditTextComposer.getImageNames(): List<String> = imageNames

internal var BottomMenuItem.mode: RenderMode
    get() = state
    set(value) {
        renderMode = value
    }

internal fun BottomToolBar.setOnExpandChangeListener(listener: (Boolean) -> Unit) {
    onExpandChangeListener = listener
}

/**
 * The inner call gets a new lambda that invokes onAttached, fitting its () -> Any? type to the
 * callback the tool bar's own attachWhenReady takes.
 */
internal fun BottomToolBar.attachWhenReady(parent: ViewGroup, onAttached: () -> Any?) = attachWhenReady(parent) { onAttached() }
