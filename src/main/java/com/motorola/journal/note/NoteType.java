/*
 * Enumerates note kinds. Each constant carries a prefix string and a four-character suffix, read
 * through getPrefix and getSuffix, and entries is built once from values().
 */
package com.motorola.journal.note;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NoteType {
    DRAW("MotoDrawNote", "mntd"),
    TEXT("MotoTextNote", "mntt"),
    AUDIO("MotoAudioNote", "mnta"),
    CHECKLIST("MotoChecklistNote", "mntc"),
    UNLIMITEDCANVAS("MotoUnlimitedNote", "mntu"),
    MERGEDNOTE("MotoMergedNote", "mntm"),
    JOURNALNOTE("MotoJournalNote", "mntj"),
    /**
     * ALLNOTES is the only constant whose suffix ends in an asterisk instead of a letter.
     */
    ALLNOTES("AllMotoNotes", "mnt*");

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final String prefix;
    private final String suffix;

    NoteType(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    public final String getPrefix() {
        return this.prefix;
    }

    public final String getSuffix() {
        return this.suffix;
    }
}
