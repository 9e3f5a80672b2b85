package feedback

import android.util.Log

/** A sticky's image could not be drawn (posted to the main thread; logged). */
class ImageFailureNotice : Runnable {
    override fun run() {
        Log.w("BitmapSticky", "image sticky not shown")
    }
}
