/*
 * Maps each NoteType ordinal to a case number from 1 to 7 for use in switch statements over
 * NoteType. Each entry sits in its own try block, so a constant missing at run time is skipped
 * instead of breaking class setup. An ordinal with no entry keeps the value 0.
 */
package com.motorola.journal.note;

public abstract class NoteTypeIndex {
    public static final int[] $SwitchMap$com$motorola$journal$note$NoteType;

    static {
        int[] map = new int[NoteType.values().length];
        try {
            map[NoteType.DRAW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[NoteType.TEXT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[NoteType.AUDIO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[NoteType.CHECKLIST.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[NoteType.UNLIMITEDCANVAS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[NoteType.MERGEDNOTE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[NoteType.JOURNALNOTE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$motorola$journal$note$NoteType = map;
    }
}
