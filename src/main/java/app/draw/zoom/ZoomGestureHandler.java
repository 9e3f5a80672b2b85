/*
 * Keeps the transform between a drawing layer group's screen and its note content, and applies
 * touch gestures to it. matrix maps content to screen and inverseMatrix maps touches back.
 * applyMatrix installs each new transform, after which updateBounds recomputes the visible content
 * rect and scaleListener hears of any scale change. translateBy moves the content at once or over
 * a 150 ms animation, and runAfterAnimation holds work back while that animation runs.
 * gestureState separates idle (0), dragging (3) and scaling (bit 4).
 */
package app.draw.zoom;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.actions.AppScope;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.motorola.journal.DrawNoteActivity;
import com.motorola.journal.note.CentroidTracker;
import com.motorola.journal.note.NoteType;

import app.journal.util.ToolType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.di.sync.DrawLayerParent;
import app.di.sync.DrawLayerParentImpl;
import app.di.sync.DrawNoteViewModel;

import app.notes.util.NoteUtils;

import app.ui3.LambdaDispatcher;
import kotlin.jvm.internal.Intrinsics;

public final class ZoomGestureHandler extends CentroidTracker implements ZoomTarget {
    public static final float[] TEMP_VALUES = new float[9];
    /**
     * The most recent translateBy animation; AnimatorEndAction checks it to decide whether to
     * queue work.
     */
    public ValueAnimator animator;
    public final Matrix animStartMatrix;
    public final DrawLayerParent host;
    /**
     * Starts at -1 so the first applyMatrix reports its scale to scaleListener.
     */
    public float lastScale;
    /**
     * lastRect and lastMode hold what updateBounds last accepted, so it can skip a repeat of the
     * same bounds and mode.
     */
    public int lastMode;
    public final RectF lastRect;
    /**
     * Visible part of the content in content coordinates, clamped to the content on bounded notes.
     */
    public final RectF viewRect;
    public final RectF contentRect;
    public final RectF mappedRect;
    public final PointF viewSize;
    public final PointF contentSize;
    public final Matrix matrix;
    public final Matrix inverseMatrix;
    public final Matrix startMatrix;
    public final Matrix startInverseMatrix;
    public final float[] mappedPoints;
    /**
     * Finger span when the gesture began, -1 until beginGesture runs.
     */
    public double startDistance;
    public Function1 scaleListener;
    public int gestureState;
    /**
     * Shift of the visible rect's center between the last two accepted updates, in content units.
     */
    public float offsetX;
    public float offsetY;
    public boolean dirty;
    public final Matrix tempMatrix;
    public final float[] tempPoints;
    public final boolean enabled;
    public boolean pinned;
    public ToolType startSnapshot;
    public ToolType endSnapshot;
    /**
     * Work queued by AnimatorEndAction while an animation runs; the list is synchronized.
     */
    public final List<kotlin.jvm.functions.Function0<kotlin.Unit>> pendingActions;
    public final float touchSlop;
    public final PointF pivotStart;
    public final PointF pivotEnd;

    public ZoomGestureHandler(DrawLayerParent drawLayerParent) {
        Intrinsics.checkNotNullParameter(drawLayerParent, "parent");
        this.host = drawLayerParent;
        this.viewRect = new RectF();
        this.lastRect = new RectF();
        this.contentRect = new RectF();
        this.mappedRect = new RectF();
        this.viewSize = new PointF();
        this.contentSize = new PointF();
        this.matrix = new Matrix();
        this.inverseMatrix = new Matrix();
        this.startMatrix = new Matrix();
        this.startInverseMatrix = new Matrix();
        this.mappedPoints = new float[2];
        this.startDistance = -1.0d;
        this.tempMatrix = new Matrix();
        this.tempPoints = new float[2];
        this.animStartMatrix = new Matrix();
        this.enabled = true;
        this.lastScale = -1.0f;
        List synchronizedList = Collections.synchronizedList(new ArrayList());
        Intrinsics.checkNotNullExpressionValue(synchronizedList, "synchronizedList(...)");
        this.pendingActions = synchronizedList;
        this.pivotStart = new PointF();
        this.pivotEnd = new PointF();
        // The parent must be a DrawLayerParentImpl; its owner's context supplies the scaled touch
        // slop.
        this.touchSlop = ViewConfiguration.get(((DrawLayerParentImpl) drawLayerParent).owner.getRequireContext()).getScaledTouchSlop();
    }

