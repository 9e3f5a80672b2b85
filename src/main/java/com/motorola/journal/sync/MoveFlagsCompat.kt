package com.motorola.journal.sync

import androidx.recyclerview.widget.ItemTouchHelper

/** Movement flags of SwipeTouchHelper. */
object MoveFlagsCompat {
    /** An absolute direction (LEFT, RIGHT) back to the relative one (START, END) of the layout direction. */
    @JvmStatic
    fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int): Int =
        ItemTouchHelper.Callback.convertToRelativeDirection(flags, layoutDirection)
}
