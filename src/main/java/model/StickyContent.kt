package model

/** What an image sticky shows (any image source). */
typealias StickyContent = Any
