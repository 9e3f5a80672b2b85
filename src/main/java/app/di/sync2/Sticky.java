/*
 * Operations each sticky offers to its layer: drawing, hit-testing, activation and rotation while
 * selected, and conversion to a create segment for archiving.
 */
package app.di.sync2;

import android.graphics.Canvas;

import com.motorola.journal.note.DrawContext;
import com.motorola.journal.note.sticky.StickyCreateSegment;

public interface Sticky {
    public abstract LayerController getHandle();

    public abstract int getLayerIndex();

    public abstract StickyCreateSegment getSegment();

    /**
     * selectSticky compares the types of the old and new selection to choose how to deselect.
     */
    public abstract int getType();

    public abstract boolean hitTest(float f, float f2, int i);

    void activate();

    void draw(Canvas canvas, DrawContext drawContext);

    void refresh();

    void reset();

    void rotate(int i);

    void setActive(boolean z);

    StickyCreateSegment toCreateSegment();
}
