/*
 * Abstract base for a sticky placed on a BaseStickyLayer. It owns the sticky's Transformation,
 * whose rect, rotation and scale are what the gesture code edits. The first instance loads the
 * handle size and margin from dimension resources into static fields. Every instance then copies
 * these into its transform's borderMargin and touchTolerance. createdTime serves as the sticky's
 * key in the layer's stickyById map. Hover and drag changes are passed to listener holders, whose
 * image requests are restarted while the state is on and cleared when it turns off.
 */
package app.di.sync2;

import app.note.bottommenu.MenuItemListener;

import android.graphics.PointF;
import android.graphics.RectF;

import com.bumptech.glide.request.Request;
import com.motorola.journal.note.NoteContainer;
import com.motorola.journal.note.sticky.Transformation;
import com.motorola.journal.note.sticky.text.TextStickyElement;
import com.motorola.journal.note.sticky.text.TextStyleTool;

import java.util.concurrent.CopyOnWriteArrayList;

import app.di.util.AccountUtils;
import app.sticky.drawable.StickyDrawableTarget;
import app.sticky.drawable.StickyListenerHolder;
import common.CoroutineUtils;

public abstract class StickyItem implements Sticky {
    /**
     * This stays 0 until the first sticky is built, and 0 is how the constructor knows the sizes
     * still need loading.
     */
    public static float handleSize = 0.0f;
    public static float handleMargin = 0.0f;

    public final BaseStickyLayer layer;
    public boolean visible;
    public boolean useHitTest;
    /**
     * Copy-on-write lists let the loops below iterate a snapshot, even if listeners are added or
     * removed meanwhile.
     */
    public final CopyOnWriteArrayList dragListeners;
    public final CopyOnWriteArrayList hoverListeners;
    public final Transformation transform;
    /**
     * Set to the creation time in milliseconds. reinsert uses it as the key for stickyById and
     * removeSticky.
     */
    public long createdTime;
    public boolean hovered;
    public boolean dragging;
    public final PointF lastTouch;
    public final boolean interactive;
    /** The selected sticky: its handles are drawn and a tap on it rotates or edits it. */
    public boolean active;

    public StickyItem(BaseStickyLayer layer) {
        AccountUtils.checkNotNullParameter(layer, "layer");
        this.layer = layer;
        this.dragListeners = new CopyOnWriteArrayList();
        this.hoverListeners = new CopyOnWriteArrayList();
        this.transform = new Transformation();
        this.lastTouch = new PointF();
        this.interactive = true;
        this.createdTime = System.currentTimeMillis();
        // The sizes are loaded only once and shared by every sticky. A resource that resolves to 0
        // would be reloaded on each construction.
        if (StickyItem.handleSize == 0.0f) {
            NoteContainer owner = ((NoteStickyLayer) layer).owner4;
            StickyItem.handleSize = com.bumptech.glide.d_2.I(owner.getRequireContext(), 2131165796);
            StickyItem.handleMargin = com.bumptech.glide.d_2.I(owner.getRequireContext(), 2131165318);
        }
        this.transform.borderMargin = StickyItem.handleSize;
        this.transform.touchTolerance = StickyItem.handleMargin;
    }

    @Override
    public void refresh() {
    }

    public final boolean hitTest(float x, float y) {
        boolean hit;
        // With useHitTest set, any nonzero result from the handle layout counts as a hit.
        // Otherwise an empty rect never hits, and the point is mapped into the sticky's local
        // frame and tested against its bounds.
        if(this.useHitTest) {
            if(((StickyHandles)this.getHandle()).computeTransformation().hitTest(x, y) != 0) {
                hit = true;
            }
            else {
                hit = false;
            }
        }
        else {
            Transformation transform = this.transform;
            if(transform.rect.isEmpty()) {
                hit = false;
            }
            else {
                RectF bounds = transform.bounds;
                PointF tempPoint = transform.tempPoint;
                transform.toLocal(x, y, bounds, tempPoint);
                hit = bounds.contains(tempPoint.x, tempPoint.y);
            }
        }

        return hit;
    }