    /**
     * Stylus-only mode (ViewVisibilityHandler kind 0): a pinned page lets one finger pan while
     * the stylus draws.
     */
    public final boolean getZoomEnabled() {
        return this.pinned;
    }

    public final void setZoomEnabled(boolean z) {
        this.pinned = z;
    }

    /**
     * Distance between the first two pointers, or 0 with fewer than two: pointer 0 at (0,0) and
     * pointer 1 at (3,4) give 5.0.
     */
    public static double spanBetween(MotionEvent motionEvent) {
        if (motionEvent.getPointerCount() < 2) {
            return 0.0d;
        }
        return Math.hypot((double) motionEvent.getX(1) - motionEvent.getX(0), (double) motionEvent.getY(1) - motionEvent.getY(0));
    }

    // Resets a too small zoom, otherwise moves the content back inside the view on bounded notes
    public final void snapToBounds(boolean z) {
        // An identity inverse means scale 1 with no offset, so there is nothing to snap.
        if (this.inverseMatrix.isIdentity()) {
            return;
        }
        float matrixScaleX = NoteUtils.getMatrixScaleX(this.matrix);
        NoteType noteType = ((DrawNoteViewModel) ((DrawNoteActivity) com.bumptech.glide.d_2.F(((DrawLayerParentImpl) this.host).owner.getRequireContext())).getViewModel()).getNoteType();
        // Bounded notes reset below scale 1 and every note below 0.4: a regular note at 0.9
        // resets, while an unlimited canvas at 0.5 keeps its zoom. The reset is applied at once,
        // whatever z says.
        if ((noteType != NoteType.UNLIMITEDCANVAS && matrixScaleX < 1.0f) || matrixScaleX < 0.4f) {
            Matrix matrix = this.tempMatrix;
            matrix.reset();
            applyMatrix(matrix);
            return;
        }
        // Content bounds in screen pixels, to compare with the view edges.
        RectF rectF = new RectF(0.0f, 0.0f, this.contentSize.x, this.contentSize.y);
        this.matrix.mapRect(rectF);
        float f = 0.0f;
        float f2 = 0.0f;
        if (noteType != NoteType.UNLIMITEDCANVAS) {
            float f3 = rectF.left;
            if (f3 > 0.0f) {
                f = -f3;
            }
            float f4 = rectF.right;
            PointF pointF = this.viewSize;
            float f5 = pointF.x;
            // When both edges are off, the right (or bottom) check runs last and wins, so content
            // narrower than the view ends flush with that edge.
            if (f4 < f5) {
                f = f5 - f4;
            }
            float f6 = rectF.top;
            if (f6 > 0.0f) {
                f2 = -f6;
            }
            float f7 = rectF.bottom;
            float f8 = pointF.y;
            if (f7 < f8) {
                f2 = f8 - f7;
            }
        }
        // Offsets are in screen pixels while translateBy pre-translates in content units, hence
        // the division: a 60 px gap at scale 2 moves 30 units. Nothing moves when both offsets are
        // 0, as on an unlimited canvas.
        if (f == 0.0f) {
            if (!(f2 == 0.0f)) {
                translateBy(f / matrixScaleX, f2 / matrixScaleX, z);
                return;
            }
            return;
        }
        translateBy(f / matrixScaleX, f2 / matrixScaleX, z);
    }

    public final void runAfterAnimation(Function0 action) {
        // AnimatorEndAction runs the action at once when no animation is live, otherwise queues it
        // in pendingActions.
        AppScope.launch(new AnimatorEndAction(this, action, null));
    }

    public final void transformEvent(MotionEvent motionEvent) {
        if (!this.inverseMatrix.isIdentity()) {
            // Rewrites the caller's event in place into content coordinates; copy it first if
            // screen positions are still needed.
            motionEvent.transform(this.inverseMatrix);
        }
    }

