/*
 * Three bottom-menu types under toolbar names; ToolType equals EditMode's RenderMode.
 */
package toolbar

typealias ActionBarItem = app.note.bottommenu.MenuSelectableItem

typealias CheckableToolItem = app.note.bottommenu.BottomMenuItem

typealias ToolType = app.note.bottommenu.RenderMode
