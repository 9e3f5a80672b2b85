/*
 * Gives palette.ColorSwatch a second name; ColorItem names the same type.
 */
package app.notes.widget

typealias PaletteColor = palette.ColorSwatch
