/*
 * Hosts a scrollbar layer inside a note as a plain View that serves as its NoteContainer. The
 * constructor reads six padding sizes from styled attributes and sets up two lazy values, the
 * ScrollbarLayer and the NoteRecordable, which LayerProvider builds with the arguments 0 and 1.
 * Once attached, the view registers itself with the layer's parent group. Drawing and touch go
 * straight to the layer, so the layer keeps the scrollbar state while the view supplies a canvas,
 * events and its measured size.
 */
package com.motorola.journal.note.scrollbar;

import app.accountutil.SsoUtils;
import task.RemoteFile;
import app.di.note.AttrIds;
import app.di.util.AccountUtils;
import app.note.bottommenu.ListMenuView;
import app.note.scrollbar.LayerProvider;
import app.note.scrollbar.ScrollbarLayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.d_2;
import com.motorola.journal.note.DrawContext;
import com.motorola.journal.note.NoteContainer;
import com.motorola.journal.note.NoteLayerGroup;
import com.motorola.journal.note.NoteRecordable;

import org.koin.core.Koin;

import org.koin.core.component.KoinComponent;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DrawScrollbarsView extends View implements NoteContainer, KoinComponent {
    /**
     * Pixel sizes fixed at construction; in this class they are only exposed through getters.
     */
    public final int widthPaddingBottom;
    public final int widthPaddingStart;
    public final int widthPaddingEnd;
    public final int heightPaddingEnd;
    public final int heightPaddingTop;
    public final int heightPaddingBottom;
    public final Lazy layer;
    public final Lazy noteRecorder;
    public DrawScrollbarsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        AccountUtils.checkParameterIsNotNull(context, "context");
        // Indices are positions in the AttrIds.DRAW_SCROLLBARS_VIEW array. Start and end width
        // padding fall back to the value at index 6, and top and bottom height padding fall back
        // to the value at index 3; the other two sizes fall back to 0. Example: with only index 6
        // set to 12px, start is 12 and end is 12; adding index 7 as 4px makes start 4 while end
        // stays 12.
        TypedArray arrayObtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, AttrIds.DRAW_SCROLLBARS_VIEW);
        AccountUtils.checkExpressionValueIsNotNull(arrayObtainStyledAttributes, "obtainStyledAttributes(...)");
        this.widthPaddingBottom = arrayObtainStyledAttributes.getDimensionPixelSize(4, 0);
        int dimensionPixelSize = arrayObtainStyledAttributes.getDimensionPixelSize(6, 0);
        this.widthPaddingStart = arrayObtainStyledAttributes.getDimensionPixelSize(7, dimensionPixelSize);
        this.widthPaddingEnd = arrayObtainStyledAttributes.getDimensionPixelSize(5, dimensionPixelSize);
        this.heightPaddingEnd = arrayObtainStyledAttributes.getDimensionPixelSize(1, 0);
        int dimensionPixelSize2 = arrayObtainStyledAttributes.getDimensionPixelSize(3, 0);
        this.heightPaddingTop = arrayObtainStyledAttributes.getDimensionPixelSize(2, dimensionPixelSize2);
        this.heightPaddingBottom = arrayObtainStyledAttributes.getDimensionPixelSize(0, dimensionPixelSize2);
        // Recycled only after the last read, because a recycled TypedArray must not be read.
        arrayObtainStyledAttributes.recycle();
        LayerProvider layerProvider = new LayerProvider(this, 0);
        // Kotlin's lazy without a mode is synchronized, so each value is built once, on its first
        // get.
        Lazy lazy2 = LazyKt.lazy(layerProvider);
        this.layer = lazy2;
        LayerProvider layerProvider2 = new LayerProvider(this, 1);
        Lazy lazy22 = LazyKt.lazy(layerProvider2);
        this.noteRecorder = lazy22;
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
    /**
     * Measured sizes are 0 until the first measure pass.
     */
    @Override
    public int getFrameHeight() {
        return getAsView().getMeasuredHeight();
    }
    @Override
    public int getFrameWidth() {
        return getAsView().getMeasuredWidth();
    }
    public final int getHeightPaddingBottom() {
        return this.heightPaddingBottom;
    }
    public final int getHeightPaddingEnd() {
        return this.heightPaddingEnd;
    }
    public final int getHeightPaddingTop() {
        return this.heightPaddingTop;
    }
    @Override
    public Koin getKoin() {
        return com.bumptech.glide.e_2.w(this);
    }
    @Override
    public Lifecycle getLifecycle() {
        // The view must sit in a ComponentActivity: the one found for this context is checked to
        // be non-null before its lifecycle is returned.
        Context context = getContext();
        AccountUtils.checkExpressionValueIsNotNull(context, "getContext(...)");
        ComponentActivity ativityComponentActivity = d_2.F(context);
        AccountUtils.checkNotNull(ativityComponentActivity);
        Lifecycle lifecycle = ativityComponentActivity.getLifecycle();
        AccountUtils.checkExpressionValueIsNotNull(lifecycle, "<get-lifecycle>(...)");
        return lifecycle;
    }
    @Override
    public ScrollbarLayer getLayer() {
        return (ScrollbarLayer) this.layer.getValue();
    }
    @Override
    public NoteRecordable getNoteRecorder() {
        return (NoteRecordable) this.noteRecorder.getValue();
    }
    @Override
    public Context getRequireContext() {
        return RemoteFile.requireContextFor(this);
    }
    public final int getWidthPaddingBottom() {
        return this.widthPaddingBottom;
    }
    public final int getWidthPaddingEnd() {
        return this.widthPaddingEnd;
    }
    public final int getWidthPaddingStart() {
        return this.widthPaddingStart;
    }
    @Override
    public final void clear() {
        RemoteFile.clearView(this);
    }
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cast needs the layer's parent to be a NoteLayerGroup at attach time, and getLayer
        // creates the layer here if nothing has asked for it yet.
        NoteLayerGroup noteLayerGroup = (NoteLayerGroup) getLayer().getParent();
        ((NoteLayerGroup)noteLayerGroup).onChildAttached(this);
    }
    @Override
    public final void onDraw(Canvas canvas) {
        AccountUtils.checkParameterIsNotNull(canvas, "canvas");
        final ScrollbarLayer layer2 = getLayer();
        layer2.draw2(canvas, DrawContext.Draw);
    }
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        AccountUtils.checkParameterIsNotNull(motionEvent, "event");
        ScrollbarLayer layer2 = getLayer();
        // getClass throws NullPointerException on a null layer before the event is forwarded;
        // Android reads the helper's result as whether the event was consumed.
        layer2.getClass();
        return SsoUtils.forwardTouchEvent(layer2, motionEvent);
    }
}
