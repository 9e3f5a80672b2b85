/*
 * Something with bounds that can be grown by union. ZERO_RECT is the shared value that marks
 * bounds as unset.
 */
package com.motorola.journal.note;

import android.graphics.RectF;

public interface Rectable {
    RectF ZERO_RECT = new RectF(0.0f, 0.0f, 0.0f, 0.0f);

    RectF getRect();

    Rectable union(RectF rectF);
}
