/*
 * Hosts the note's sticky layer as a View that serves as its NoteContainer. The layer comes from a
 * Koin scope tied to the hosting activity: the constructor looks up the scope eagerly, and the
 * NoteStickyLayer is built from it lazily, while StickyLayerProvider builds the recorder. Once
 * attached, the view registers with the layer's parent group. It then draws the layer under the
 * parent's zoom matrix and forwards touch to the layer.
 */
package com.motorola.journal.note.sticky;

import app.accountutil.SsoUtils;
import task.RemoteFile;
import app.di.note.ViewModelInitializer;
import app.di.sync.DrawLayerParentImpl;
import app.di.sync2.NoteStickyLayer;
import stickycore.StickyLayerProvider;
import app.di.util.AccountUtils;
import app.draw.zoom.ZoomGestureHandler;
import app.note.bottommenu.ListMenuView;

import android.net.ParseException;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;


import com.bumptech.glide.d_2;
import com.motorola.journal.note.DrawContext;
import com.motorola.journal.note.NoteContainer;
import com.motorola.journal.note.NoteLayerGroup;
import com.motorola.journal.note.NoteRecordable;

import org.koin.core.scope.Scope;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;

public final class StickyContainer extends View implements NoteContainer {
    public final Lazy layer;
    public final Lazy noteRecorder;
    public StickyContainer(Context context, AttributeSet attributeSet) throws ParseException {
        super(context, attributeSet);
        AccountUtils.checkParameterIsNotNull(context, "context");
        Context context2 = getContext();
        AccountUtils.checkExpressionValueIsNotNull(context2, "getContext(...)");
        FragmentActivity activity = d_2.F(context2);
        AccountUtils.checkNotNull(activity);
        // The scope is found by the activity's scope id, so the view must be built inside a
        // non-null activity whose scope already resolves.
        Scope scope = d_2.K().getScope(org.koin.core.component.KoinScopeComponentKt.getScopeId(activity));
        StickyLayerProvider stickyLayerProvider = new StickyLayerProvider(this, 0);
        // SYNCHRONIZED mode builds the layer only once, even if several threads ask for it first.
        this.layer = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ViewModelInitializer(scope, stickyLayerProvider, 18));
        StickyLayerProvider stickyLayerProvider2 = new StickyLayerProvider(this, 1);
        Lazy lazy2 = LazyKt.lazy(stickyLayerProvider2);
        this.noteRecorder = lazy2;
    }
    @Override
    public final void dismiss2() {
    }
    @Override
    public final void show() {
        RemoteFile.showView(this);
    }
    @Override
    public View getAsView() {
        return this;
    }
    public ListMenuView getBottomToolBar() {
        return null;
    }
    @Override
    public int getFrameHeight() {
        return getAsView().getMeasuredHeight();
    }
    @Override
    public int getFrameWidth() {
        return getAsView().getMeasuredWidth();
    }
    @Override
    public Lifecycle getLifecycle() {
        Context context = getContext();
        AccountUtils.checkExpressionValueIsNotNull(context, "getContext(...)");
        ComponentActivity ativityComponentActivity = d_2.F(context);
        AccountUtils.checkNotNull(ativityComponentActivity);
        Lifecycle lifecycle = ativityComponentActivity.getLifecycle();
        AccountUtils.checkExpressionValueIsNotNull(lifecycle, "<get-lifecycle>(...)");
        return lifecycle;
    }
    @Override
    public NoteStickyLayer getLayer() {
        return (NoteStickyLayer) this.layer.getValue();
    }
    @Override
    public NoteRecordable getNoteRecorder() {
        return (NoteRecordable) this.noteRecorder.getValue();
    }
    @Override
    public Context getRequireContext() {
        return RemoteFile.requireContextFor(this);
    }
    @Override
    public final void clear() {
        RemoteFile.clearView(this);
    }
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reads the layer's parent field directly; the cast needs it to be a NoteLayerGroup.
        NoteLayerGroup noteLayerGroup = (NoteLayerGroup) getLayer().parent;
        ((NoteLayerGroup)noteLayerGroup).onChildAttached(this);
    }
    @Override
    public final void onDraw(Canvas canvas) {
        AccountUtils.checkParameterIsNotNull(canvas, "canvas");
        // save and restore bracket the zoom concat, so the matrix reaches only this layer's
        // drawing and not later drawing on the same canvas.
        canvas.save();
        final NoteStickyLayer layer2 = getLayer();
        // The cast needs the layer's parent to be a DrawLayerParentImpl, whose zoomController
        // supplies the matrix; when its inverseMatrix is the identity, the canvas stays
        // untransformed.
        ZoomGestureHandler zoomController = ((DrawLayerParentImpl) layer2.parent).zoomController;
        zoomController.getClass();
        if (!zoomController.inverseMatrix.isIdentity()) {
            canvas.concat(zoomController.matrix);
        }
        layer2.draw2(canvas, DrawContext.Draw);
        canvas.restore();
    }
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        AccountUtils.checkParameterIsNotNull(motionEvent, "event");
        NoteStickyLayer layer2 = getLayer();
        layer2.getClass();
        // Uses forwardTouchMoveEvent rather than the forwardTouchEvent of the scrollbar view; a
        // null layer throws at getClass first.
        return SsoUtils.forwardTouchMoveEvent(layer2, motionEvent);
    }
}
