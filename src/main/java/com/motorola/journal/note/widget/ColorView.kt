/*
 * Draws a round color swatch centred in the view. It draws a filled circle of the current color, a
 * disc divided into wedges when rainbow is set, or a circle in disabledColor when the view is
 * disabled. When selected, a contrasting outer ring and a gap circle are painted first, in black
 * or white chosen by the night-mode bit of the configuration. onMeasure sizes the view to diameter
 * plus padding unless the parent fixes the size, and onDraw reads isEnabled, isSelected, rainbow
 * and color on every pass. Assigning color triggers a redraw, and selection changes are passed on
 * to onSelectChangeListener.
 */
package com.motorola.journal.note.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.motorola.journal.R
import app.di.note.AttrIds
import kotlin.math.min
import kotlin.properties.Delegates

open class ColorView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0, 0) {

    /**
     * One Paint is shared by every draw call, so each call sets its own color before drawing.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rectF = RectF()

    private val path: Path
    /**
     * Preferred width and height before padding, used by onMeasure when the parent does not fix
     * the size; init raises it to at least twice the ring gap.
     */
    private var diameter = resources.getDimensionPixelSize(R.dimen.color_view_size)

    /**
     * The setter is renamed on the JVM because the generated setColor(Int) would clash with the
     * explicit setColor below. The observer calls invalidate on every assignment, even when the
     * value is unchanged.
     */
    @set:JvmName("assignColor")
    var color: Int by Delegates.observable(0) { _, _, _ ->
        invalidate()
    }

    fun setColor(value: Int) {
        color = value
    }

    private var normalRadius = resources.getDimension(R.dimen.normal_ring_radius)

    //圆圈和颜色之间的间隔
    private var ringGap = resources.getDimension(R.dimen.ring_gap_radius)

    private val selectRingRadius = resources.getDimension(R.dimen.select_ring_radius)
    /**
     * Fill used while the view is disabled. Assigning it does not invalidate, so a change only
     * shows at the next redraw.
     */
    var disabledColor = context.getColor(R.color.color_view_disabled_light)
    private var selectedRadius = resources.getDimension(R.dimen.selected_ring_radius)


    var selectColor: Int = 0

    ///////////////////////////////////////////////////////////////////////////
    // for rainbow
    ///////////////////////////////////////////////////////////////////////////
    open var rainbow = false

    ///////////////////////////////////////////////////////////////////////////
    // select changed event notify
    ///////////////////////////////////////////////////////////////////////////

    private val selectionEventsEnabled = true

    var onSelectChangeListener: ((selected: Boolean) -> Unit)? = null

