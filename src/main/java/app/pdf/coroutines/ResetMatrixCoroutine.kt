package app.pdf.coroutines

import concurrency.launchLazy
import zoom.ZoomView

// Resets the zoom, then starts sharing the note's pages
suspend fun resetAndShare(layer: DrawPdfLayer) {
    val zoomView = layer.zoomView as ZoomView
    val mutableMatrix = zoomView.zoomMatrix
    // The zoom goes back to identity before sharing starts.
    mutableMatrix.reset()
    zoomView.applyMatrix(mutableMatrix)
    // The lazy job is started at once, so sharing runs in its own coroutine.
    launchLazy {
        performShare(layer) { note -> loadNote(layer, note) }
    }.start()
}
