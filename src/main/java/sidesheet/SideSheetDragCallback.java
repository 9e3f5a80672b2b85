/*
 * Supplies the geometry of a side sheet drag, which depends on the edge, for a SideSheetBehavior.
 * It provides the offset bounds, the fraction of the range at which a position lies, and tests
 * used on fling and release. Edge 0 uses the left-side formulas and every other value uses the
 * right-side ones. The results are read from the behavior's fields l, m, n, o and k.
 */
package sidesheet;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetDragCallback extends n2.a_2 {
    public final int edge;
    public final SideSheetBehavior behavior;

    public SideSheetDragCallback(SideSheetBehavior sideSheetBehavior, int i) {
        this.edge = i;
        this.behavior = sideSheetBehavior;
    }

    /**
     * Places an offset within the range between the min and max offsets. For edge 0 with min -100
     * and max 0, offset -50 gives 0.5. For the other edge with min 1000 and max 700, offset 850
     * also gives 0.5. Equal bounds divide by zero and give NaN or infinity.
     */
    public final float fractionOf(int i) {
        switch (this.edge) {
            case 0:
                float minOffset = getMinOffset();
                return (i - minOffset) / (getMaxOffset() - minOffset);
            default:
                float minOffset2 = getMinOffset();
                return (minOffset2 - i) / (minOffset2 - getMaxOffset());
        }
    }

    /**
     * Both branches clamp at 0, so a computed -20 is returned as 0.
     */
    public final int getMaxOffset() {
        int i;
        SideSheetBehavior sideSheetBehavior = this.behavior;
        switch (this.edge) {
            case 0:
                i = sideSheetBehavior.n + sideSheetBehavior.o;
                break;
            default:
                i = getMinOffset() - sideSheetBehavior.l - sideSheetBehavior.o;
                break;
        }
        return Math.max(0, i);
    }

    /**
     * For edge 0 the minimum lies l plus o to the left of 0; for the other edge it is m as stored.
     */
    public final int getMinOffset() {
        SideSheetBehavior sideSheetBehavior = this.behavior;
        switch (this.edge) {
            case 0:
                return -sideSheetBehavior.l - sideSheetBehavior.o;
            default:
                return sideSheetBehavior.m;
        }
    }

    /**
     * Only the sign of the velocity matters: positive counts for edge 0 and negative otherwise,
     * and zero gives false for both.
     */
    public final boolean isFlingTowardHidden(float f) {
        switch (this.edge) {
            case 0:
                return f > 0.0f;
            default:
                return f < 0.0f;
        }
    }

    /**
     * Edge 0 compares the view's right edge with half the span; the other edge compares its left
     * edge with the midpoint of the bounds. Integer division truncates, so 101 halves to 50.
     */
    public final boolean isPastHalfway(View view) {
        boolean z = false;
        switch (this.edge) {
            case 0:
                if (view.getRight() < (getMaxOffset() - getMinOffset()) / 2) {
                    z = true;
                }
                return z;
            default:
                if (view.getLeft() > (getMaxOffset() + getMinOffset()) / 2) {
                    z = true;
                }
                return z;
        }
    }

    // A fling counts when it is mostly horizontal and faster than 500.
    public final boolean isFastFling(float f, float f2) {
        boolean z = false;
        SideSheetBehavior sideSheetBehavior = this.behavior;
        switch (this.edge) {
            case 0:
                if (Math.abs(f) > Math.abs(f2)) {
                    float abs = Math.abs(f);
                    sideSheetBehavior.getClass();
                    if (abs > 500) {
                        return true;
                    }
                }
                return z;
            default:
                if (Math.abs(f) > Math.abs(f2)) {
                    float abs2 = Math.abs(f);
                    sideSheetBehavior.getClass();
                    if (abs2 > 500) {
                        return true;
                    }
                }
                return z;
        }
    }

    /**
     * Projects the view's edge by velocity times k and tests whether the result lies more than 0.5
     * from 0 in either direction. Edge 0 uses the left edge and other values use the right edge.
     */
    public final boolean isPastDragThreshold(View view, float f) {
        boolean z = false;
        SideSheetBehavior sideSheetBehavior = this.behavior;
        switch (this.edge) {
            case 0:
                if (Math.abs((f * sideSheetBehavior.k) + ((float) view.getLeft())) > 0.5f) {
                    z = true;
                }
                return z;
            default:
                if (Math.abs((f * sideSheetBehavior.k) + ((float) view.getRight())) > 0.5f) {
                    z = true;
                }
                return z;
        }
    }
}
