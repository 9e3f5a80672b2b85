package app.notes.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.motorola.journal.note.widget.ColorView

/** A colour row's swatch (note_color_swatch: the ColorView itself). */
class ColorSwatchHolder(view: View) : RecyclerView.ViewHolder(view) {
    val colorView: ColorView = view as ColorView
}
