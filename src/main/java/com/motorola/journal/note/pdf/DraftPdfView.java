/*
 * Adapts a PdfView to the NoteContainer contract so it can sit in a note's layer group. The
 * drawing layer and the note recorder are both built lazily through LayerProvider, with selectors
 * 0 and 1, on first request. show, clear and getRequireContext go to RemoteFile helpers,
 * getLifecycle comes from the hosting ComponentActivity, and attaching to a window registers the
 * view with its layer's parent group.
 */
package com.motorola.journal.note.pdf;

import app.note.bottommenu.ListMenuView;

import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;

import app.pdf.coroutines.DrawPdfLayer;

import pdf.render.LayerProvider;
import pdf.render.PdfView;

import task.RemoteFile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.d_2;
import com.motorola.journal.note.NoteContainer;
import com.motorola.journal.note.NoteLayerGroup;
import com.motorola.journal.note.NoteRecordable;
import kotlin.LazyKt;

public final class DraftPdfView extends PdfView implements NoteContainer {
    public final Lazy noteRecorderLazy;
    public final Lazy layerLazy;

    /**
     * This container has no bottom toolbar; callers must accept null.
     */
    public ListMenuView getBottomToolBar() {
        return null;
    }

    @Override
    public DrawPdfLayer getLayer() {
        return (DrawPdfLayer) this.layerLazy.getValue();
    }

    @Override
    public View getAsView() {
        return this;
    }

    @Override
    public int getFrameWidth() {
        // Measured sizes are 0 until the first measure pass.
        return getAsView().getMeasuredWidth();
    }

    @Override
    public int getFrameHeight() {
        return getAsView().getMeasuredHeight();
    }

    @Override
    public void show() {
        RemoteFile.showView(this);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public NoteRecordable getNoteRecorder() {
        return (NoteRecordable) this.noteRecorderLazy.getValue();
    }

    @Override
    public Context getRequireContext() {
        return RemoteFile.requireContext(this);
    }

    public DraftPdfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Neither lazy runs until first read; selector 0 feeds getLayer and selector 1 feeds
        // getNoteRecorder.
        this.layerLazy = LazyKt.lazy(new LayerProvider(this, 0));
        this.noteRecorderLazy = LazyKt.lazy(new LayerProvider(this, 1));
    }

    @Override
    public void clear() {
        RemoteFile.clearView(this);
    }

    @Override
    public Lifecycle getLifecycle() {
        Context requireContext = getContext();
        ComponentActivity componentActivity = d_2.F(requireContext);
        // Throws if no ComponentActivity can be found for this view's context.
        Intrinsics.checkNotNull(componentActivity);
        return componentActivity.getLifecycle();
    }

    @Override
    public void onAttachedToWindow() {
        // After super, the layer's parent, which must be a NoteLayerGroup, is told this view
        // attached; calling getLayer here builds the lazy layer if it does not exist yet.
        super.onAttachedToWindow();
        ((NoteLayerGroup) getLayer().layerParent).onChildAttached(this);
    }
}
