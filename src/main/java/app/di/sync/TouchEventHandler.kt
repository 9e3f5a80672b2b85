/*
 * Intercepts touches on a draw container in one of two modes, picked by the constructor used, and
 * keeps a captured-layer reference between calls. In kind 0 the handler offers each ACTION_DOWN to
 * the group's child layers and holds the first one that claims it in activeLayerRef until the
 * pointer lifts. Otherwise kind 0 only reports whether a zoom gesture is in progress. In kind 1
 * the handler drives the zoom controller's pan-and-pinch state machine while no layer is captured,
 * forwards every event to the main floating button, and cancels taps that land on a draw layer in
 * edit mode. It then runs the supplied default handling and returns that result. Zoom state lives
 * in the controller, so DOWN, MOVE, POINTER_DOWN, POINTER_UP and UP must arrive in stream order.
 */
package app.di.sync

import android.graphics.RectF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.di.util.AccountUtils
import app.doodle.DoodleEditorController
import app.doodle.RenderCallback
import app.doodle.stroke.TouchPoint
import app.draw.zoom.ZoomGestureHandler
import app.drawable.UiUtils
import common.CoroutineUtils
import app.journal.util.ToolType
import app.notes.util.NoteUtils
import com.bumptech.glide.d_2
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.note.NoteLayerGroup
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.draw.DrawContainer
import com.motorola.journal.note.ruler.RulerView
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * kind is fixed by which public constructor is called, since the two differ only in parameter
 * order. A kind 0 handler writes activeLayerRef and a kind 1 handler only reads it, so when both
 * share one reference, a captured layer shuts off zoom handling in kind 1.
 */
