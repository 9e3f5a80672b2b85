/*
 * An entry kept in undo history and tagged with the layer that owns it.
 */
package com.motorola.journal.note;

public interface Recyclable {
    boolean addToHistory();

    int getOwnerLayer();

    boolean isBlank();

    void recycle(String str);
}
