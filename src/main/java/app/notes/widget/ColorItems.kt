package app.notes.widget

import palette.ColorSwatch

/** A swatch of a colour row (a placeholder is shown disabled). */
typealias ColorItem = ColorSwatch

fun ColorItem(color: Int, isPlaceholder: Boolean = false): ColorSwatch = ColorSwatch(color, disabled = isPlaceholder)

/** The colour picker dialog's state. */
typealias ColorPickerBuilder = palette.ColorPickerOwner
