/*
 * Fills every slot of every row of a two-dimensional array with its own supplier.get() result, so
 * slots can hold distinct objects instead of one shared value.
 */
package com.motorola.journal.util;

import androidx.annotation.Keep;

import app.di.util.AccountUtils;

import java.util.function.Supplier;

public final class CollectionUtil {
    @Keep
    public final void fillDif(Object[][] a, Supplier<?> supplier) {
        AccountUtils.checkParameterNotNull(a, "a");
        AccountUtils.checkParameterNotNull(supplier, "val");
        // Rows may differ in length, and each is filled to its own length; a null row fails the
        // check below.
        for (Object[] row : a) {
            AccountUtils.checkParameterNotNull(row, "a");
            for (int i = 0; i < row.length; i++) {
                row[i] = supplier.get();
            }
        }
    }
}
