package app.audio

import app.draw.zoom.ZoomGestureHandler
import app.note.bottommenu.BottomMenuItem
import app.note.bottommenu.MenuSelectableItem
import app.note.bottommenu.RenderMode
import android.graphics.Matrix
import android.graphics.RectF
import com.motorola.journal.note.NoteModel
import com.motorola.journal.note.NoteViewModel
import com.motorola.journal.note.NoteContainer
import app.di.sync.DrawLayerParent

/* The text layer's names for members of the menu items, the zoom handler and the view model. */

fun MenuSelectableItem.setActive(active: Boolean) {
    isEnabled = active
}

fun MenuSelectableItem.setShown(shown: Boolean) {
    isVisible = shown
}

var BottomMenuItem.mode: RenderMode
    get() = renderMode
    set(value) {
        renderMode = value
    }

val ZoomGestureHandler.mode: Int
    get() = gestureState

val ZoomGestureHandler.viewport: RectF
    get() = viewRect

val ZoomGestureHandler.scaleState: Matrix
    get() = matrix

val ZoomGestureHandler.panX: Float
    get() = offsetX

val ZoomGestureHandler.panY: Float
    get() = offsetY

val NoteViewModel.currentNote: NoteModel?
    get() = note

/** The page's view (its frame size). */
val DrawLayerParent.host: NoteContainer
    get() = layerOwner

/** The text size of the style panel (the editor's font sizes). */
typealias TextSize = FontSize
