/*
 * A plain View that acts as the note container for a local doodle layer. It draws the layer
 * through the parent's zoom matrix and passes touches first to a ruler, when one is present, and
 * then to the layer. The layer and the note recorder are built lazily on first use, and the view
 * registers with the layer's parent when it is attached. Its lifecycle is that of the activity
 * behind its context.
 */
package com.motorola.journal.note.doodle;

import app.note.bottommenu.ListMenuView;

import task.RemoteFile;

import app.draw.zoom.ZoomGestureHandler;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;

import app.drawable.UiUtils;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.motorola.journal.note.NoteLayerGroup;
import com.motorola.journal.note.NoteRecordable;
import com.motorola.journal.note.DrawContext;
import com.motorola.journal.note.NoteContainer;
import com.motorola.journal.note.ruler.RulerView;

import org.koin.core.component.KoinComponent;

import app.di.util.AccountUtils;

import app.accountutil.SsoUtils;

import app.di.sync.DrawLayerParentImpl;

import app.ruler.RestrictZoneProvider;

import app.notes.util.NoteUtils;

import app.doodle.LocalDoodleLayer;
import app.doodle.LayerProvider;
import app.doodle.DoodleEditorController;

import org.koin.core.Koin;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LocalDoodleView extends View implements NoteContainer, KoinComponent {
    /**
     * Built on first use, with this view passed to the provider.
     */
    public final Lazy layerLazy = LazyKt.lazy(new LayerProvider(this, 0));
    public final Lazy noteRecorderLazy = LazyKt.lazy(new LayerProvider(this, 1));

    public LocalDoodleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        AccountUtils.checkNotNullParameter(context, "context");
    }

    /**
     * Dismissing does nothing for this container.
     */
    @Override
    public final void dismiss2() {
    }

    @Override
    public final void show() {
        RemoteFile.show(this);
    }

    @Override
    public View getAsView() {
        return this;
    }

    /**
     * This container has no bottom toolbar.
     */
    public ListMenuView getBottomToolBar() {
        return null;
    }

    /**
     * Uses the measured size, so it is 0 until the view has been measured.
     */
    @Override
    public int getFrameHeight() {
        return getAsView().getMeasuredHeight();
    }

    @Override
    public int getFrameWidth() {
        return getAsView().getMeasuredWidth();
    }

    @Override
    public Koin getKoin() {
        return e_2.w(this);
    }

    @Override
    public Lifecycle getLifecycle() {
        // Throws if d_2.F yields no activity for this context.
        Context context = getContext();
        AccountUtils.checkNotNullExpressionValue(context, "getContext(...)");
        ComponentActivity activity = d_2.F(context);
        AccountUtils.checkNotNull(activity);
        Lifecycle lifecycle = activity.getLifecycle();
        AccountUtils.checkNotNullExpressionValue(lifecycle, "<get-lifecycle>(...)");
        return lifecycle;
    }

    @Override
    public NoteRecordable getNoteRecorder() {
        return (NoteRecordable) this.noteRecorderLazy.getValue();
    }

    @Override
    public Context getRequireContext() {
        return RemoteFile.requireContext(this);
    }

    @Override
    public LocalDoodleLayer getLayer() {
        return (LocalDoodleLayer) this.layerLazy.getValue();
    }

    @Override
    public final void clear() {
        RemoteFile.clear(this);
    }

    @Override
    public final void onAttachedToWindow() {
        // Registers this view with the layer's parent once the view is in a window.
        super.onAttachedToWindow();
        ((NoteLayerGroup) getLayer().layerParent).onChildAttached(this);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        AccountUtils.checkNotNullParameter(canvas, "canvas");
        // save and restore keep the zoom transform from carrying over to later drawing on the same
        // canvas.
        canvas.save();
        ZoomGestureHandler zoomController = ((DrawLayerParentImpl) getLayer().layerParent).zoomController;
        zoomController.getClass();
        // An identity inverse means there is no zoom or pan, so the concat is skipped.
        if (!zoomController.inverseMatrix.isIdentity()) {
            canvas.concat(zoomController.matrix);
        }
        getLayer().draw2(canvas, DrawContext.Draw);
        canvas.restore();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        AccountUtils.checkNotNullParameter(event, "event");
        // Touches are refused, returning false, until the parent's loadState reads 2.
        if (((NoteLayerGroup) getLayer().layerParent).loadState.get() != 2) {
            return false;
        }
        RestrictZoneProvider layerContainer = ((DrawLayerParentImpl) getLayer().layerParent).layerContainer;
        if (layerContainer != null) {
            DoodleEditorController layer = getLayer();
            layer.getClass();
            // The width is sizes[1] of the current pen, and stylus and finger input read the same
            // pen.
            float width = (UiUtils.isStylusEvent(event) ? layer.getCurrentPen() : layer.getCurrentPen()).sizes[1];
            // Pen width in screen pixels at the current zoom.
            float scaledWidth = NoteUtils.getMatrixScaleX(((DrawLayerParentImpl) getLayer().layerParent).zoomController.matrix) * width;
            // For example, a pen width of 4 at a scale of 2 gives 8.
            RulerView rulerView = (RulerView) layerContainer;
            // On ACTION_DOWN (0) with no region held, the ruler finds the touched region. Regions
            // 2 and 3 send this event and the rest of the gesture to the ruler, with haptic
            // feedback at the start.
            if (event.getActionMasked() == 0 && rulerView.touchRegion == 0) {
                int region = rulerView.findTouchRegion(event);
                rulerView.touchRegion = region;
                if (region == 2 || region == 3) {
                    rulerView.onRulerTouch(event, scaledWidth);
                    rulerView.performHapticFeedback(12, 0);
                }
            } else {
                // Later events of the gesture reuse the region chosen at touch-down.
                int region = rulerView.touchRegion;
                if (region == 2 || region == 3) {
                    rulerView.onRulerTouch(event, scaledWidth);
                }
            }
            // ACTION_UP (1) or ACTION_CANCEL (3) ends the gesture; the region and last point are
            // reset so the next down starts fresh.
            if (event.getActionMasked() == 1 || event.getActionMasked() == 3) {
                rulerView.touchRegion = 0;
                float[] lastTouchPoint = rulerView.lastTouchPoint;
                lastTouchPoint[0] = 0.0F;
                lastTouchPoint[1] = 0.0F;
            }
            event.getEdgeFlags();
        }
        LocalDoodleLayer localLayer = getLayer();
        localLayer.getClass();
        // The layer receives every accepted event too, even one the ruler handled, and its result
        // is returned.
        return SsoUtils.forwardTouchMoveEvent(localLayer, event);
    }
}
