package app.ai

/** Fits a picture of the given aspect ratio into maxWidth x maxHeight (BitmapUtils.fitSize). */
object ImageSizes {
    fun fitToBounds(ratio: Float, maxWidth: Int, maxHeight: Int, out: IntArray) = BitmapUtils.fitSize(ratio, maxWidth, maxHeight, out)
}
