/*
 * On each animation frame, rebuilds the handler's temp matrix from its start matrix,
 * pre-translates it by the start offset scaled by the animated value, and applies it.
 */
package app.draw.zoom

import android.animation.ValueAnimator

class ZoomMatrixUpdater(
    private val startX: Float,
    private val startY: Float,
    private val handler: ZoomGestureHandler
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float

        // แปลง Matrix
        val tx = startX * fraction
        val ty = startY * fraction
        val matrix = handler.tempMatrix

        // Resetting from animStartMatrix each frame keeps the shifts from adding up across frames:
        // a value of 0.5 with startX 100 gives a shift of 50, not a running sum.
        matrix.set(handler.animStartMatrix)
        matrix.preTranslate(tx, ty)

        handler.applyMatrix(matrix)
    }
}
