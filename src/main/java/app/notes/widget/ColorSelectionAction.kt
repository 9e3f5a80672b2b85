/*
 * When invoked and only if previous differs from selected, deselects the selection view, makes
 * previous the palette's swatch and refreshes its adapter item. The colour view then always shows
 * selected.
 */
package app.notes.widget

import android.view.View
import app.accountutil.MultiViewAdapter
import com.motorola.journal.note.widget.ColorView
import com.motorola.journal.note.widget.HorizontalColorPalette
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ColorSelectionAction(
    val previous: PaletteColor,
    val selected: PaletteColor,
    val selectionView: View,
    val palette: HorizontalColorPalette,
    val adapter: MultiViewAdapter,
    val colorView: View,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        if (previous != selected) {
            selectionView.setSelected(false)
            palette.selectedSwatch = previous
            // Gives -1 when previous is not among the palette colours.
            val demensionIndex = palette.colors.indexOf(previous)
            adapter.refreshItem(demensionIndex)
        }
        (colorView as ColorView).setColor(selected.color)
    }
}