class TouchEventHandler private constructor(
    @JvmField val kind: Int,
    @JvmField val drawContainer: DrawContainer,
    @JvmField val activeLayerRef: Ref.ObjectRef<Any?>
) : Lambda<Any?>(2), Function2<MotionEvent, Function0<Any?>, Any?> {

    // kind=0: activeLayerRef=param1, drawContainer=param2
    constructor(activeLayerRef: Ref.ObjectRef<Any?>, drawContainer: DrawContainer) : this(
        kind = 0,
        drawContainer = drawContainer,
        activeLayerRef = activeLayerRef
    )

    // kind=1: drawContainer=param1, activeLayerRef=param2
    constructor(drawContainer: DrawContainer, activeLayerRef: Ref.ObjectRef<Any?>) : this(
        kind = 1,
        drawContainer = drawContainer,
        activeLayerRef = activeLayerRef
    )

    /**
     * Kind 0 never calls superAction and returns its own flag. Kind 1 always calls superAction
     * last and returns its result cast to Boolean, so a non-Boolean result throws.
     */
    fun handleTouch(event: MotionEvent, superAction: Function0<Any?>): Boolean {
        val layerRef = this.activeLayerRef
        val container = this.drawContainer
        when (this.kind) {
            0 -> {
                // Only the zoom check below sets this. It stays false when a layer is already
                // captured, when the ruler keeps the touch, or when a child layer claims the DOWN.
                var handled = false
                run check@{
                    // With a layer already captured, every check is skipped and the result stays
                    // false until UP or CANCEL clears the capture.
                    if (layerRef.element == null) {
                        val rulerView = (container.layer as DrawLayerParentImpl).layerContainer
                        // A visible ruler in one of these modes keeps the touch for itself
                        if (rulerView != null) {
                            val ruler = rulerView as RulerView
                            if (ruler.visibility == View.VISIBLE) {
                                val mode = ruler.mode
                                if (mode == 2 || mode == 3 || mode == 1) {
                                    return@check
                                }
                            }
                        }
                        // Only DOWN can start a capture. Children are asked in group order and the
                        // first to return true wins, so later children never see that DOWN.
                        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                            val group = container.layer as NoteLayerGroup
                            val children = group.layers
                            for (child in children) {
                                val childResult = child.layer.handleTouch(event)
                                if (childResult) {
                                    layerRef.element = child.layer
                                    return@check
                                }
                            }
                        }
                        // Reached when no child claimed the event. It reports true while the zoom
                        // controller is enabled and its gestureState is non-zero.
                        val zoomController = (container.layer as DrawLayerParentImpl).zoomController
                        if (zoomController.enabled && zoomController.gestureState != 0) {
                            handled = true
                        }
                    }
                }

                // Runs even after an early exit from the checks above, so a capture never outlives
                // its pointer stream.
                if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                    layerRef.element = null
                }
                return handled
            }
            else -> {
                // Same ruler test as kind 0, but here a busy ruler only skips the zoom logic;
                // mainFab and the default handling below still run.
                val lc = (container.layer as DrawLayerParentImpl).layerContainer
                run zoom@{
                    if (lc != null) {
                        val ruler = lc as RulerView
                        if (ruler.visibility == View.VISIBLE) {
                            val mode = ruler.mode
                            if (mode == 2 || mode == 3 || mode == 1) {
                                return@zoom
                            }
                        }
                        // A captured layer in the shared reference blocks zoom handling for the
                        // whole stream.
                        if (layerRef.element == null) {
                            val zc = (container.layer as DrawLayerParentImpl).zoomController
                            zc.updatePointers(event, false)
                            if (zc.enabled) {
                                val actionMasked = event.actionMasked
                                // A new stream clears dirty and gestureState and sets
                                // startDistance to -1, so nothing from the previous gesture
                                // carries over.
                                if (actionMasked == MotionEvent.ACTION_DOWN) {
                                    zc.dirty = false
                                    zc.gestureState = 0
                                    zc.startDistance = -1.0
                                }

                                // While pinned, stylus events only clear dirty and leave the
                                // gesture state untouched.
                                if (zc.pinned && UiUtils.isStylusEvent(event)) {
                                    zc.dirty = false
                                } else {
                                    val gestureActive = zc.gestureState != 0
                                    val m = zc.matrix
                                    // Ending an active gesture snaps the view inside its bounds
                                    // with the flag true, resets the state, and updates the bounds
                                    // at the current x scale with mode argument 2.
                                    if (gestureActive && (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL)) {
                                        zc.snapToBounds(true)
                                        zc.dirty = false
                                        zc.gestureState = 0
                                        zc.updateBounds(NoteUtils.getMatrixScaleX(m), 2, true)
                                    }

                                    // dirty marks a rejected stream (palm, invalid tool, late
                                    // second finger, or too many fingers while not pinned). It
                                    // blocks all gesture work until DOWN or one of the resets
                                    // above clears it.
                                    if (!zc.dirty) {
                                        val pivotEnd = zc.pivotEnd
                                        val pivotStart = zc.pivotStart
                                        val gesturePoints = zc.gesturePoints
                                        val host = zc.host
                                        run gesture@{
                                            // DOWN and POINTER_DOWN skip this block and fall
                                            // through to the pointer setup after it. MOVE,
                                            // POINTER_UP and every other action return from
                                            // inside.
                                            if (actionMasked != MotionEvent.ACTION_DOWN) {
                                                if (actionMasked == MotionEvent.ACTION_MOVE) {
                                                    // Second finger joined with a different tool: restart the gesture with two fingers only
                                                    if (event.pointerCount == 2 && zc.startScaleListener != zc.endScaleListener) {
                                                        val finger = ToolType.FINGER
                                                        // When the tracked tool types differ, the gesture
                                                        // restarts only if both of the first two pointers
                                                        // are fingers; otherwise zoom handling stops for
                                                        // this event.
                                                        if (UiUtils.getToolTypeAt(event, 0) != finger || UiUtils.getToolTypeAt(event, 1) != finger) {
                                                            return@zoom
                                                        }
                                                        zc.startScaleListener = UiUtils.getToolTypeAt(event, 0)
                                                        zc.endScaleListener = UiUtils.getToolTypeAt(event, 1)
                                                        zc.updatePointers(event, true)
                                                        zc.beginGesture(event, gesturePoints)
                                                        zc.updateBounds(NoteUtils.getMatrixScaleX(m), 1, true)
                                                    }
                                                    // Two stylus pointers never pan or zoom.
                                                    if (event.pointerCount == 2) {
                                                        val stylus = ToolType.STYLUS
                                                        if (zc.endScaleListener == stylus && zc.startScaleListener == stylus) {
                                                            return@zoom
                                                        }
                                                    }
                                                    // Classification runs only while gestureState is 0.
                                                    // A MOVE that stays within touchSlop leaves the
                                                    // state at 0, so the next MOVE tries again.
                                                    if (zc.gestureState == 0) {
                                                        val pointerCount = event.pointerCount
                                                        val touchSlop = zc.touchSlop
                                                        if (pointerCount == 1) {
                                                            val downPoint = zc.downPoint
                                                            // A single pointer becomes a pan (state 3) only
                                                            // while pinned, and only once c_2.i0 of the down
                                                            // point and the current point exceeds touchSlop.
                                                            if (com.bumptech.glide.c_2.i0(downPoint[0], downPoint[1],
                                                                    event.x, event.y) > touchSlop && zc.pinned) {
                                                                zc.gestureState = 3
                                                            }
                                                        } else if (event.pointerCount == 2) {
                                                            val startMoved = com.bumptech.glide.c_2.i0(pivotStart.x, pivotStart.y,
                                                                event.getX(0), event.getY(0))
                                                            val endMoved = com.bumptech.glide.c_2.i0(pivotEnd.x, pivotEnd.y,
                                                                event.getX(1), event.getY(1))
                                                            val slop = touchSlop.toDouble()
                                                            // Both pointers must pass the slop before the
                                                            // two-finger gesture is classified.
                                                            if (startMoved > slop && endMoved > slop) {
                                                                val dx0 = event.getX(0) - pivotStart.x
                                                                val dy0 = event.getY(0) - pivotStart.y
                                                                val dx1 = event.getX(1) - pivotEnd.x
                                                                val dy1 = event.getY(1) - pivotEnd.y
                                                                val length0 = Math.sqrt((dy0 * dy0 + dx0 * dx0).toDouble())
                                                                // Fingers moving the same way pan, otherwise they pinch
                                                                val angle = Math.toDegrees(Math.acos((dy0 * dy1 + dx0 * dx1)
                                                                        / (Math.sqrt((dy1 * dy1 + dx1 * dx1).toDouble()) * length0)))
                                                                // Example: both fingers move right by 10 px, so the
                                                                // cosine is 1, the angle is 0 and the state becomes
                                                                // 3 (pan). If one moves right and one left by 10 px,
                                                                // the cosine is -1, the angle is 180 and the state
                                                                // becomes 4 (pinch). The or with gestureState, which
                                                                // is 0 here, leaves 3 or 4 as is.
                                                                zc.gestureState = (if (angle < 100.0) 3 else 4) or zc.gestureState
                                                            }
                                                        }
                                                    } else if (zc.pinned) {
                                                        // Once classified and pinned, the state follows the
                                                        // pointer count: one pointer pans (3), and more pan
                                                        // and pinch together (5).
                                                        zc.gestureState = if (event.pointerCount == 1) 3 else 5
                                                    }

                                                    val tempMatrix = zc.tempMatrix
                                                    // Each MOVE rebuilds the transform from the start
                                                    // matrix, so changes are measured from the gesture
                                                    // start, not added up per event.
                                                    tempMatrix.set(zc.startMatrix)
                                                    val scaleState = zc.gestureState
                                                    val mappedPoints = zc.mappedPoints
                                                    // States 4 and 5 scale about mappedPoints; state 3
                                                    // skips scaling.
                                                    if (scaleState == 4 || scaleState == 5) {
                                                        val scaleFactor = (ZoomGestureHandler.spacing(event) / zc.startDistance).toFloat()
                                                        // A zero factor leaves the start matrix's scale
                                                        // unchanged.
                                                        if (scaleFactor != 0.0f) {
                                                            val currentScale = NoteUtils.getMatrixScaleX(tempMatrix)
                                                            val activity = d_2.F((host as DrawLayerParentImpl).context) as DrawNoteActivity
                                                            // Unlimited-canvas notes may zoom out to 0.4; every
                                                            // other note type stops at 1.0.
                                                            val minScale = if ((activity.viewModel as DrawNoteViewModel).noteType == NoteType.UNLIMITEDCANVAS) 0.4f
                                                                else 1.0f
                                                            // Clamps the resulting total scale to the range
                                                            // minScale to 4 and turns it back into a relative
                                                            // factor. Example: a current scale of 1.0 and a
                                                            // factor of 5 give min(5, 4) = 4, so adjust is 4. A
                                                            // current scale of 2.0 and a factor of 0.1 give 0.2,
                                                            // which is raised to 1.0 on a fixed-size note, so
                                                            // adjust is 0.5.
                                                            val adjust = Math.max(Math.min(scaleFactor * currentScale, 4.0f), minScale) / currentScale
                                                            tempMatrix.preScale(adjust, adjust, mappedPoints[0], mappedPoints[1])
                                                        }
                                                    }
                                                    val translateState = zc.gestureState
                                                    if (translateState == 3 || translateState == 5) {
                                                        val inverseMatrix = zc.startInverseMatrix
                                                        val scratchPoints = zc.scratchPoints
                                                        // The gesture points are mapped back through the
                                                        // start inverse matrix. Their offset from
                                                        // mappedPoints is applied with preTranslate, so the
                                                        // shift happens before the existing transform, in
                                                        // content coordinates.
                                                        inverseMatrix.mapPoints(scratchPoints, gesturePoints)
                                                        tempMatrix.preTranslate(scratchPoints[0] - mappedPoints[0], scratchPoints[1] - mappedPoints[1])
                                                        val contentSize = zc.contentSize
                                                        val contentRect = RectF(0.0f, 0.0f, contentSize.x, contentSize.y)
                                                        tempMatrix.mapRect(contentRect)
                                                        val scale = NoteUtils.getMatrixScaleX(tempMatrix)
                                                        val viewSize = zc.viewSize
                                                        // Content no longer reaches the bottom of the view: grow the canvas
                                                        if (contentRect.bottom < viewSize.y) {
                                                            val viewBottom = zc.viewRect.bottom
                                                            val layerParent = host as DrawLayerParentImpl
                                                            // The canvas grows only at a scale of exactly 1.0,
                                                            // with more than one pointer down, and once
                                                            // viewRect.bottom reaches the layer's
                                                            // expandThreshold. Example: contentSize.y 2000,
                                                            // viewSize.y 1200 and a mapped bottom of 1100 give
                                                            // extra 100 and a new height of ceil(2100) = 2100,
                                                            // with the width unchanged.
                                                            if (viewBottom >= layerParent.expandThreshold && scale == 1.0f
                                                                    && event.pointerCount > 1) {
                                                                val extra = (viewSize.y - contentRect.bottom) / scale
                                                                val newHeight = Math.ceil((contentSize.y + extra).toDouble()).toInt()
                                                                layerParent.setCanvasSize(contentSize.x.toInt(), false, newHeight)
                                                            }
                                                        }
                                                    }
                                                    // The adjusted matrix is applied and then snapped
                                                    // with the flag false on every MOVE that gets this
                                                    // far.
                                                    zc.applyMatrix(tempMatrix)
                                                    zc.snapToBounds(false)
                                                    return@gesture
                                                }
                                                // POINTER_UP calls beginGesture again for the
                                                // changed pointer set; UP, CANCEL and other actions
                                                // do nothing here.
                                                if (actionMasked != MotionEvent.ACTION_POINTER_DOWN) {
                                                    if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                                                        zc.beginGesture(event, gesturePoints)
                                                    }
                                                    return@gesture
                                                }
                                            }

                                            // Only DOWN and POINTER_DOWN reach this point; the
                                            // pointer at actionIndex is sampled into a pooled
                                            // TouchPoint.
                                            val idx = event.actionIndex
                                            val x0 = event.getX(idx)
                                            val y0 = event.getY(idx)
                                            val size = event.getSize(idx)
                                            val pressure = event.getPressure(idx)
                                            // MotionEvent times use the uptime clock. Adding the
                                            // offset between wall-clock time and uptime gives the
                                            // point an epoch-based timestamp.
                                            val clockOffset = System.currentTimeMillis() - SystemClock.uptimeMillis()
                                            val pointTime = event.eventTime + clockOffset
                                            val tool = event.getToolType(idx)
                                            val major = event.getTouchMajor(idx)
                                            val minor = event.getTouchMinor(idx)
                                            val orient = event.getOrientation(idx)
                                            val tilt = event.getAxisValue(MotionEvent.AXIS_TILT, idx)

                                            val pointObj = TouchPoint.obtain()
                                            pointObj.setAll(x0, y0, size, pressure, pointTime, tool, major, minor, orient, tilt)

                                            val pointTool = AccountUtils.resolveToolType(pointObj.type, pointObj.tiltY)
                                            val palm = ToolType.PALM
                                            // A palm or invalid tool skips setup and falls through
                                            // to the dirty flag below, which rejects the rest of
                                            // the stream.
                                            if (pointTool != palm && pointTool != ToolType.INVALID) {
                                                if (host != null) {
                                                    // A valid touch cancels any stroke in progress on
                                                    // the controller found for host.
                                                    val callback = CoroutineUtils.findLayer(host, 2) as RenderCallback?
                                                    if (callback != null) {
                                                        (callback as DoodleEditorController).cancelStroke()
                                                    }
                                                }
                                                // When not pinned, a third or later pointer marks
                                                // the stream dirty instead of starting a gesture.
                                                if (zc.pinned || event.pointerCount <= 2) {
                                                    zc.beginGesture(event, gesturePoints)
                                                    if (actionMasked == MotionEvent.ACTION_POINTER_DOWN && event.pointerCount == 2) {
                                                        zc.endScaleListener = UiUtils.getToolTypeAt(event, 1)
                                                    }
                                                    if (actionMasked == MotionEvent.ACTION_DOWN) {
                                                        zc.startScaleListener = UiUtils.getToolTypeAt(event, event.actionIndex)
                                                        pivotStart.set(event.x, event.y)
                                                    } else {
                                                        // The second pointer is rejected when either of the
                                                        // first two pointers is a palm, or when it lands
                                                        // more than 300 ms after the first DOWN. Example:
                                                        // downTime 1000 and eventTime 1350 differ by 350,
                                                        // which is over 300, so the pointer is rejected.
                                                        if (UiUtils.getToolTypeAt(event, 1) == palm) {
                                                            zc.dirty = true
                                                            return@zoom
                                                        }
                                                        if (UiUtils.getToolTypeAt(event, 0) == palm) {
                                                            zc.dirty = true
                                                            return@zoom
                                                        }
                                                        if (event.eventTime - event.downTime > 300L) {
                                                            zc.dirty = true
                                                            return@zoom
                                                        }
                                                        // pivotEnd holds the second pointer's starting
                                                        // position, which MOVE compares against when
                                                        // classifying.
                                                        pivotEnd.set(event.getX(1), event.getY(1))
                                                    }
                                                    if (event.pointerCount == 2) {
                                                        zc.updateBounds(NoteUtils.getMatrixScaleX(m), 1, true)
                                                    }
                                                    return@gesture
                                                }
                                            }
                                            zc.dirty = true
                                            return@zoom
                                        }

                                        // Reached after every gesture path that returns to this
                                        // label; lastPoints keeps a copy of the first two
                                        // gesturePoints values.
                                        val lastPoints = zc.lastPoints
                                        lastPoints[0] = gesturePoints[0]
                                        lastPoints[1] = gesturePoints[1]
                                        if (!zc.dirty) {
                                            val state = zc.gestureState
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // In kind 1, mainFab receives every event, including events the zoom logic
                // consumed or rejected.
                container.mainFab.onTouchEvent(event)
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    // A lifted pointer is hit-tested only in edit mode, against the group's layers
                    // in order; the first DrawLayer that reports a hit decides.
                    val layerHit: DrawLayer?
                    if (container.editMode.enabled) {
                        val grpLayer = container.layer as NoteLayerGroup
                        val allLayers = grpLayer.layers.map { it.layer }
                        layerHit = allLayers.firstOrNull { it is DrawLayer && it.hitTest(event) } as DrawLayer?
                    } else {
                        layerHit = null
                    }

                    // A layer under the finger takes the tap, so the default handling is cancelled
                    if (layerHit != null) {
                        // The same event object is rewritten, so the caller's event also reads as
                        // CANCEL afterwards.
                        event.action = MotionEvent.ACTION_CANCEL
                    }
                }

                return superAction.invoke() as Boolean
            }
        }
    }

    /**
     * Bridges the Function2 interface to handleTouch and returns its Boolean boxed.
     */
    override fun invoke(p1: MotionEvent, p2: Function0<Any?>): Any? {
        return handleTouch(p1, p2)
    }
}
