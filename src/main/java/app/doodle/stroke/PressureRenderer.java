/*
 * Renders a stroke of varying width from a stream of touch points. addPoint smooths each raw point
 * with decaying weighted averages over recent history and turns the smoothed tiltY into a width
 * through computeWidth. Once four smoothed spots are queued, it draws a cubic curve between the
 * middle two as evenly spaced dabs via TileGrid.drawRestricted. finish draws any remaining tail
 * and resets all state. lastWidth, lastAngle, lastX and lastY hand the end of one drawn piece to
 * the next, and a negative lastWidth marks that the stroke has no point yet. The returned
 * dirtyRect and controlPair are shared and overwritten on every call.
 */
package app.doodle.stroke;

import android.graphics.RectF;

import app.actions.AppScope;
import app.doodle.BaseRenderer;
import app.doodle.TileGrid;
import app.geometry.CubicCurve;
import app.geometry.TouchPair;

import com.bumptech.glide.c_2;
import com.motorola.journal.note.RestrictZone;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public final class PressureRenderer extends AppScope {
    public float lastX;
    public float lastY;
    public boolean hasSegment;
    /**
     * Smoothed points waiting to be drawn; between calls this holds 0, 2 or 3 entries, because a
     * fourth triggers a curve and the oldest is then dropped.
     */
    public final ArrayList spots;
    public final TouchPair controlPair = new TouchPair(14, 0);
    public final CubicCurve bezierPoints = new CubicCurve();
    /**
     * The StrokeSample fields are reused as width-range state: x and y are the low and high tiltY
     * estimates, pressure and size the lowest and highest values seen in the current window,
     * buttons the samples left in that window, and toolType its length.
     */
    public final StrokeSample smoothing;
    public float lastWidth;
    public float lastAngle;
    public final StrokeSmoother history;
    public final RectF dirtyRect;
    /**
     * A copy of the latest raw input point, which finish uses as the end of the closing run.
     */
    public final TouchPoint tmpSpot;

    public PressureRenderer(long id) {
        this.spots = new ArrayList();
        StrokeSample sample = new StrokeSample();
        sample.x = 0.06f;
        sample.y = 0.2f;
        sample.toolType = 1000;
        sample.buttons = 1000;
        sample.pressure = 1.0f;
        sample.size = 0.0f;
        this.smoothing = sample;
        this.lastWidth = -1.0f;
        this.lastAngle = 90.0f;
        this.history = new StrokeSmoother();
        this.dirtyRect = new RectF();
        this.tmpSpot = TouchPoint.obtain();
    }

    /**
     * Maps a tiltY value into the pen's width range using the adaptive low and high estimates, and
     * updates those estimates as it goes, so each call counts as one sample.
     */
    public final float computeWidth(BaseRenderer penStyle, float f) {
        float minWidth;
        StrokeSample strokeSample = this.smoothing;
        if (f < strokeSample.pressure) {
            strokeSample.pressure = f;
        }
        if (f > strokeSample.size) {
            strokeSample.size = f;
        }
        strokeSample.buttons--;
        // every few samples the pressure range drifts towards the extremes seen since the last update
        if (strokeSample.buttons == 0) {
            // Example: a low estimate of 0.06 with a window minimum of 0.3 becomes 0.9·0.06 +
            // 0.1·0.3 = 0.084; the high estimate moves the same way towards the window maximum.
            strokeSample.x = ((1.0f - 0.1f) * strokeSample.x) + (0.1f * strokeSample.pressure);
            strokeSample.y = ((1.0f - 0.1f) * strokeSample.y) + (0.1f * strokeSample.size);
            strokeSample.pressure = 1.0f;
            strokeSample.size = 0.0f;
            if (strokeSample.toolType < 1000) {
                strokeSample.toolType = (int) (strokeSample.toolType * 1.5f);
                if (strokeSample.toolType > 1000) {
                    strokeSample.toolType = 1000;
                }
            }
            strokeSample.buttons = strokeSample.toolType;
        }
        // ratio places f between the estimates, e.g. f = 0.13 with 0.06 and 0.2 gives 0.5; the
        // final width is clamped below in any case.
        float ratio = (f - strokeSample.x) / (strokeSample.y - strokeSample.x);
        minWidth = penStyle.widths[0];
        float maxWidth = penStyle.widths[1];
        // Equal pen widths skip the mapping and return that width unchanged.
        if (minWidth != maxWidth) {
            minWidth = c_2.F0(minWidth, maxWidth, (float) Math.pow(ratio, 1.0d));
            // Clamps the result to the range from widths[0] to widths[1].
            minWidth = minWidth > maxWidth ? maxWidth : Math.max(minWidth, penStyle.widths[0]);
        }
        return minWidth;
    }

    /**
     * Derives two control points around touchPoint2 from its neighbours. The midpoints of both
     * adjoining chords are shifted together so that the point dividing them in the ratio of the
     * chord lengths lands on touchPoint2. Both points come from the TouchPoint pool and must be
     * recycled by the caller, and the returned pair object is reused by the next call.
     */
    public final TouchPair computeControlPoints(TouchPoint touchPoint, TouchPoint touchPoint2, TouchPoint touchPoint3) {
        float x1 = touchPoint.x;
        float y1 = touchPoint.y;
        float x2 = touchPoint2.x;
        float y2 = touchPoint2.y;
        float dx1 = x1 - x2;
        float dy1 = y1 - y2;
        float dx2 = x2 - touchPoint3.x;
        float dy2 = y2 - touchPoint3.y;
        float midX1 = (x1 + x2) / 2.0f;
        float midY1 = (y1 + y2) / 2.0f;
        float midX2 = (x2 + touchPoint3.x) / 2.0f;
        float midY2 = (y2 + touchPoint3.y) / 2.0f;
        float length1 = (float) Math.sqrt((dy1 * dy1) + (dx1 * dx1));
        float length2 = (float) Math.sqrt((dy2 * dy2) + (dx2 * dx2));
        float midDx = midX1 - midX2;
        float midDy = midY1 - midY2;
        // Two zero-length chords give 0/0 = NaN, which is replaced by 0. Example: (0,0), (10,0),
        // (10,10) give midpoints (5,0) and (10,5), ratio 0.5, split point (7.5,2.5) and shift
        // (2.5,−2.5), so the pair is (7.5,−2.5) and (12.5,2.5).
        float ratio = length2 / (length1 + length2);
        if (Float.isNaN(ratio)) {
            ratio = 0.0f;
        }
        float splitX = (midDx * ratio) + midX2;
        float splitY = (midDy * ratio) + midY2;
        float shiftX = touchPoint2.x - splitX;
        float shiftY = touchPoint2.y - splitY;
        TouchPoint first = TouchPoint.obtainAt(midX1 + shiftX, midY1 + shiftY);
        TouchPoint second = TouchPoint.obtainAt(midX2 + shiftX, midY2 + shiftY);
        TouchPair pair = this.controlPair;
        pair.first = first;
        pair.second = second;
        return pair;
    }

    /**
     * Draws a straight run of dabs from touchPoint to touchPoint2, taking width and angle from
     * lastWidth and lastAngle towards the values computed for the end point, and leaves the last*
     * fields unchanged.
     */
    public final void drawSegment(TouchPoint touchPoint, TouchPoint touchPoint2, BaseRenderer penStyle, TileGrid tileGrid, RestrictZone restrictZone, RectF rectF) {
        float startX = touchPoint.x;
        float startY = touchPoint.y;
        float endX = touchPoint2.x;
        float endY = touchPoint2.y;
        // computeWidth also advances the width-range window, so this call counts as a sample.
        float endWidth = computeWidth(penStyle, touchPoint2.tiltY);
        float endAngle = computeAngle(penStyle, touchPoint, touchPoint2);
        float distance = (float) c_2.i0(startX, startY, endX, endY);
        float travelled = 0.0f;
        while (travelled <= distance) {
            float t;
            float width;
            // Treating 0 apart avoids 0/0 when both ends coincide; the loop then draws a single
            // dab.
            if (travelled == 0.0f) {
                t = 0.0f;
            } else {
                t = travelled / distance;
            }
            width = c_2.F0(this.lastWidth, endWidth, t);
            tileGrid.drawRestricted(c_2.F0(startX, endX, t), c_2.F0(startY, endY, t), width, c_2.F0(this.lastAngle, endAngle, t), rectF, restrictZone, penStyle);
            // Uses the same spacing rule as the curve in addPoint: 1 unit up to width 10, and
            // sqrt(1 + spacing·(width−10)²) for wider dabs.
            if (width <= 10.0f) {
                travelled += 1.0f;
            } else {
                double spacing = penStyle.getSpacing();
                travelled = (float) (Math.sqrt(Math.pow(width - 10.0f, 2.0d) * spacing + 1.0d) + travelled);
            }
        }
    }

    /**
     * Pens that are not outlined always get angle 0; outlined pens get v of the two points plus
     * 90.
     */
    public static float computeAngle(BaseRenderer penStyle, TouchPoint touchPoint, TouchPoint touchPoint2) {
        float fallback = penStyle.isOutlined() ? 90.0f : 0.0f;
        return penStyle.isOutlined() ? c_2.v(touchPoint2.x, touchPoint2.y, touchPoint.x, touchPoint.y) + 90.0f : fallback;
    }

    @Override
    public final RectF finish(BaseRenderer penStyle, TileGrid tileGrid, RestrictZone restrictZone) {
        this.dirtyRect.setEmpty();
        int size = this.spots.size();
        // Index size−2 is where the last drawn piece ended, or the first point's copy if no curve
        // has been drawn yet. The tail runs from there to the latest raw point, and with two spots
        // it starts at the first smoothed point.
        if (size >= 3) {
            drawSegment((TouchPoint) this.spots.get(size - 2), this.tmpSpot, penStyle, tileGrid, restrictZone, this.dirtyRect);
        } else if (size == 2) {
            drawSegment((TouchPoint) this.spots.get(0), this.tmpSpot, penStyle, tileGrid, restrictZone, this.dirtyRect);
        } else if (size > 0 && !this.hasSegment) {
            tileGrid.drawRestricted(this.tmpSpot.x, this.tmpSpot.y, computeWidth(penStyle, this.tmpSpot.tiltY), 90.0f, this.dirtyRect, restrictZone, penStyle);
        }
        // Resetting lastWidth to −1 makes the next addPoint treat its point as the start of a new
        // stroke.
        this.lastWidth = -1.0f;
        this.lastAngle = 90.0f;
        this.lastX = 0.0f;
        this.lastY = 0.0f;
        // Spots and history points go back to the TouchPoint pool, including the raw points that
        // addPoint stored in the history.
        Iterator it = this.spots.iterator();
        while (it.hasNext()) {
            ((TouchPoint) it.next()).recycle();
        }
        this.spots.clear();
        LinkedList recent = this.history.points;
        Iterator historyIt = recent.iterator();
        while (historyIt.hasNext()) {
            ((TouchPoint) historyIt.next()).recycle();
        }
        recent.clear();
        // Restores the constructor's width-range state so each stroke adapts from the same
        // starting estimates.
        this.smoothing.x = 0.06f;
        this.smoothing.y = 0.2f;
        this.smoothing.toolType = 1000;
        this.smoothing.buttons = 1000;
        this.smoothing.pressure = 1.0f;
        this.smoothing.size = 0.0f;
        return this.dirtyRect;
    }

    @Override
    public final RectF addPoint(TouchPoint touchPoint, BaseRenderer penStyle, TileGrid tileGrid, RestrictZone restrictZone) {
        float width;
        this.dirtyRect.setEmpty();
        // tmpSpot is a copy, so finish still has the latest raw position after the history has
        // recycled the original.
        this.tmpSpot.copyFrom(touchPoint);
        StrokeSmoother history = this.history;
        LinkedList recent = history.points;
        // The history holds the newest point at index 0; when it is full, the oldest is removed
        // from the end and recycled. The passed-in point itself is stored, so it now belongs to
        // the history and the caller must not recycle or reuse it.
        if (recent.size() == history.capacity) {
            ((TouchPoint) recent.removeLast()).recycle();
        }
        recent.add(0, touchPoint);
        TouchPoint average = history.average;
        if (average == null) {
            average = TouchPoint.obtain();
        }
        // weighted average over the recent points, newest first; a point of type 2 ends the window
        Iterator iterator = recent.iterator();
        long timeMillis = 0L;
        float sumX = 0.0f;
        float positionWeight = 1.0f;
        float sumY = 0.0f;
        float sumTiltY = 0.0f;
        float pressureWeight = 1.0f;
        float sumDistance = 0.0f;
        float sumTiltX = 0.0f;
        float positionTotal = 0.0f;
        float pressureTotal = 0.0f;
        while (iterator.hasNext()) {
            TouchPoint point = (TouchPoint) iterator.next();
            sumX += point.x * positionWeight;
            sumY += point.y * positionWeight;
            timeMillis = (long) (point.timeMillis * positionWeight + timeMillis);
            sumTiltY += point.tiltY * pressureWeight;
            sumDistance = point.distance * pressureWeight + sumDistance;
            sumTiltX = point.tiltX * pressureWeight + sumTiltX;
            positionTotal += positionWeight;
            // Each older point's position weight shrinks by positionDecay, while tiltY, tiltX and
            // distance shrink by pressureDecay; e.g. decay 0.5 with x values 10, 20, 30, newest
            // first, gives (10 + 10 + 7.5) / 1.75 ≈ 15.7.
            positionWeight *= history.positionDecay;
            pressureTotal += pressureWeight;
            pressureWeight *= history.pressureDecay;
            // A type-2 point is still included before the loop stops, so only that point and newer
            // ones count.
            if (point.type == 2) {
                break;
            }
        }
        average.x = sumX / positionTotal;
        average.y = sumY / positionTotal;
        average.tiltY = sumTiltY / pressureTotal;
        average.tiltX = sumTiltX / pressureTotal;
        average.timeMillis = (long) (timeMillis / positionTotal);
        // The type is not averaged; it is taken from the newest point.
        average.type = ((TouchPoint) recent.get(0)).type;
        average.distance = sumDistance / pressureTotal;
        TouchPoint smoothed = TouchPoint.obtainCopy(average);
        width = computeWidth(penStyle, smoothed.tiltY);
        // First point of a stroke: it is queued twice, so the first curve has both a start point
        // and a preceding neighbour for its control points.
        if (this.lastWidth < 0.0f) {
            this.spots.add(smoothed);
            this.spots.add(TouchPoint.obtainCopy(smoothed));
            // Outlined pens reset the tile grid and draw nothing yet, leaving hasSegment false so
            // the next point is not dropped as too close; other pens draw a start dab at angle 90.
            if (penStyle.isOutlined()) {
                this.hasSegment = false;
                tileGrid.reset();
            } else {
                this.hasSegment = true;
                tileGrid.drawRestricted(smoothed.x, smoothed.y, width, 90.0f, this.dirtyRect, restrictZone, penStyle);
            }
            this.lastWidth = width;
            this.lastAngle = 90.0f;
            this.lastX = smoothed.x;
            this.lastY = smoothed.y;
        } else if (!penStyle.isEraserOnly() && ((float) c_2.i0(this.lastX, this.lastY, smoothed.x, smoothed.y)) < width / 5.0f && this.hasSegment) {
            smoothed.recycle();
        } else {
            this.hasSegment = true;
            this.spots.add(smoothed);
            // Four spots define one cubic from spots[1] to spots[2]. Its first control point comes
            // from the triple ending at spots[2] and its second from the triple starting at
            // spots[1], and the unused control of each triple is recycled.
            if (this.spots.size() > 3) {
                TouchPair computeControlPoints = computeControlPoints((TouchPoint) this.spots.get(0), (TouchPoint) this.spots.get(1), (TouchPoint) this.spots.get(2));
                TouchPoint second = (TouchPoint) computeControlPoints.second;
                ((TouchPoint) computeControlPoints.first).recycle();
                TouchPair computeControlPoints2 = computeControlPoints((TouchPoint) this.spots.get(1), (TouchPoint) this.spots.get(2), (TouchPoint) this.spots.get(3));
                TouchPoint first = (TouchPoint) computeControlPoints2.first;
                ((TouchPoint) computeControlPoints2.second).recycle();
                TouchPoint startPoint = (TouchPoint) this.spots.get(1);
                TouchPoint endPoint = (TouchPoint) this.spots.get(2);
                CubicCurve curve = this.bezierPoints;
                curve.startPoint = startPoint;
                curve.controlPoint1 = second;
                curve.controlPoint2 = first;
                curve.endPoint = endPoint;
                float endWidth = computeWidth(penStyle, endPoint.tiltY);
                float endAngle = computeAngle(penStyle, (TouchPoint) curve.startPoint, (TouchPoint) curve.endPoint);
                // approximate the curve length from 10 chords
                double previousX = 0.0d;
                double previousY = 0.0d;
                int i = 0;
                float length = 0.0f;
                while (i <= 10) {
                    float t = ((float) i) / 10;
                    double curveX = CubicCurve.evaluate(t, ((TouchPoint) curve.startPoint).x, ((TouchPoint) curve.controlPoint1).x, ((TouchPoint) curve.controlPoint2).x, ((TouchPoint) curve.endPoint).x);
                    double curveY = CubicCurve.evaluate(t, ((TouchPoint) curve.startPoint).y, ((TouchPoint) curve.controlPoint1).y, ((TouchPoint) curve.controlPoint2).y, ((TouchPoint) curve.endPoint).y);
                    // The first sample only seeds previousX and previousY.
                    if (i > 0) {
                        double dx = curveX - previousX;
                        double dy = curveY - previousY;
                        length = (float) (Math.sqrt(dy * dy + dx * dx) + length);
                    }
                    i++;
                    previousY = curveY;
                    previousX = curveX;
                }
                // Rounding the length up gives about one dab per unit along the curve, and a zero
                // length still draws one dab at t = 0.
                float ceil = (float) Math.ceil(length);
                float step = 0.0f;
                while (step <= ceil) {
                    float t = ceil == 0.0f ? 0.0f : step / ceil;
                    // These are the cubic Bernstein weights u³, 3u²t, 3ut² and t³ for the start
                    // point, the two control points and the end point.
                    float t2 = t * t;
                    float t3 = t2 * t;
                    float u = 1.0f - t;
                    float u2 = u * u;
                    float u3 = u2 * u;
                    TouchPoint p0 = (TouchPoint) curve.startPoint;
                    float pointX = p0.x * u3;
                    float weight1 = u2 * 3.0f * t;
                    TouchPoint p1 = (TouchPoint) curve.controlPoint1;
                    pointX = p1.x * weight1 + pointX;
                    float weight2 = u * 3.0f * t2;
                    TouchPoint p2 = (TouchPoint) curve.controlPoint2;
                    pointX = p2.x * weight2 + pointX;
                    TouchPoint p3 = (TouchPoint) curve.endPoint;
                    pointX = p3.x * t3 + pointX;
                    float pointY = u3 * p0.y;
                    pointY = weight1 * p1.y + pointY;
                    pointY = weight2 * p2.y + pointY;
                    pointY = p3.y * t3 + pointY;
                    // Width and angle follow t³ rather than t, so most of their change falls near
                    // the end of the curve; halfway along, t³ is only 0.125.
                    float stepWidth = c_2.F0(this.lastWidth, endWidth, t3);
                    tileGrid.drawRestricted(pointX, pointY, stepWidth, c_2.F0(this.lastAngle, endAngle, t3), this.dirtyRect, restrictZone, penStyle);
                    if (stepWidth <= 10.0f) {
                        step += 1.0f;
                    } else {
                        double spacing = penStyle.getSpacing();
                        step = (float) (Math.sqrt(Math.pow(stepWidth - 10.0f, 2.0d) * spacing + 1.0d) + step);
                    }
                }
                // The curve's end values become the start values for the next curve, or for the
                // closing run in finish.
                this.lastWidth = endWidth;
                this.lastAngle = endAngle;
                TouchPoint end = (TouchPoint) curve.endPoint;
                this.lastX = end.x;
                this.lastY = end.y;
                ((TouchPoint) this.spots.remove(0)).recycle();
                second.recycle();
                first.recycle();
            }
        }
        return this.dirtyRect;
    }
}
