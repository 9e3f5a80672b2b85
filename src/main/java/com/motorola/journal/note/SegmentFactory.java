package com.motorola.journal.note;

import androidx.annotation.Keep;

import functions.ResultCallback;

import java.util.LinkedHashMap;

public final class SegmentFactory {
    /**
     * Maps a layer type to its creator in registration order; registering a type again replaces
     * its creator.
     */
    public static final LinkedHashMap creators;

    static {
        SegmentFactory factory = new SegmentFactory();
        // Must be assigned before the register calls below, which write into it.
        creators = new LinkedHashMap<>();
        factory.register(1, Segments.BACKGROUND);
        factory.register(2, Segments.DOODLE);
        factory.register(4, Segments.STICKY);
        factory.register(10, Segments.PHOTO);
        factory.register(9, Segments.TEXT);
        factory.register(11, Segments.AUDIO);
        factory.register(13, Segments.CHECKLIST);
    }

    @Keep
    public final void register(int type, ResultCallback creator) {
        creators.put(Integer.valueOf(type), creator);
    }
}
