/*
 * Names the doodle toggle item ActionItem for the toolbar package.
 */
package toolbar

typealias ActionItem = app.doodle.ToggleItem
