package com.motorola.journal.note;

/**
 * Implementers decide what counts as empty; there is no default.
 */
public interface EmptyCheck {

    /**
     * Returns true if the component is considered empty.
     */
    boolean isEmpty();
}
