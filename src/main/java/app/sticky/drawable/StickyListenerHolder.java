/*
 * Holds a back-reference to the drawable target that registers it.
 */
package app.sticky.drawable;

public final class StickyListenerHolder {
    public final StickyDrawableTarget target;

    public StickyListenerHolder(StickyDrawableTarget target) {
        this.target = target;
    }
}
