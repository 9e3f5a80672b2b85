package app.holder

/** A list row that SwipeTouchHelper never swipes. */
interface NonSwipeableHolder
