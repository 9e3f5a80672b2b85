/*
 * Note content holding a doodle part and a sticky part, which Gson serializes under the keys
 * doodle and sticky. resize works out a scale and a horizontal offset that fit the doodle's stored
 * layer width into a new page width. It then hands them to one of two actions chosen by the
 * DispatchListener kind: kind 10 scales a Point in place, and any other kind moves every doodle
 * segment. scaledSize uses the first action to report the fitted page size, and prepareBitmaps
 * uses the second to refit the strokes.
 */
package com.motorola.journal.note;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;
import com.motorola.journal.note.doodle.DoodleData;
import com.motorola.journal.note.doodle.stroke.DoodleSegment;
import com.motorola.journal.note.sticky.StickyData;

import java.util.Iterator;

import com.google.gson.annotations.Expose;
import kotlin.Unit;
import dispatch.DispatchListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Result;

public class DrawNote extends NoteContent {
    @Expose
    @SerializedName("doodle")
    private DoodleData doodleData = new DoodleData();
    @Expose
    @SerializedName("sticky")
    private StickyData stickyData = new StickyData();

    @Override
    public boolean isEmpty() {
        return true;
    }

    public static void transformSegments(DrawNote drawNote, float f, int i, int i2) {
        Object createFailure;
        Intrinsics.checkNotNullParameter(drawNote, "this$0");
        // An identity transform (scale 1, no offsets) skips the walk entirely.
        if (f != 1.0f || i != 0 || i2 != 0) {
            // A throw from any segment stops the walk. It is caught, wrapped as a Result failure
            // and only its stack trace is printed, so the caller never sees it.
            try {
                Iterator it = drawNote.doodleData.getSegments().iterator();
                while (it.hasNext()) {
                    ((DoodleSegment) it.next()).viewPortTransform(f, i, i2);
                }
                createFailure = Unit.INSTANCE;
            } catch (Throwable th) {
                createFailure = kotlin.ResultKt.createFailure(th);
            }
            Throwable exceptionOrNull = (createFailure instanceof Result.Failure ? ((Result.Failure) createFailure).exception : null);
            if (exceptionOrNull != null) {
                exceptionOrNull.printStackTrace();
            }
        }
    }

    /**
     * Starts from the layer's stored width and height. For example, a 1000x1500 layer fitted to
     * width 1200 keeps scale 1 and gains offset 100, giving (1100, 1500).
     */
    public final Point scaledSize(int i, int i2) {
        Point point = new Point(this.doodleData.getLayerWidth(), this.doodleData.getLayerHeight());
        resize(i, new DispatchListener(10, point));
        return point;
    }

    public final void resize(int i, DispatchListener dispatchListener) {
        // A zero or negative width is rejected before any division.
        if (i <= 0) {
            throw new IllegalArgumentException("newWidth must > 0".toString());
        }
        int layerWidth = this.doodleData.getLayerWidth();
        float scale = 1.0f;
        int offsetX;
        // A wider page keeps scale 1 and centres the content: layer 1000 and page 1200 give
        // offsetX 100.
        if (i >= layerWidth) {
            offsetX = (i - this.doodleData.getLayerWidth()) / 2;
        } else {
            // A narrower page scales down: layer 2000 and page 1000 give scale 0.5 and offsetX
            // (1000 - 2000*0.5)/2 = 0.
            float newWidth = i;
            scale = 1.0f * newWidth / this.doodleData.getLayerWidth();
            offsetX = (int) ((newWidth - this.doodleData.getLayerWidth() * scale) / 2);
        }
        int kind = dispatchListener.kind;
        Object target = dispatchListener.target;
        switch (kind) {
            case 10: {
                Point point = (Point) target;
                Intrinsics.checkNotNullParameter(point, "$size");
                // Height is scaled but never offset; only x gets offsetX.
                point.x = (int) (point.x * scale + offsetX);
                point.y = (int) (point.y * scale + 0);
                break;
            }
            default:
                // Kind 11 from prepareBitmaps lands here, moving this note's own segments with no
                // vertical shift.
                transformSegments((DrawNote) target, scale, offsetX, 0);
                break;
        }
    }

    public final DoodleData getDoodleData() {
        return this.doodleData;
    }

    public final StickyData getStickyData() {
        return this.stickyData;
    }

    // The names the layers use.
    public final DoodleData doodle() {
        return this.doodleData;
    }

    public final DoodleData doodleData() {
        return this.doodleData;
    }

    public final StickyData stickyData() {
        return this.stickyData;
    }

    public final Point pageSize(int width, int height) {
        return scaledSize(width, height);
    }

    /** The note's working directory. */
    public final String getNotePath() {
        return getHeader().getExtractedDir();
    }

    /** Fits the stored doodle to a page of this width. */
    public final void prepareBitmaps(int width) {
        resize(width, new DispatchListener(11, this));
    }
}
