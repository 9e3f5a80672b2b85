/*
 * Lets the color package refer to ColorInfo as ColorValue.
 */
package color

typealias ColorValue = app.notes.widget.ColorInfo
