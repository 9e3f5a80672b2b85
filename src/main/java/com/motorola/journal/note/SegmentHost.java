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
}
