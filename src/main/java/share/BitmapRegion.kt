package share

/** A picture and the part of the page it shows. */
typealias BitmapRegion = app.doodle.DoodleBitmapInfo
