/*
 * Maps each NoteType ordinal to a fixed number from 1 to 7, in an array sized to all current
 * constants. Each entry is filled in its own try block, so a constant missing at run time is
 * skipped instead of failing class initialization. Skipped slots, and any constant not listed,
 * stay 0.
 */
package app.ui2;

import com.motorola.journal.note.NoteType;

public abstract class NoteTypeSwitchMap {
    public static final int[] $SwitchMap$com$motorola$journal$note$NoteType;

    static {
        int[] map = new int[NoteType.values().length];
        try {
            map[NoteType.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[NoteType.CHECKLIST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[NoteType.DRAW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[NoteType.AUDIO.ordinal()] = 4;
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
