/*
 * A read-only list view over an array of enum constants that looks up entries by ordinal instead
 * of scanning.
 */
package z6;

import androidx.lifecycle.E_2;

import java.io.Serializable;

import kotlin.collections.AbstractList;

public final class b_2 extends AbstractList implements a_2, Serializable {
    public final Enum[] a;

    /**
     * The array is kept, not copied. Lookups need each constant at the index equal to its ordinal,
     * as in declaration order.
     */
    public b_2(Enum[] entries) {
        this.a = entries;
    }

    @Override
    public final int getSize() {
        return this.a.length;
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        Enum element = (Enum) obj;
        int ordinal = element.ordinal();
        Enum[] entries = this.a;
        // For constants A, B, C, contains(B) reads entries[1] and compares by identity. A constant
        // of another enum with ordinal 1 gives false.
        return (ordinal >= 0 && ordinal <= entries.length - 1 ? entries[ordinal] : null) == element;
    }

    @Override
    public final Object get(int i) {
        Enum[] entries = this.a;
        int length = entries.length;
        if (i < 0 || i >= length) {
            throw new IndexOutOfBoundsException(E_2.m("index: ", i, ", size: ", length));
        }
        return entries[i];
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        int ordinal = element.ordinal();
        Enum[] entries = this.a;
        return (ordinal >= 0 && ordinal <= entries.length - 1 ? entries[ordinal] : null) == element ? ordinal : -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        // A constant can only sit at its ordinal, so the last index equals the first.
        return indexOf((Enum) obj);
    }
}
