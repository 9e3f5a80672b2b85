package app.swipe2

import android.view.View

/** A row whose swipe travels the width of swipeView rather than the whole list's. */
interface SwipeViewHolder {
    val swipeView: View
}
