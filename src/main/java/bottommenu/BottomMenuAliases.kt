/*
 * Both aliases name the same BottomMenuItem type; there is no separate switch class.
 */
package bottommenu

typealias BottomMenuItem = app.note.bottommenu.BottomMenuItem
typealias BottomMenuSwitchItem = app.note.bottommenu.BottomMenuItem