    /**
     * Passes the new selection state to onSelectChangeListener after the framework's own handling.
     * It is final so subclasses cannot skip the notification.
     */
    final override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        if (selectionEventsEnabled) {
            onSelectChangeListener?.invoke(selected)
        }
    }

    init {
        setLayerType(LAYER_TYPE_HARDWARE, null)
        path = Path()
        // Attributes are read by position in AttrIds.colorViewAttrs, and each one falls back to
        // the value already loaded from dimension resources.
        val typedArray = context.obtainStyledAttributes(attrs, AttrIds.colorViewAttrs, 0, 0)
        color = typedArray.getColor(1, Color.TRANSPARENT)
        normalRadius = typedArray.getDimension(6, normalRadius)
        ringGap = typedArray.getDimension(4, ringGap)
        selectedRadius = typedArray.getDimension(2, selectedRadius)
        // When the attribute is absent this defaults to black in night mode and to white
        // otherwise.
        selectColor = typedArray.getColor(
            3, if (context.resources?.configuration?.uiMode?.and(
                    Configuration.UI_MODE_NIGHT_MASK
                )
                == Configuration.UI_MODE_NIGHT_YES
            ) Color.BLACK else Color.WHITE)
        typedArray.recycle()
        // ringGap is truncated before doubling, so a gap of 10.6 px gives a minimum diameter of 20
        // px.
        diameter = diameter.coerceAtLeast(ringGap.toInt() * 2)

    }

    private fun drawCircle(canvas: Canvas, radius: Float, @ColorInt color: Int) {
        paint.style = Paint.Style.FILL
        paint.color = color
        canvas.drawCircle(measuredWidth / 2f, measuredHeight / 2f, radius, paint)
    }

    private fun drawRainbow(canvas: Canvas) {
        // The disc uses the same radius a plain swatch would have in the current selection state.
        val radius = if (isSelected) selectedRadius else normalRadius
        canvas.save()
        val x = measuredWidth / 2f
        val y = measuredHeight / 2f
        rectF.set(x - radius, y - radius, x + radius, y + radius)

        // With eight colors each wedge spans 45 degrees. drawArc starts at 0 degrees (the 3
        // o'clock position), and useCenter true turns each arc into a pie slice.
        val step = 360f / rainbowColors.size
        for ((i, c) in rainbowColors.withIndex()) {
            paint.color = c
            val startAngle = step * i
            canvas.drawArc(rectF, startAngle, step, true, paint)
        }
        canvas.restore()
    }

    final override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isEnabled) {
            // Order matters here: each later circle is smaller and covers the centre of the one
            // before it. For example, with selectRingRadius 2, ringGap 20 and selectedRadius 16, a
            // 2 px outer ring and a 4 px gap band remain around the 16 px swatch.
            if (isSelected) {
                drawCircle(canvas, selectRingRadius + ringGap, if (context.resources?.configuration?.uiMode?.and(
                        Configuration.UI_MODE_NIGHT_MASK)== Configuration.UI_MODE_NIGHT_YES) Color.WHITE else Color.BLACK)
                drawCircle(canvas, ringGap, if (context.resources?.configuration?.uiMode?.and(
                        Configuration.UI_MODE_NIGHT_MASK)== Configuration.UI_MODE_NIGHT_YES) Color.BLACK else Color.WHITE)
                if (rainbow) drawRainbow(canvas)
                else drawCircle(canvas, selectedRadius, color)
            } else {
                if (rainbow) drawRainbow(canvas)
                else drawCircle(canvas, normalRadius, color)
            }
        } else {
            drawCircle(canvas, normalRadius, disabledColor)
        }
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var heightMode = MeasureSpec.getMode(heightMeasureSpec)

        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // UNSPECIFIED and AT_MOST specs are both turned into EXACTLY. UNSPECIFIED takes the full
        // preferred size, while AT_MOST takes the smaller of the preferred size and the limit.
        // With 4 px padding per side and a 40 px diameter, AT_MOST 30 gives 30 and AT_MOST 100
        // gives 48; an EXACTLY spec passes through unchanged.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = paddingLeft + diameter + paddingRight
            widthMode = MeasureSpec.EXACTLY
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = paddingTop + diameter + paddingBottom
            heightMode = MeasureSpec.EXACTLY
        }
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = min(paddingLeft + diameter + paddingRight, widthSize)
            widthMode = MeasureSpec.EXACTLY
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = min(paddingTop + diameter + paddingBottom, heightSize)
            heightMode = MeasureSpec.EXACTLY
        }
        // Calling super again with the rewritten specs lets View set the measured dimensions from
        // them.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(widthSize, widthMode),
            MeasureSpec.makeMeasureSpec(heightSize, heightMode)
        )
    }


    /**
     * Rebuilds path as a circle of normalRadius centred on the new size; a square round rect whose
     * corner radius is half its side is a full circle.
     */
    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val cx = w / 2f
        val cy = h / 2f
        path.reset()
        path.addRoundRect(
            RectF(cx - normalRadius, cy - normalRadius, cx + normalRadius, cy + normalRadius),
            normalRadius, normalRadius, Path.Direction.CW
        )
    }
    private companion object {
        /**
         * Wedge colors for the rainbow disc, drawn in this order from 0 degrees going clockwise.
         */
        private val rainbowColors = intArrayOf(
            0xFF3FE900.toInt(),
            0xFF00E6E9.toInt(),
            0xFF2000FF.toInt(),
            0xFF9C2AFF.toInt(),
            0xFFD400C0.toInt(),
            0xFFE90044.toInt(),
            0xFFFF6800.toInt(),
            0xFFFFE52A.toInt(),
        )
    }
}
