/*
 * Default Rectable that keeps its bounds in a private rect starting as a copy of ZERO_RECT. The
 * union overloads grow that rect, but while it still equals the zero rect a union replaces it
 * instead of stretching it out from the origin.
 */
package com.motorola.journal.note;

import android.graphics.RectF;

import app.di.util.AccountUtils;

public abstract class RectableBase implements Rectable {
    /**
     * Marked transient so that Java serialization skips it.
     */
    private final transient RectF rect = new RectF(Rectable.ZERO_RECT);

    @Override // com.motorola.journal.note.Rectable
    public Rectable union(RectF rectF) {
        AccountUtils.unionRectable(this, rectF);
        return this;
    }

    public Rectable union(Rectable rectable) {
        AccountUtils.checkNotNullParameter(rectable, "rectable");
        union(rectable.getRect());
        return this;
    }

    public Rectable union(float x, float y) {
        RectF rect = getRect();
        AccountUtils.checkNotNullParameter(rect, "rectF");
        if (AccountUtils.areEqual(rect, Rectable.ZERO_RECT)) {
            // Without this branch, adding the point 5,5 to unset bounds would give 0,0,5,5 instead
            // of the single point 5,5,5,5.
            rect.set(x, y, x, y);
        } else {
            rect.union(x, y);
        }
        return this;
    }

    @Override // com.motorola.journal.note.Rectable
    public RectF getRect() {
        return this.rect;
    }

    /**
     * True while the bounds equal 0,0,0,0, for example before any union or right after setZero.
     */
    public boolean isZero() {
        RectF rect = getRect();
        AccountUtils.checkNotNullParameter(rect, "rectF");
        return AccountUtils.areEqual(rect, Rectable.ZERO_RECT);
    }

    public Rectable set(Rectable rectable) {
        AccountUtils.checkNotNullParameter(rectable, "rectable");
        getRect().set(rectable.getRect());
        return this;
    }

    public Rectable setZero() {
        getRect().set(Rectable.ZERO_RECT);
        return this;
    }

    public Rectable union(float left, float top, float right, float bottom) {
        RectF rect = getRect();
        AccountUtils.checkNotNullParameter(rect, "rectF");
        if (AccountUtils.areEqual(rect, Rectable.ZERO_RECT)) {
            // A first union on unset bounds takes the given edges as they are, instead of merging
            // them with the origin.
            rect.set(left, top, right, bottom);
        } else {
            rect.union(left, top, right, bottom);
        }
        return this;
    }
}
