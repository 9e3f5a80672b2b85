/*
 * Draws a round checkbox. Unchecked, it is a stroked ring; checked, it is a filled scrim circle
 * with a tick. onLayout scales the tick path and circle radius to the measured size. setChecked
 * either sets the final state at once or starts three animators. updateAnimation grows the tick
 * along the measured path and blends the scrim between transparent and the checked color. Tick and
 * scrim colors switch to the cli variants when UiUtils.isOnExternalDisplay is true.
 */
package com.motorola.journal.note.checklist.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import kotlin.math.roundToInt

import androidx.lifecycle.f0_2
import androidx.lifecycle.l0_2

import app.journal.util.UiUtils

import app.ui3.CheckboxAnimatorListener
import checkbox.CheckAnimationListener
import app.ui3.ContextLookup
import checkbox.OnCheckChangedListener
import app.ui3.PaintFactory
import checkbox.ViewPropertyDelegate

class CuteCheckbox(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {
    internal var animating: Boolean = false
    /**
     * Read directly by other code in the module; it decides which layers onDraw paints.
     */
    @JvmField internal var checked: Boolean = false

    /**
     * Set in onLayout to the ring's radius; being internal and mutable, it can also be changed
     * between layouts.
     */
    internal var circleRadius: Float = 0.0f
    internal var onCheckChangedListener: OnCheckChangedListener? = null
    var onCheckAnimationListener: Function1<Float, Unit>? = null

    /**
     * Holds the partial tick rebuilt on each updateAnimation, while tickPath holds the full tick
     * built in onLayout.
     */
    private val animatedTickPath: Path = Path()
    private val tickPath: Path = Path()
    /**
     * Measures tickPath once onLayout has set it; before that its length is 0.
     */
    private val tickPathMeasure: PathMeasure = PathMeasure()

    private val strokePaintLazy: Lazy<Paint> = lazy(l0_2(this, 10, context)) as Lazy<Paint>
    private val scrimPaintLazy: Lazy<Paint> = lazy(f0_2(29, this)) as Lazy<Paint>
    private val tickPaintLazy: Lazy<Paint> = lazy(PaintFactory.roundStroke) as Lazy<Paint>

    /**
     * True after a non-animated setChecked, so onDraw paints the full tick; false paints the
     * partial animated tick.
     */
    private var tickPathSelected: Boolean = false

    // Color lazy initializations
    private val checkedScrimColorLazy: Lazy<Int> = lazy(ContextLookup(context, 0)) as Lazy<Int>
    private val cliCheckedScrimColorLazy: Lazy<Int> = lazy(ContextLookup(context, 1)) as Lazy<Int>

    private val checkedScrimColor: Int
        get() = checkedScrimColorLazy.value
    private val cliCheckedScrimColor: Int
        get() = cliCheckedScrimColorLazy.value

    private val scrimPaint: Paint
        get() = scrimPaintLazy.value
    private val strokePaint: Paint
        get() = strokePaintLazy.value
    private val tickPaint: Paint
        get() = tickPaintLazy.value

    /**
     * Defaults to 2 dp in pixels. It also shrinks the ring and scrim radius: a 30 px view with a 2
     * px stroke gets radius 14.
     */
    var strokeWidth: Float by ViewPropertyDelegate(
        UiUtils.dpToPx(2f, context)
            .toFloat(),
        this@CuteCheckbox,
        0,
    )

    var strokeColor: Int by ViewPropertyDelegate(
        context.getColor(2131099865),
        this@CuteCheckbox,
        1,
    )

    var cliStrokeColor: Int by ViewPropertyDelegate(
        context.getColor(2131099872),
        this@CuteCheckbox,
        2,
    )

    /**
     * Defaults to 0, which is fully transparent.
     */
    var scrimColor: Int by ViewPropertyDelegate(0, this@CuteCheckbox, 3)

    var tickColor: Int by ViewPropertyDelegate(
        context.getColor(2131101155),
        this@CuteCheckbox,
        4,
    )

    var cliTickColor: Int by ViewPropertyDelegate(
        context.getColor(2131099869),
        this@CuteCheckbox,
        5,
    )

    fun setOnCheckChangedListener(listener: OnCheckChangedListener?) {
        onCheckChangedListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The radius is (width - stroke) / 2, so a stroke centered on the circle stays inside the
        // view: with width 30 and stroke 2, the radius is 14 and the outer edge lies at 15.
        if (!checked) {
            canvas.drawCircle(
                (measuredWidth / 2).toFloat(),
                (measuredHeight / 2).toFloat(),
                (measuredWidth - strokeWidth) / 2,
                strokePaint,
            )
        }

        // Uses circleRadius from the last layout instead of recomputing it.
        if (checked) {
            canvas.drawCircle(
                (measuredWidth / 2).toFloat(),
                (measuredHeight / 2).toFloat(),
                circleRadius,
                scrimPaint,
            )
        }

        // The tick color is picked on every draw, so a change of display takes effect on the next
        // frame.
        tickPaint.color =
            if (UiUtils.isOnExternalDisplay(context)) cliTickColor else tickColor
        if (checked) {
            val pathToDraw = if (tickPathSelected) tickPath else animatedTickPath
            canvas.drawPath(pathToDraw, tickPaint)
        }
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        // The tick's points lie on a 30-unit grid scaled to the view and rounded to whole pixels:
        // (7,14), (13,20), (22,10). In a 60 px view they become (14,28), (26,40), (44,20).
        tickPath.reset()
        tickPath.moveTo(
            (measuredWidth / 30f * 7).roundToInt().toFloat(),
            (measuredHeight / 30f * 14).roundToInt().toFloat(),
        )
        tickPath.lineTo(
            (measuredWidth / 30f * 13).roundToInt().toFloat(),
            (measuredHeight / 30f * 20).roundToInt().toFloat(),
        )
        tickPath.lineTo(
            (measuredWidth / 30f * 22).roundToInt().toFloat(),
            (measuredHeight / 30f * 10).roundToInt().toFloat(),
        )
        // The path is not closed, so its length is only the sum of the two tick strokes.
        tickPathMeasure.setPath(tickPath, false)
        // This is recomputed only here, so a later strokeWidth change does not affect the scrim
        // radius until the next layout.
        circleRadius = (measuredWidth - strokeWidth) / 2
    }

    fun setChecked(
        checked: Boolean,
        animate: Boolean,
    ) {
        this.checked = checked
        // Without animation the full tick is drawn at once; with animation, the growing partial
        // path is drawn.
        tickPathSelected = !animate
        // Three animators start together. The first goes 0 to 1 over 400 ms, linear, and is the
        // only one with check-animation listeners. The second dips 1 to 0.75 to 1 over 400 ms. The
        // third goes 0.5 to 1 over 200 ms with easing. Each gets a CheckboxAnimatorListener with
        // index 0, 1 or 2.
        if (animate) {
            ValueAnimator
                .ofFloat(*floatArrayOf(0.0f, 1.0f))
                .apply {
                    setDuration(400)
                    setInterpolator(LinearInterpolator())
                    addUpdateListener(CheckboxAnimatorListener(this@CuteCheckbox, 0))
                    addListener(CheckAnimationListener(1, this@CuteCheckbox))
                    addListener(CheckAnimationListener(0, this@CuteCheckbox))
                    start()
                }

            ValueAnimator
                .ofFloat(*floatArrayOf(1.0f, 0.75f, 1.0f))
                .apply {
                    setDuration(400)
                    setInterpolator(LinearInterpolator())
                    addUpdateListener(CheckboxAnimatorListener(this@CuteCheckbox, 1))
                    start()
                }

            ValueAnimator
                .ofFloat(*floatArrayOf(0.5f, 1.0f))
                .apply {
                    setDuration(200)
                    setInterpolator(AccelerateDecelerateInterpolator())
                    addUpdateListener(CheckboxAnimatorListener(this@CuteCheckbox, 2))
                    start()
                }
        } else {
            val checkedColor: Int =
                if (UiUtils.isOnExternalDisplay(context)) {
                    cliCheckedScrimColor
                } else {
                    checkedScrimColor
                }
            // With no animation, the scrim jumps straight to the checked color, or to transparent
            // when unchecked.
            scrimPaint.color = if (this.checked) checkedColor else 0
            invalidate()
        }
    }

    fun updateAnimation(animation: ValueAnimator) {
        if (checked) {
            // Before onLayout the length is 0, so the segment stays empty.
            val length = tickPathMeasure.getLength()
            animatedTickPath.reset()
            // The segment begins with a move, and its end tracks progress: at fraction 0.5 the
            // first half of the tick is drawn.
            tickPathMeasure.getSegment(0.0f, animation.animatedFraction * length, animatedTickPath, true)
        }
        val checkedColor: Int =
            if (UiUtils.isOnExternalDisplay(context)) {
                cliCheckedScrimColor
            } else {
                checkedScrimColor
            }
        // The start and end colors swap with checked: checking fades in from transparent, and
        // unchecking fades out to it.
        val fromColor =
            if (checked) {
                0
            } else {
                checkedColor
            }
        val toColor =
            if (checked) {
                checkedColor
            } else {
                0
            }
        // Blend each channel linearly between the start and end scrim colors
        val fraction = animation.animatedFraction
        val inverse = 1 - fraction
        // Each channel is truncated after blending: at fraction 0.25, going from alpha 0 to 255
        // gives 63.75, which becomes 63.
        scrimPaint.color =
            Color.argb(
                (Color.alpha(toColor) * fraction + Color.alpha(fromColor) * inverse).toInt(),
                (Color.red(toColor) * fraction + Color.red(fromColor) * inverse).toInt(),
                (Color.green(toColor) * fraction + Color.green(fromColor) * inverse).toInt(),
                (Color.blue(toColor) * fraction + Color.blue(fromColor) * inverse).toInt(),
            )
        // Each update requests a redraw so onDraw paints the new scrim color and tick segment.
        invalidate()
    }
}
