package com.motorola.journal.note;

/**
 * Updates and removes segments, and queries blank, empty and changed state separately.
 */
public interface SegmentHost {
    void updateSegment(Recyclable segment, boolean notify);
    void removeSegment(Recyclable segment);
    boolean isBlank();
    boolean isEmpty();
    boolean hasChanges();

    /** Adds a segment (null: none) and notifies; a layer with its own redo path overrides it. */
    default void addSegment(Recyclable segment) {
        updateSegment(segment, true);
    }
}
