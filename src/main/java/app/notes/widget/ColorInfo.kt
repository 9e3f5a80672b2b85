package app.notes.widget

/**
 * As a data class, equality and hashing use both color and isPalette.
 */
data class ColorInfo(val color: Int, val isPalette: Boolean)
