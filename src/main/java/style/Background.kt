/*
 * Gives the paper background type the shorter name Background here.
 */
package style

typealias Background = app.note.background.Paper
