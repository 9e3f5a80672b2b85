/*
 * Each function forwards straight to one Kotlin property with no checks or extra steps: a menu
 * item's type and visibility, a header's creator, and a draw container's bottom toolbar.
 */
package com.motorola.journal

import app.note.bottommenu.BottomMenuItem
import app.note.bottommenu.ListMenuView
import app.note.bottommenu.MenuSelectableItem
import com.motorola.journal.note.Note
import com.motorola.journal.note.draw.DrawContainer

// Accessor-style calls of the merged note screen on Kotlin properties.

fun MenuSelectableItem.getItemType(): Int = itemType

fun MenuSelectableItem.setVisible(visible: Boolean) {
    isVisible = visible
}

fun BottomMenuItem.setVisible(visible: Boolean) {
    isVisible = visible
}

fun Note.Header.setCreator(packageName: String) {
    creator = packageName
}

fun DrawContainer.getBottomToolBar(): ListMenuView = bottomToolBar
