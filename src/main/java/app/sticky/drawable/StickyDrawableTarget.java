/*
 * Glide target that loads a drawable into a sticky at the sticky's scaled size and keeps two
 * listener holders registered on it until released. A chain of parent targets is torn down through
 * detachParent, because each parent's release detaches its own parent in turn.
 */
package app.sticky.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.motorola.journal.note.sticky.img.DrawableSticky;

public final class StickyDrawableTarget extends CustomTarget<Drawable> {

    public final DrawableSticky sticky;
    public StickyDrawableTarget parent;
    public final StickyListenerHolder sizeListener;
    public final StickyListenerHolder frameListener;
    public boolean retained;

    public StickyDrawableTarget(DrawableSticky sticky, StickyDrawableTarget parent) {
        // The requested size is the rectangle times the scale, truncated to int, e.g. 200 by 150
        // at scale 1.5 gives 300 by 225.
        super((int) (sticky.transform.rect.width() * sticky.transform.scale),
                (int) (sticky.transform.rect.height() * sticky.transform.scale));
        this.sticky = sticky;
        this.parent = parent;
        sizeListener = new StickyListenerHolder(this);
        frameListener = new StickyListenerHolder(this);
        sticky.hoverListeners.add(sizeListener);
        sticky.dragListeners.add(frameListener);
    }

    public final void detachParent() {
        if (parent != null) {
            parent.release();
        }
        parent = null;
    }

    public final void release() {
        detachParent();
        sticky.hoverListeners.remove(sizeListener);
        sticky.dragListeners.remove(frameListener);
    }

    @Override
    public final void onLoadCleared(Drawable errorDrawable) {
        detachParent();
        sticky.drawableDelegate.setValue(sticky, null, DrawableSticky.delegatedProperties[0]);
        // On clear the drawable is dropped, and the listeners are removed only when the target
        // is not retained.
        if (!retained) {
            release();
        }
    }

    @Override
    public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        Drawable drawable = (Drawable) resource;
        // The new drawable is set before the parent is released, so the parent is dropped only
        // once its replacement is in place.
        sticky.drawableDelegate.setValue(sticky, drawable, DrawableSticky.delegatedProperties[0]);
        detachParent();
    }
}
