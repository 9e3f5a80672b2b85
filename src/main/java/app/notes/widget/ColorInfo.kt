package app.notes.widget

/**
 * As a data class, equality and hashing use both color and isPalette.
 */
data class ColorInfo(@JvmField val color: Int, @JvmField val isPalette: Boolean) {
    /** The colour by its getter (the folder colour dialog reads it so). */
    fun getColor(): Int = color

    /** A colour the user picked (the text sticky's style keeps it as its custom colour). */
    val isCustom: Boolean get() = isPalette
}
