/*
 * Maps each NoteType ordinal to a switch case number: TEXT to 1, JOURNALNOTE to 2, and every other
 * type to 0. A constant missing from the enum at run time is skipped by catching NoSuchFieldError.
 */
package notetype;

import com.motorola.journal.note.NoteType;

public abstract class NoteTypeSwitchMap {
    public static final int[] $SwitchMap$com$motorola$journal$note$NoteType;

    static {
        int[] iArr = new int[NoteType.values().length];
        try {
            iArr[NoteType.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[NoteType.JOURNALNOTE.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$com$motorola$journal$note$NoteType = iArr;
    }
}
