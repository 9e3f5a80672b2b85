/*
 * Wraps a DrawContainer view as the NoteContainer that owns a single BackgroundLayer, so the layer
 * reaches size, lifecycle and recorder through the usual container interface. Frame sizes come
 * from the wrapped view, and the lifecycle comes from the activity reached through the layer's
 * owner. Context, clear and show are passed on to RemoteFile's static helpers, and the note
 * recorder is created lazily on the first getNoteRecorder call.
 */
package app.note.background;

import com.bumptech.glide.d_2;
import task.RemoteFile;
import app.di.sync.DrawLayerParent;
import app.di.util.AccountUtils;
import kotlin.Lazy;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.f0_2;

import com.motorola.journal.DrawNoteActivity;
import com.motorola.journal.note.NoteContainer;
import com.motorola.journal.note.NoteLayer;
import com.motorola.journal.note.NoteRecordable;
import com.motorola.journal.note.draw.DrawContainer;
import kotlin.LazyKt;

public final class BackgroundLayerHost implements NoteContainer {
    public final View backgroundView;
    public final BackgroundLayer layer;

    public final Lazy noteRecorder;

    /** The host of the container that owns [drawLayerParent] (the DrawContainer). */
    public BackgroundLayerHost(DrawLayerParent drawLayerParent) {
        // The parent's layer owner must be a DrawContainer; any other owner makes this cast throw
        // ClassCastException.
        this((DrawContainer) drawLayerParent.getLayerOwner(), drawLayerParent);
    }

    public BackgroundLayerHost(DrawContainer drawContainer, DrawLayerParent drawLayerParent) {
        AccountUtils.checkNotNullParameter(drawContainer, "backgroundView");
        AccountUtils.checkNotNullParameter(drawLayerParent, "layerParent");
        this.backgroundView = drawContainer;
        this.layer = new BackgroundLayer(this, drawLayerParent);
        // The recorder is built on first access, after construction has finished.
        this.noteRecorder = LazyKt.lazy(new f0_2(20, this));
    }

    @Override
    public final View getAsView() {
        return this.backgroundView;
    }

    /**
     * Dismissing this host does nothing.
     */
    @Override
    public final void dismiss2() {
    }

    @Override
    public final int getFrameHeight() {
        // getMeasuredHeight and getMeasuredWidth return 0 until the view has been measured.
        return this.backgroundView.getMeasuredHeight();
    }

    @Override
    public final int getFrameWidth() {
        return this.backgroundView.getMeasuredWidth();
    }

    @Override
    public final NoteLayer getLayer() {
        return this.layer;
    }

    @Override
    public final Lifecycle getLifecycle() {
        // The layer's owner is this host, so the lookup comes back through this object and is then
        // cast to DrawNoteActivity.
        Lifecycle lifecycle = ((DrawNoteActivity) d_2.F(this.layer.layerOwner)).getLifecycle();
        AccountUtils.checkNotNullExpressionValue(lifecycle, "<get-lifecycle>(...)");
        return lifecycle;
    }

    @Override
    public final NoteRecordable getNoteRecorder() {
        return (NoteRecordable) this.noteRecorder.getValue();
    }

    @Override
    public final Context getRequireContext() {
        return RemoteFile.getRequireContext(this);
    }

    @Override
    public final void clear() {
        RemoteFile.clear(this);
    }

    @Override
    public final void show() {
        RemoteFile.show(this);
    }

    /** The hosted background layer. */
    public final BackgroundLayer getLayerHost() {
        return this.layer;
    }

    /** The container view the background is drawn in. */
    public final View getView() {
        return this.backgroundView;
    }
}
