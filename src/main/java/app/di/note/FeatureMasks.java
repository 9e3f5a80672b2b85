/*
 * Builds a fixed-size list of five long mask values once, at class load, and keeps it in masks.
 * The same static initializer also reads SystemPropertiesReader.isPrc.
 */
package app.di.note;

import app.journal.util.SystemPropertiesReader;

import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class FeatureMasks {
    public static final List masks;

    static {
        Long[] values = new Long[5];
        values[0] = Long.valueOf(6597069766656L);
        values[1] = Long.valueOf(10995116277760L);
        values[2] = Long.valueOf(8796093022208L);
        values[3] = Long.valueOf(13194139533312L);
        values[4] = Long.valueOf(24189255811072L);
        // The list keeps the array order, so masks.get(0) through masks.get(4) return the values
        // exactly as written above.
        masks = CollectionsKt.listOf(values);
        boolean prc = SystemPropertiesReader.isPrc;
        boolean prcAgain = SystemPropertiesReader.isPrc;
    }
}
