package app.di.sync;

import android.view.MotionEvent;

import com.motorola.journal.note.NoteLayer;

import java.util.List;

/**
 * Adds children, parent access, a second touch entry and two-event gesture hooks to NoteLayer.
 */
public interface DrawLayer extends NoteLayer {
    List getChildren();

    DrawLayerParent getLayerParent();

    boolean handleTouch2(MotionEvent event);

    boolean onDrag(MotionEvent event, MotionEvent event2);

    boolean onFling(MotionEvent event, MotionEvent event2);

    boolean onScroll(MotionEvent event, MotionEvent event2);

    /** The layer becomes the active one or stops being it; nothing by default. */
    default void onActiveChanged(boolean active) {
    }

    /** The release lands on the layer's content: the point, mapped into the page, lies in its bounds. */
    default boolean hitTest(MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        ((DrawLayerParentImpl) getLayerParent()).zoomController.inverseMatrix.mapPoints(point);
        return getBounds2().contains(point[0], point[1]);
    }

    /** A source for the layer's content; none by default. */
    default void attachSource(Object source, com.motorola.journal.note.DrawNote note) {
    }
}
