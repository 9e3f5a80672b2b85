/*
 * Three recognisable scripts; $ENTRIES is built once from values(), so getEntries returns the same
 * list each time, in declaration order.
 */
package com.motorola.aiservices.sdk.textrecognition.model;


import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TextRecognitionLanguage {
    LATIN,
    CHINESE,
    JAPANESE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
