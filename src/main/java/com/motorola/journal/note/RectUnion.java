/*
 * Merges target into source in place, treating the all-zero rect as unset bounds.
 */
package com.motorola.journal.note;

import android.graphics.RectF;

import app.di.util.AccountUtils;

public final class RectUnion {
    public static void unionRect(RectF source, RectF target) {
        AccountUtils.checkNotNullParameter(source, "source");
        AccountUtils.checkNotNullParameter(target, "target");
        // A zero target leaves source unchanged.
        if (!AccountUtils.areEqual(target, Rectable.ZERO_RECT)) {
            if (AccountUtils.areEqual(source, Rectable.ZERO_RECT)) {
                // A zero source counts as unset and simply becomes a copy of target.
                source.set(target);
            } else if (!source.isEmpty() && !target.isEmpty()) {
                // When both rects are non-empty this is an ordinary union: 0,0,10,10 merged with
                // 5,5,20,20 gives 0,0,20,20.
                source.union(target);
            } else if (source.isEmpty()) {
                // An empty rect only contributes its top-left corner
                RectF merged = new RectF(target);
                merged.union(source.left, source.top);
                source.set(merged);
            } else {
                source.union(target.left, target.top);
            }
        }
    }

    /** The same as unionRect (the PDF layer's name). */
    public static void union(RectF source, RectF target) {
        unionRect(source, target);
    }
}
