package app.doodle

import android.animation.ValueAnimator
import android.graphics.RectF

/**
 * A listener for a ValueAnimator that handles the animation of a RectF representing clear area.
 *
 * @param visibleRect The RectF from which the animated rectangle is derived.
 * @param isExpanding Whether the animated value moves the left edge (true) or the right edge (false).
 */
class ClearAnimationListener(
    private val doodleLayer: LocalDoodleLayer,
    private val visibleRect: RectF,
    private val isExpanding: Boolean,
    private val isEraser: Boolean
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val expandedWidth = valueAnimator.animatedValue as Float
        // With width 100 and value 30, expanding gives left+30..left+100; otherwise left..left+70.
        doodleLayer.getExpandedRect().set(
            visibleRect.left + if (isExpanding) expandedWidth else 0.0f,
            visibleRect.top,
            visibleRect.left + if (isExpanding) visibleRect.width() else visibleRect.width() - expandedWidth,
            visibleRect.bottom
        )
        // At the full width the rect is empty, so animation stops and the stroke is finished.
        if (expandedWidth == visibleRect.width()) {
            doodleLayer.setAnimating(false)
            doodleLayer.finishStroke(false, isEraser, false)
        }
        ViewUtils.invalidate(doodleLayer)
    }
}