    public final void reinsert() {
        BaseStickyLayer layer = this.layer;
        layer.getClass();
        // If no sticky is registered under this createdTime, the method does nothing.
        Sticky sticky = (Sticky) layer.stickyById.get(this.createdTime);
        if(sticky != null) {
            // The sticky is deselected before it is removed. Its segment is recorded after that,
            // and the layer is redrawn last.
            layer.deselectSticky(sticky, false);
            layer.removeSticky(((StickyItem)sticky).createdTime);
            layer.recordSegment(sticky.getSegment());
            CoroutineUtils.invalidate(layer);
        }
    }

    public final MenuItemListener getTextState() {
        // The cast throws ClassCastException when this is not a TextStickyElement. Only type 1
        // gets the layer's textHelper; every other type gets null.
        TextStickyElement view = (TextStickyElement) this;
        NoteStickyLayer stickyLayer = (NoteStickyLayer) this.layer;

        TextStyleTool textType;

        if (view.type == 1) {
            textType = stickyLayer.textHelper;
        } else {
            stickyLayer.getClass();
            textType = null;
        }

        return textType;
    }

    public final boolean intersectsRect(RectF rect) {
        AccountUtils.checkNotNullParameter(rect, "rect");
        android.graphics.RectF localOuterRect = this.transform.getOuterRect();
        AccountUtils.checkNotNullExpressionValue(localOuterRect, "getOuterRect(...)");

        boolean contained = rect.contains(localOuterRect);

        // True when the outer rect lies inside rect or overlaps it. For example, rect
        // (0,0,100,100) and outer rect (90,90,120,120) overlap, so the result is true.
        return (contained || rect.contains(localOuterRect) || android.graphics.RectF.intersects(rect, localOuterRect));
    }

    public final void setHovered(boolean hovered) {
        // Repeating the same value is a no-op, so listeners only ever see actual transitions.
        if (this.hovered == hovered) {
            return;
        }

        this.hovered = hovered;

        for (StickyListenerHolder listener : (CopyOnWriteArrayList<StickyListenerHolder>) hoverListeners) {
            StickyDrawableTarget target = listener.target;
            AccountUtils.checkNotNullParameter(target, "this$0");
            if (hovered) {
                Request c = target.getRequest();
                if (c != null) {
                    if (c.isCleared()) {
                        c.begin();
                    }
                }
            } else {
                Request c2 = target.getRequest();
                if (c2 != null) {
                    // retained is true only while clear() runs, so any code the target runs during
                    // that call sees it set.
                    target.retained = true;
                    c2.clear();
                    target.retained = false;
                }
            }
        }
    }

    public final void setDragging(boolean dragging) {
        // Follows the same pattern as setHovered: drag start restarts any cleared request, and
        // drag end clears it with retained raised around the call.
        if (this.dragging == dragging) {
            return;
        }

        this.dragging = dragging;

        for (StickyListenerHolder listener : (CopyOnWriteArrayList<StickyListenerHolder>) dragListeners) {
            StickyDrawableTarget target = listener.target;
            AccountUtils.checkNotNullParameter(target, "this$0");
            if (dragging) {
                Request c = target.getRequest();
                if (c != null) {
                    if (c.isCleared()) {
                        c.begin();
                    }
                }
            } else {
                Request c2 = target.getRequest();
                if (c2 != null) {
                    target.retained = true;
                    c2.clear();
                    target.retained = false;
                }
            }
        }
    }

    /** The sticky's area on the page. */
    public final RectF getBounds() {
        return this.transform.getBoundingRect();
    }

    /** Moves the edges picked by mask by (dx, dy); true when the sticky changed (hitTest's work). */
    public final boolean resize(float dx, float dy, int mask) {
        return hitTest(dx, dy, mask);
    }

    /** The handle's delete button: the sticky is removed as an undoable step. */
    public final void handleMenuAction() {
        reinsert();
    }
}
