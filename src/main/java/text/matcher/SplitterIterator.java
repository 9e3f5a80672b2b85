/*
 * Splits a string lazily into pieces at the chars found by the strategy's matcher, trims each
 * piece with the trimmer, and respects a limit on the number of pieces. hasNext computes the next
 * piece into pendingValue, and next hands it out. state records whether a piece is pending,
 * consumed, finished or still being computed. Example: splitting a,b,,c at commas yields a, b, an
 * empty string and c.
 */
package text.matcher;

import state.StateIndex;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class SplitterIterator implements Iterator {
    public final boolean omitEmptyStrings;
    public String pendingValue;
    public int limit;
    /**
     * The value is 2 before the first computation and after each next(). It is 1 while a piece
     * waits in pendingValue, 3 once the input is exhausted and 4 during a computation.
     */
    public int state = 2;
    public final CharMatcher trimmer;
    public final CharSequence toSplit;
    public int offset = 0;

    public final boolean tryComputeNext() {
        // A state still at 4 means an earlier computation threw, so the iterator refuses to
        // continue.
        if (this.state == 4) {
            throw new IllegalStateException();
        }
        int i = StateIndex.indexOf(this.state);
        if (i == 0) {
            return true;
        }
        if (i == 2) {
            return false;
        }
        this.state = 4;
        int i2 = this.offset;
        String obj = null;
        while (true) {
            if (this.offset == -1) {
                this.state = 3;
                break;
            }
            // The separator matcher comes from the subclass's strategy. Setting offset to -1 marks
            // that the last piece has been taken. A trailing separator, as in "a,", still yields a
            // final empty piece.
            int indexIn = ((CharMatcher) ((StrategyIterator) this).strategy.target).indexIn(this.offset, this.toSplit);
            if (indexIn == -1) {
                indexIn = this.toSplit.length();
                this.offset = -1;
            } else {
                this.offset = indexIn + 1;
            }
            int i3 = this.offset;
            // If the offset did not move past the start of the segment, it is moved one char
            // further, or set to -1 past the end, and the search repeats.
            if (i3 != i2) {
                while (i2 < indexIn && this.trimmer.matches(this.toSplit.charAt(i2))) {
                    i2++;
                }
                while (indexIn > i2 && this.trimmer.matches(this.toSplit.charAt(indexIn - 1))) {
                    indexIn--;
                }
                // With a limit of 1, this piece takes everything that is left, separators
                // included, minus trailing trimmed chars. Example: limit 2 on a,b,c gives a, then
                // b,c.
                if (!this.omitEmptyStrings || i2 != indexIn) {
                    int i4 = this.limit;
                    if (i4 == 1) {
                        indexIn = this.toSplit.length();
                        this.offset = -1;
                        while (indexIn > i2) {
                            if (!this.trimmer.matches(this.toSplit.charAt(indexIn - 1))) {
                                break;
                            }
                            indexIn--;
                        }
                    } else {
                        this.limit = i4 - 1;
                    }
                    obj = this.toSplit.subSequence(i2, indexIn).toString();
                    break;
                } else {
                    // When an empty piece is omitted, the next segment starts right after the
                    // separator.
                    i2 = this.offset;
                }
            } else {
                this.offset = i3 + 1;
                if (this.offset > this.toSplit.length()) {
                    this.offset = -1;
                }
            }
        }
        this.pendingValue = obj;
        if (this.state != 3) {
            this.state = 1;
            return true;
        }
        return false;
    }

    public SplitterIterator(SplitterOptions splittable, String str) {
        this.trimmer = splittable.trimmer;
        this.omitEmptyStrings = false;
        this.limit = splittable.limit;
        this.toSplit = str;
    }

    @Override
    public final boolean hasNext() {
        return tryComputeNext();
    }

    @Override
    public final Object next() {
        return nextValue();
    }

    public final Object nextValue() {
        if (!tryComputeNext()) {
            throw new NoSuchElementException();
        }
        this.state = 2;
        String str = this.pendingValue;
        this.pendingValue = null;
        return str;
    }

    @Override
    public final void remove() {
        unsupportedRemove();
        throw null;
    }

    public final void unsupportedRemove() {
        throw new UnsupportedOperationException();
    }
}
