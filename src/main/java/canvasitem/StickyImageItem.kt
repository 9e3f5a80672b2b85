package canvasitem

/** A picture sticky. */
typealias StickyImageItem = app.sticky.drawable.ImageSticky
