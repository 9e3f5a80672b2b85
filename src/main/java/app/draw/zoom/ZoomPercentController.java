/*
 * Layer with no note content that only flashes the zoom percentage view. The constructor installs
 * CaptureLambda(19) as the zoom handler's scaleListener, so each scale change calls it.
 * animateAlpha fades the view, and its end action ZoomHideRunnable chains a fade in into a delayed
 * fade out. Most layer hooks do nothing or report an empty layer, while touch is handed to
 * SsoUtils.
 */
package app.draw.zoom;

import app.accountutil.SsoUtils;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewPropertyAnimator;

import androidx.lifecycle.SavedStateHandle;

import com.motorola.journal.note.DrawContext;
import com.motorola.journal.note.DrawNote;
import com.motorola.journal.note.LayerBase;
import com.motorola.journal.note.Note.Header;
import com.motorola.journal.note.NoteContent;
import com.motorola.journal.note.NoteRecordable;
import com.motorola.journal.note.Recyclable;
import com.motorola.journal.note.zoom.ZoomPercentTextView;

import java.io.File;
import java.util.List;

import app.di.sync.DrawLayer;
import app.di.sync.DrawLayerParent;
import app.di.sync.DrawLayerParentImpl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class ZoomPercentController extends LayerBase implements DrawLayer {
    public float currentZoom;
    public final DrawLayerParent host;
    public final ZoomPercentTextView zoomPercentView;

    public ZoomPercentController(ZoomPercentTextView zoomPercentTextView, DrawLayerParent drawLayerParent) {
        super(zoomPercentTextView, 0);
        Intrinsics.checkNotNullParameter(zoomPercentTextView, "zoomPercent");
        this.zoomPercentView = zoomPercentTextView;
        this.host = drawLayerParent;
        // The host must be a DrawLayerParentImpl, and its zoom handler's scaleListener is replaced
        // by this controller's callback next.
        this.currentZoom = 1.0f;
        ((DrawLayerParentImpl) drawLayerParent).zoomController.scaleListener = new app.flow2.CaptureLambda(19, this);
    }

    public final void animateAlpha(float f, long j) {
        ViewPropertyAnimator animate = this.zoomPercentView.animate();
        // Cancelling first drops any running or delayed fade without running its end action, so a
        // pending fade out is replaced rather than hiding the view.
        animate.cancel();
        animate.alpha(f);
        animate.withStartAction(new androidx.activity.d_2(28, this));
        animate.withEndAction(new ZoomHideRunnable(this, f));
        animate.setDuration(500L);
        // j delays the 500 ms fade: animateAlpha(1, 0) fades in, ZoomHideRunnable then calls
        // animateAlpha(0, 3000), and the view fades out 3 s later and is set GONE.
        animate.setStartDelay(j);
        animate.start();
    }

    @Override
    public final RectF getBounds2() {
        // A new empty rect each call; the layer occupies no area.
        return new RectF();
    }

    @Override
    public final List getChildren() {
        return null;
    }

    @Override
    public final int getLayerWidth() {
        return 7;
    }

    /** The layer holds no content, so it adds nothing to the note's size. */
    @Override
    public final int getNoteWidth() {
        return 0;
    }

    @Override
    public final int getNoteHeight() {
        return 0;
    }

    @Override
    public final DrawLayerParent getLayerParent() {
        return this.host;
    }

    @Override
    public final boolean hasChanges() {
        // Never reports changes, as it holds no note data.
        return false;
    }

    @Override
    public final boolean isBlank() {
        // isBlank and isEmpty both report true, as the layer stores nothing.
        return true;
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final boolean onDrag(MotionEvent motionEvent, MotionEvent motionEvent2) {
        // Returning false leaves the event unconsumed; a null event is rejected first.
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        return false;
    }

    @Override
    public final boolean handleTouch(MotionEvent motionEvent) {
        // Both touch entry points delegate to SsoUtils with this layer.
        return SsoUtils.forwardTouchHoverEvent(this, motionEvent);
    }

    @Override
    public final boolean handleTouch2(MotionEvent motionEvent) {
        return SsoUtils.forwardTouchEvent(this, motionEvent);
    }

    @Override
    public final void perform() {
    }

    @Override
    public final void updateSegment(Recyclable recyclable, boolean z) {
    }

    @Override
    public final void draw2(Canvas canvas, DrawContext drawContext) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
    }

    @Override
    public final void draw3(NoteRecordable noteRecordable, DrawNote drawNote) {
    }

    @Override
    public final void removeSegment(Recyclable recyclable) {
    }

    @Override
    public final Object updateNote(NoteContent noteContent, Continuation continuation) {
        // The cast still rejects content that is not a DrawNote with ClassCastException; this
        // method returns null while the other loaders return Unit.
        DrawNote drawNote = (DrawNote) noteContent;
        return null;
    }

    @Override
    public final Object loadNote(NoteContent noteContent, SavedStateHandle owner, Continuation continuation) {
        DrawNote drawNote = (DrawNote) noteContent;
        return Unit.INSTANCE;
    }

    @Override
    public final Object loadHeader(Header header, SavedStateHandle owner, Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public final Object archiveNote(NoteContent noteContent, Continuation continuation) {
        DrawNote drawNote = (DrawNote) noteContent;
        return Unit.INSTANCE;
    }

    @Override
    public final Object importNoteFromFile(NoteContent noteContent, File file, Continuation continuation) {
        DrawNote drawNote = (DrawNote) noteContent;
        return Unit.INSTANCE;
    }
}
