package com.motorola.journal.note.sticky.text

import palette.PaletteColor

/**
 * Applies a newly selected color to the style of a [TextStyleTool].
 */
class StyleColorCallback(tool: TextStyleTool) : (PaletteColor, Boolean) -> Unit {
    val owner: TextStyleTool = tool

    /**
     * On new color selected.
     *
     * @param color selected color
     */
    override fun invoke(color: PaletteColor, isBulkSetValue: Boolean) {
        // isBulkSetValue is ignored; every pick writes color and the custom flag, then reapplies
        // the style at once.
        val style = owner.style
        style.color = color.color
        style.isCustomColor = color.isCustom
        owner.applyStyle()
    }
}
