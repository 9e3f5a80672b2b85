/*
 * Keeps or rejects tiles by comparing the tile's column or row with a threshold, where mode
 * chooses which comparison applies.
 */
package app.doodle;

import java.util.function.Predicate;

public final class TileFilter implements Predicate {
    public final int mode;
    public final int threshold;

    /**
     * The first argument is the threshold and the second is the mode. For example, new
     * TileFilter(4, 2) keeps tiles whose row is 4 or more.
     */
    public TileFilter(int i, int i2) {
        this.mode = i2;
        this.threshold = i;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        int i = this.mode;
        int i2 = this.threshold;
        // Modes 0 and 1 test the column (>= and <=), and mode 2 tests the row (>=). Any other mode
        // tests row <= threshold.
        switch (i) {
            case 0:
                return ((Tile) obj).column >= i2;
            case 1:
                return ((Tile) obj).column <= i2;
            case 2:
                return ((Tile) obj).row >= i2;
            default:
                return ((Tile) obj).row <= i2;
        }
    }
}
