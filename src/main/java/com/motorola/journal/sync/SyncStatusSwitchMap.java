/*
 * Fills a shared int table once during class loading, with one slot per SyncStatus constant. Slots
 * left unwritten stay 0, so a status without an entry falls to a switch's default branch.
 */
package com.motorola.journal.sync;

// Maps SyncStatus ordinals to the branch indexes of a switch over SyncStatus.
public abstract class SyncStatusSwitchMap {
    /**
     * Read with the status ordinal as index; a status with ordinal 15 yields branch 3, and ordinal
     * 4 yields 19.
     */
    public static final int[] $SwitchMap$com$motorola$journal$sync$SyncStatus;

    static {
        // The array is sized by the constant count, but the writes below reach index 18, so
        // SyncStatus needs at least 19 constants or class initialization fails with
        // ArrayIndexOutOfBoundsException, which the catches do not handle.
        int[] mapping = new int[SyncStatus.values().length];
        // Each write sits in its own try, so a NoSuchFieldError from one lookup leaves only that
        // slot at 0 and the others still filled.
        try {
            SyncStatus status = SyncStatus.NONE;
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            mapping[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            mapping[15] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            mapping[0] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            mapping[3] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            mapping[14] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            mapping[7] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            mapping[11] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            mapping[6] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            mapping[5] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            mapping[17] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            mapping[18] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            mapping[10] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            mapping[13] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            mapping[12] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            mapping[8] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            mapping[9] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            mapping[16] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            mapping[4] = 19;
        } catch (NoSuchFieldError e) {}
        // The table is assigned only after all writes, so readers never see it partly filled.
        $SwitchMap$com$motorola$journal$sync$SyncStatus = mapping;
    }
}
