package com.motorola.journal.sync

import android.view.View

/** Hit test of SwipeTouchHelper: is the point on the child drawn at (left, top)? */
object SwipeHitTester {
    @JvmStatic
    fun hitTest(child: View, x: Float, y: Float, left: Float, top: Float): Boolean =
        x >= left && x <= left + child.width && y >= top && y <= top + child.height
}
