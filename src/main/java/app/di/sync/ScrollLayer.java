/*
 * Sizing helper for a DrawLayerParentImpl whose viewHeight may grow up to getLayerType().
 * computeScrollPoint picks the next height, capped by maxScrollOffset unless the caller passes
 * true; computeFrameSize forwards to it, and addablePageCount says whether room is left. None of
 * these methods write the parent's state, so callers must store the height themselves. perform is
 * empty.
 */
package app.di.sync;

import android.graphics.Point;

import app.di.util.AccountUtils;

import task.OnceTask;

import com.motorola.journal.note.LayerBase;

/* Works out how far the draw layer may grow when scrolled towards a target position. */
public final class ScrollLayer extends OnceTask {
    public final DrawLayerParent layerParent;
    /**
     * Pixel size read once from a dimension resource and added to the content bottom in both
     * height formulas.
     */
    public final int topInset;

    public ScrollLayer(DrawLayerParent drawLayerParent) {
        super();
        AccountUtils.checkNotNullParameter(drawLayerParent, "drawLayerParent");
        this.layerParent = drawLayerParent;
        this.topInset = ((DrawLayerParentImpl) drawLayerParent).owner2.getRequireContext().getResources().getDimensionPixelSize(2131166654);
    }

    @Override
    public final void perform() {
    }

    /**
     * Content bottom plus topInset (0 if the bottom is exactly 0), less scrollRect.top and about a
     * tenth of the frame height. For example, bottom 3000, inset 40, scroll top 1000 and frame
     * height 2000 give about 1840.
     */
    public final int maxScrollOffset() {
        DrawLayerParent drawLayerParent = this.layerParent;
        float f = ((DrawLayerParentImpl) drawLayerParent).getBounds2().bottom;
        return (int) (((f == 0.0f ? 0 : (int) (f + this.topInset)) - ((LayerBase) drawLayerParent).scrollRect.top) - (((DrawLayerParentImpl) drawLayerParent).owner2.getFrameHeight() * 0.100000024f));
    }

    public final Point computeScrollPoint(boolean fromNoteLayoutSize, int targetY) {
        DrawLayerParent drawLayerParent = this.layerParent;
        DrawLayerParentImpl drawLayerParentImpl = (DrawLayerParentImpl) drawLayerParent;
        if (drawLayerParentImpl.viewHeight < ((DrawLayerParentImpl) drawLayerParent).getLayerType() && targetY > drawLayerParentImpl.viewHeight && (fromNoteLayoutSize || maxScrollOffset() > 0)) {
            int extra = targetY - drawLayerParentImpl.viewHeight;
            int layerType = ((DrawLayerParentImpl) drawLayerParent).getLayerType();
            int currentHeight = drawLayerParentImpl.viewHeight;
            int growth = 0;
            if (currentHeight != layerType) {
                // extra can be negative only when targetY - viewHeight overflowed; it is then
                // rebuilt from 90% of the frame height plus the content bottom.
                if (extra < 0) {
                    float f = ((DrawLayerParentImpl) drawLayerParent).getBounds2().bottom;
                    int contentBottom = f == 0.0f ? 0 : (int) (f + this.topInset);
                    extra = (int) (drawLayerParentImpl.owner2.getFrameHeight() * 0.9f) + contentBottom - drawLayerParentImpl.viewHeight;
                }
                // Growth never lets the height pass the layer type and is floored at 0. For
                // example, viewHeight 1000, targetY 1200 and layer type 5000 grow by exactly 200.
                int height = drawLayerParentImpl.viewHeight;
                // Takes the whole remaining room when the step would overshoot it or leave less than 150 of it
                growth = Math.max(Math.min(extra + height > layerType || layerType - extra - height < 150 ? layerType - height : extra, fromNoteLayoutSize ? Integer.MAX_VALUE : maxScrollOffset()), 0);
            }
            int newHeight = drawLayerParentImpl.viewHeight + growth;
            return new Point(drawLayerParentImpl.owner2.getFrameWidth(), newHeight);
        }
        return new Point(drawLayerParentImpl.owner2.getFrameWidth(), drawLayerParentImpl.viewHeight);
    }

    /** The page size after growing it towards targetY. */
    public final android.graphics.Point computeFrameSize(boolean extend, int targetY) {
        return computeScrollPoint(extend, targetY);
    }

    /** 1 while the page can still grow, else 0. */
    public final int addablePageCount() {
        DrawLayerParentImpl parent = (DrawLayerParentImpl) this.layerParent;
        return parent.viewHeight < parent.getLayerType() ? 1 : 0;
    }
}
