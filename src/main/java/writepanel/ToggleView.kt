/*
 * Gives app.journal.text.OcrMenuItemAction the name ToggleView within this package.
 */
package writepanel

typealias ToggleView = app.journal.text.OcrMenuItemAction
