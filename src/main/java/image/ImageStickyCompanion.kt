package image

/** Companion holder of ImageStickyCreateSegment (no members). */
class ImageStickyCompanion
