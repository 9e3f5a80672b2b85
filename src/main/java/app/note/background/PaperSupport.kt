package app.note.background

import android.content.Context
import com.motorola.journal.note.NoteContainer

/** The colour picker of the paper layer (PaperPickerCallback): the Java dialog with named arguments. */
fun ColourPickerDialog(context: Context, paper: Paper, colors: List<PaperColor>, transparent: Boolean): ColourPickerDialog =
    ColourPickerDialog(context, paper, colors as List<*>, transparent)

/** The layer's owner (its note container). */
val BackgroundLayer.owner5: NoteContainer
    get() = layerOwner
