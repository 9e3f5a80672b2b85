package palette

/**
 * One colour of a palette row. A palette swatch (isPalette) takes whatever colour is picked for it.
 */
class ColorSwatch(
    @JvmField var color: Int,
    @JvmField val isPalette: Boolean = false,
    @JvmField val disabled: Boolean = false,
    @JvmField val rainbow: Boolean = false,
)
