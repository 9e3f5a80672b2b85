package palette

/**
 * One colour of a palette row. A palette swatch (isPalette) takes whatever colour is picked for it.
 */
class ColorSwatch(
    @JvmField var color: Int,
    @JvmField val isPalette: Boolean = false,
    @JvmField val disabled: Boolean = false,
    @JvmField val rainbow: Boolean = false,
) {
    /** A colour the user picked (a palette swatch), not one of the fixed ones. */
    val isCustom: Boolean get() = isPalette

    /** The "more colours" swatch (shown as a rainbow) opens the colour picker. */
    val isMore: Boolean get() = rainbow

    /** The colour a palette swatch takes (the picker's choice). */
    var selectedColor: Int
        get() = color
        set(value) {
            color = value
        }
}

/** The colour a palette hands its click listener (ColorInfo). */
typealias PaletteColor = app.notes.widget.ColorInfo
