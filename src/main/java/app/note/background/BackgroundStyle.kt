/*
 * Gives PaperColor the name BackgroundStyle; both names denote one enum.
 */
package app.note.background

typealias BackgroundStyle = PaperColor
