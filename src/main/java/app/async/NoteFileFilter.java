/*
 * Filters file names by suffix, and the directory is never looked at. Type 0 accepts names ending
 * in the journal note type's suffix, and any other type accepts names ending in .data.
 */
package app.async;

import com.motorola.journal.note.NoteType;

import java.io.File;
import java.io.FilenameFilter;

import app.di.util.AccountUtils;
import kotlin.text.StringsKt;

public final class NoteFileFilter implements FilenameFilter {
    public final int type;

    public NoteFileFilter(int type) {
        this.type = type;
    }

    @Override
    public final boolean accept(File directory, String name) {
        switch (type) {
            case 0:
                AccountUtils.checkNotNull(name);
                // The false argument turns off case folding, so the suffix must match exactly.
                return StringsKt.endsWith(name, NoteType.JOURNALNOTE.getSuffix(), false);
            default:
                AccountUtils.checkNotNull(name);
                return StringsKt.endsWith(name, ".data", false);
        }
    }
}
