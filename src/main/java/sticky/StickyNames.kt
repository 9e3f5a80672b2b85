package sticky

/** The sticky layer a sticky belongs to. */
typealias Layer = app.di.sync2.BaseStickyLayer

/** A sticky's handle. */
typealias StickyHandle = app.di.sync2.StickyHandles

/** The draw note's sticky layer. */
typealias StickyLayer = app.di.sync2.NoteStickyLayer
