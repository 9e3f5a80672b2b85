/*
 * Keeps a static map from integer layer types to SegmentFactory2 creators, filled once when the
 * class loads.
 */
package com.motorola.journal.note;

import androidx.annotation.Keep;


import java.util.LinkedHashMap;

public final class SegmentFactory {
    public static final LinkedHashMap creators;

    static {
        SegmentFactory factory = new SegmentFactory();
        // The map must exist before the register calls; LinkedHashMap keeps registration order, so
        // iteration gives 1, 2, 4, 10, 9, 11, 13.
        creators = new LinkedHashMap<>();
        factory.register(1, SegmentFactory2.BACKGROUND);
        factory.register(2, SegmentFactory2.DOODLE);
        factory.register(4, SegmentFactory2.STICKY);
        factory.register(10, SegmentFactory2.PHOTO);
        factory.register(9, SegmentFactory2.TEXT);
        factory.register(11, SegmentFactory2.AUDIO);
        factory.register(13, SegmentFactory2.CHECKLIST);
    }

    @Keep
    public final void register(int type, SegmentFactory2 creator) {
        creators.put(Integer.valueOf(type), creator);
    }
}
