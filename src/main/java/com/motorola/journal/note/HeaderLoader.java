package com.motorola.journal.note;

import common.CoroutineUtils;

/**
 * Yields the content for a header. It is parsed from the header's file when one exists, and
 * created new otherwise.
 */
public final class HeaderLoader extends y6.i_2 implements E6.p_2 {
    public final Note$Header header;

    public HeaderLoader(Note$Header note$Header, w6.e_2 continuation) {
        super(2, continuation);
        this.header = note$Header;
    }

    @Override
    public final w6.e_2 create(Object obj, w6.e_2 continuation) {
        return new HeaderLoader(this.header, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((HeaderLoader) create((O6.y_2) scope, (w6.e_2) continuation)).invokeSuspend(s6.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x6.a_2 coroutineSingletons = x6.a_2.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        Note$Header note$Header = this.header;
        Note$Header existing;
        // Without a real file there is nothing to parse.
        if (NoteFilesKt.hasRealFile(note$Header)) {
            existing = note$Header;
        } else {
            existing = null;
        }
        // Parse the stored note if there is one, else create a fresh one
        if (existing != null) {
            NoteContent parsed = existing.parse();
            // A file that parses to null falls through to new content, so this never returns null
            // from a parse.
            if (parsed != null) {
                return parsed;
            }
        }
        return note$Header.create();
    }
}