    /**
     * Ignored unless idle (state 0). Animates so content point (f, f2) lands at the visible area's
     * top-left, then runs the LambdaDispatcher action after the animation.
     */
    public final void beginDrag(float f, float f2) {
        if (this.gestureState != 0) {
            return;
        }
        // Refreshes viewRect for the current scale with mode 1 before it is read below.
        updateBounds(NoteUtils.getMatrixScaleX(this.matrix), 1, true);
        this.gestureState = 3;
        RectF rectF = this.viewRect;
        // Pre-translating by the gap brings the point to the edge: with viewRect.left 100 and f
        // 250 the content shifts by -150 units, so x 250 ends at the visible left edge.
        translateBy(rectF.left - f, rectF.top - f2, true);
        runAfterAnimation(new LambdaDispatcher(11, this));
    }

    public final void applyMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        // The inverse must be ready first, as updateBounds maps the viewport through it.
        this.matrix.invert(this.inverseMatrix);
        float matrixScaleX = NoteUtils.getMatrixScaleX(this.matrix);
        updateBounds(matrixScaleX, this.gestureState, true);
        // The listener fires only when the scale changes, not on pure pans.
        if (matrixScaleX != this.lastScale) {
            this.lastScale = matrixScaleX;
            Function1 listener = this.scaleListener;
            if (listener != null) {
                listener.invoke(Float.valueOf(matrixScaleX));
            }
        }
    }

    public final void beginGesture(MotionEvent motionEvent, float[] fArr) {
        this.startMatrix.set(this.matrix);
        this.startInverseMatrix.set(this.inverseMatrix);
        this.startDistance = spanBetween(motionEvent);
        // fArr holds one screen x,y pair, mapped into content coordinates; mappedPoints has room
        // for only that pair.
        this.startInverseMatrix.mapPoints(this.mappedPoints, fArr);
    }

    public final void updateBounds(float f, int i, boolean z) {
        this.viewRect.set(0.0f, 0.0f, this.viewSize.x, this.viewSize.y);
        // Maps the whole viewport back into content space to get the visible content rect.
        this.inverseMatrix.mapRect(this.mappedRect, this.viewRect);
        this.viewRect.set(this.mappedRect);
        PointF pointF = this.viewSize;
        // On bounded notes each edge is clamped into the content, and when that leaves less than a
        // screenful (view size / scale) the opposite edge is moved to restore it: a 1000 px view
        // at scale 2 shows 500 units, so a rect from -100 to 400 becomes 0 to 500.
        if (((DrawNoteViewModel) ((DrawNoteActivity) com.bumptech.glide.d_2.F(((DrawLayerParentImpl) this.host).owner.getRequireContext())).getViewModel()).getNoteType() != NoteType.UNLIMITEDCANVAS) {
            if (this.viewRect.top < 0.0f) {
                RectF rectF = this.viewRect;
                rectF.top = 0.0f;
                if (rectF.height() < pointF.y / f) {
                    this.viewRect.bottom = pointF.y / f;
                }
            }
            RectF rectF2 = this.viewRect;
            float f2 = rectF2.bottom;
            PointF pointF2 = this.contentSize;
            float f3 = pointF2.y;
            if (f2 > f3) {
                rectF2.bottom = f3;
                if (rectF2.height() < pointF.y / f) {
                    this.viewRect.top = this.contentSize.y - (pointF.y / f);
                }
            }
            if (this.viewRect.left < 0.0f) {
                RectF rectF3 = this.viewRect;
                rectF3.left = 0.0f;
                if (rectF3.width() < pointF.x / f) {
                    this.viewRect.right = pointF.x / f;
                }
            }
            RectF rectF4 = this.viewRect;
            float f4 = rectF4.right;
            float f5 = pointF.x;
            float f6 = this.contentSize.x;
            if (f4 > f6) {
                rectF4.right = f6;
                if (rectF4.width() < f5 / f) {
                    this.viewRect.left = this.contentSize.x - (f5 / f);
                }
            }
        }
        // Nothing changed, so no state update is sent and the offsets keep their values.
        if (Intrinsics.areEqual(this.viewRect, this.lastRect) && i == this.lastMode) {
            return;
        }
        if (z) {
            // z chooses whether the new rect and mode are dispatched to the host, which must be a
            // NoteLayerGroup.
            common.CoroutineUtils.dispatch((com.motorola.journal.note.NoteLayerGroup) this.host, new room.coroutines.StateUpdateLambda(this.viewRect, this.viewRect, i, 1));
        }
        // On the first update lastRect is still empty, so copying it here makes both offsets 0.
        if (this.lastRect.isEmpty()) {
            this.lastRect.set(this.viewRect);
        }
        this.offsetX = this.viewRect.centerX() - this.lastRect.centerX();
        this.offsetY = this.viewRect.centerY() - this.lastRect.centerY();
        this.lastRect.set(this.viewRect);
        this.lastMode = i;
        // contentRect keeps the unclamped visible rect, unlike viewRect.
        this.contentRect.set(this.mappedRect);
    }

    public final void translateBy(float f, float f2, boolean z) {
        if (z) {
            // animStartMatrix is the transform the animation starts from; ZoomMatrixUpdater
            // receives the offsets over a 0 to 1 run of 150 ms that slows toward the end.
            this.animStartMatrix.set(this.matrix);
            ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
            ofFloat.setDuration(150L);
            ofFloat.setInterpolator(new DecelerateInterpolator());
            ofFloat.addUpdateListener(new ZoomMatrixUpdater(f, f2, this));
            app.flow2.CaptureLambda endAction = new app.flow2.CaptureLambda(20, this);
            ofFloat.addListener(new p4.d_2(endAction, 1, endAction));
            ofFloat.start();
            this.animator = ofFloat;
            return;
        }
        this.tempMatrix.set(this.matrix);
        // preTranslate applies the offset before the current scale, so it is in content units.
        this.tempMatrix.preTranslate(f, f2);
        applyMatrix(this.tempMatrix);
    }

    /** The layer group this handler zooms. */
    public final DrawLayerParent getOwner() {
        return this.host;
    }

    /** A two-finger scale is under way. */
    public final boolean getScaling() {
        return (this.gestureState & 4) != 0;
    }

    /** A one-finger drag is under way. */
    public final boolean getScrolling() {
        return this.gestureState == 3;
    }

    /** The last applied mode (DrawPdfLayer: 3 moves only, others zoom too). */
    public final int getMode() {
        return this.lastMode;
    }

    /** The current zoom of the matrix. */
    public final float getScale() {
        float[] values = new float[9];
        this.matrix.getValues(values);
        return values[android.graphics.Matrix.MSCALE_X];
    }

    /** The gesture's focus point (the pointers' centroid). */
    public final float[] getFocus() {
        // Returns the tracker's centroid array itself, not a copy.
        return this.centroid;
    }

    /** The visible rect (e_2.y's viewport bounds). */
    public final RectF getBounds() {
        return com.bumptech.glide.c_2.u0(this);
    }

    // The names TouchEventHandler reads the gesture state under.

    /** The tool of the gesture's first and second pointer. */
    public final ToolType getStartScaleListener() {
        return this.startSnapshot;
    }

    public final void setStartScaleListener(ToolType toolType) {
        this.startSnapshot = toolType;
    }

    public final ToolType getEndScaleListener() {
        return this.endSnapshot;
    }

    public final void setEndScaleListener(ToolType toolType) {
        this.endSnapshot = toolType;
    }

    public final void updatePointers(MotionEvent motionEvent, boolean resetDown) {
        trackPointers(motionEvent, resetDown);
    }

    public static double spacing(MotionEvent motionEvent) {
        return spanBetween(motionEvent);
    }

    public final float[] getGesturePoints() {
        return this.centroid;
    }

    public final float[] getDownPoint() {
        return this.downCentroid;
    }

    public final float[] getScratchPoints() {
        return this.scratch;
    }

    /** The gesture points of the last handled event. */
    public final float[] getLastPoints() {
        return this.tempPoints;
    }
}
