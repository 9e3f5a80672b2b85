/*
 * Draws a grid of maxRow by maxCol cells and fills the rectangle from the top-left corner to a
 * touched cell, for picking a table size. onMeasure sizes the view from preferred dimensions read
 * at construction, onSizeChanged splits the final size into cells, and onTouchEvent maps touch
 * points onto them. Drawing, the row and col properties, clearSelection and touch handling all
 * share selectedRow and selectedCol, and only touch changes notify onSelectionChangeListener.
 */
package com.motorola.journal.note.text

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import app.di.note.AttrIds
import app.journal.text.TablePickerProperty
import com.motorola.journal.R
import kotlin.math.min
import kotlin.math.roundToInt

/** A view showing a table to select cell from. */
class TablePicker(context: Context, attrs: AttributeSet?) :
    View(context, attrs, 0, 0) {
    /** Max row to select. */
    private val maxRowProperty = TablePickerProperty(6, this, 0)
    var maxRow by maxRowProperty

    /** Max column to select. */
    private val maxColProperty = TablePickerProperty(4, this, 1)
    var maxCol by maxColProperty

    /** Current selected row. */
    var row: Int
        get() = selectedRow
        set(value) {
            // Zero and negative values throw IllegalStateException; unlike a touch, setting the
            // value does not notify onSelectionChangeListener.
            check(value > 0)
            selectedRow = value
            postInvalidate()
        }

    /** Current selected column. */
    var col: Int
        get() = selectedCol
        set(value) {
            check(value > 0)
            selectedCol = value
            postInvalidate()
        }

    /** No cell selected: the highlight is hidden until a touch or a setter selects one. */
    fun clearSelection() {
        // INVALID fails the non-negative test in onDraw, so no highlight rectangle is drawn.
        selectedRow = INVALID
        selectedCol = INVALID
        postInvalidate()
    }

    /** Selection listener that will be notified when the selected cell changes. */
    var onSelectionChangeListener: ((Int, Int) -> Unit)? = null

    // Touch selection data
    private var selectedRow = INVALID
    private var selectedCol = INVALID

    // Metrics for layout
    private var cellWidth = 0f
    /**
     * Starts as the preferred size from resources or the gridSize attribute, then onSizeChanged
     * replaces it once the real height is known.
     */
    private var cellHeight = 0f
    /**
     * Preferred content size without padding, used by onMeasure when the parent leaves the size
     * unspecified or caps it.
     */
    private val contentWidth: Int
    private var contentHeight = 0
    /**
     * Inset subtracted from the view size before it is divided into cells; the highlight starts at
     * this offset and grid lines are shifted by half of it.
     */
    private val gridOffset: Float
    private val gridHalfOffset: Float

    private val gridPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val highlightPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        val resources = this.resources
        cellHeight = resources.getDimension(R.dimen.picker_grid_size)
        contentHeight = (maxRow * cellHeight).toInt()
        contentWidth = (maxCol * resources.getDimension(R.dimen.picker_grid_width)).toInt()
        gridOffset = resources.getDimension(R.dimen.picker_grid_offset)
        gridHalfOffset = gridOffset / 2
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.TablePicker,
            0,
            0
        )
        val gridColor =
            typedArray.getColor(
                R.styleable.TablePicker_gridColor,
                resources.getColor(R.color.picker_grid_color, context.theme)
            )
        // Without a selectedColor attribute, the fallback color depends on whether the
        // configuration's night-mode bits report night mode.
        val selectedColor =
            typedArray.getColor(
                R.styleable.TablePicker_selectedColor,
                resources.getColor(
                    if ((context.resources.configuration.uiMode and
                            Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                    ) {
                        R.color.picker_selected_color_night
                    } else {
                        R.color.picker_selected_color
                    },
                    context.theme
                )
            )
        // The default stroke is 1dp rounded to whole pixels, e.g. 2.625 pixels on a 2.625 density
        // screen becomes 3.
        val strokeWidth =
            typedArray.getDimension(
                R.styleable.TablePicker_gridStrokeWidth,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1f,
                    context.resources.displayMetrics
                ).roundToInt().toFloat()
            )
        cellHeight =
            typedArray.getDimension(R.styleable.TablePicker_gridSize, cellHeight)
        contentHeight = (maxRow * cellHeight).toInt()
        typedArray.recycle()

        gridPaint.style = Paint.Style.STROKE
        gridPaint.strokeWidth = strokeWidth
        gridPaint.color = gridColor

        highlightPaint.style = Paint.Style.FILL
        highlightPaint.color = selectedColor
    }

    override fun onDraw(canvas: Canvas) {
        // Draw horizontal lines
        for (y in 0..maxRow) {
            // Lines are offset by half the grid offset, and the loop runs maxRow+1 times so both
            // outer edges are drawn.
            canvas.drawLine(
                0f,
                y * cellHeight + gridHalfOffset,
                width.toFloat(),
                y * cellHeight + gridHalfOffset,
                gridPaint
            )
        }
        // Draw vertical lines
        for (x in 0..maxCol) {
            canvas.drawLine(
                x * cellWidth + gridHalfOffset,
                0f,
                x * cellWidth + gridHalfOffset,
                height.toFloat(),
                gridPaint
            )
        }
        // Draw the selected rect
        if (selectedRow >= 0 && selectedCol >= 0) {
            // Fills from the inset top-left corner to the far edge of the selected cell, e.g. row
            // 2 and col 3 with 50 by 40 cells ends at (150, 80).
            canvas.drawRect(
                gridOffset,
                gridOffset,
                selectedCol * cellWidth,
                selectedRow * cellHeight,
                highlightPaint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        var finalWidthMode = widthMode
        var finalHeightMode = heightMode
        // Normalize the UNSPECIFIED mode.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = contentWidth + paddingLeft + paddingRight
            finalWidthMode = MeasureSpec.EXACTLY
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = contentHeight + paddingTop + paddingBottom
            finalHeightMode = MeasureSpec.EXACTLY
        }

        // The AT_MOST case. Be sure to not exceed the view bound for width and heights.
        if (widthMode == MeasureSpec.AT_MOST) {
            // AT_MOST takes the smaller of the preferred and allowed sizes, e.g. a preferred 250
            // with 300 allowed gives exactly 250.
            widthSize = min(contentWidth + paddingLeft + paddingRight, widthSize)
            finalWidthMode = MeasureSpec.EXACTLY
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = min(contentHeight + paddingTop + paddingBottom, heightSize)
            finalHeightMode = MeasureSpec.EXACTLY
        }
        val widthSpec = MeasureSpec.makeMeasureSpec(widthSize, finalWidthMode)
        val heightSpec = MeasureSpec.makeMeasureSpec(heightSize, finalHeightMode)
        super.onMeasure(widthSpec, heightSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Cells share the space left after the grid offset, e.g. w 200, offset 4 and maxCol 4 give
        // a cellWidth of 49.
        cellWidth = (w - gridOffset) / maxCol
        cellHeight = (h - gridOffset) / maxRow
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Stops the parent from intercepting the gesture, so a drag keeps updating the selection
        // instead of scrolling a container.
        parent.requestDisallowInterceptTouchEvent(true)
        val x = event.x
        val y = event.y
        // Clamp the picked cell in the range.
        val row: Int
        val col: Int
        // A touch at or beyond the left or top edge clears the selection, and the listener
        // receives INVALID for both values.
        if (x <= 0 || y <= 0) {
            row = INVALID
            col = INVALID
        } else {
            // Cell sizes are truncated to whole pixels and the index is 1-based with only an upper
            // clamp, e.g. y 95 with cellHeight 40.7 gives 95/40+1 = 3, while y 500 with maxRow 6
            // gives 13, clamped to 6.
            row = min(y.toInt() / cellHeight.toInt() + 1, maxRow)
            col = min(x.toInt() / cellWidth.toInt() + 1, maxCol)
        }
        // The listener fires only when the cell changes, so moves within one cell do not repeat
        // the callback.
        if (selectedRow != row || selectedCol != col) {
            selectedRow = row
            selectedCol = col
            onSelectionChangeListener?.invoke(row, selectedCol)
        }

        // Redraw the view.
        invalidate()
        return true
    }

    companion object {
        /** Used for selectedRow/selectedCol when they are invalid. */
        private const val INVALID = -1
    }
}
