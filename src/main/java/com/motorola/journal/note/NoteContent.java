/*
 * Note content that must be given a header before use: getHeader fails through throwUninitialized
 * when none was set, and setHeader rejects null.
 */
package com.motorola.journal.note;

import app.di.util.AccountUtils;

public abstract class NoteContent implements EmptyCheck {
    public Note.Header header;

    public final Note.Header getHeader() {
        Note.Header current = this.header;
        if (current != null) {
            return current;
        }
        AccountUtils.throwUninitialized("header");
        throw null;
    }

    public final void setHeader(Note.Header note$Header) {
        AccountUtils.checkNotNullParameter(note$Header, "<set-?>");
        this.header = note$Header;
    }
}
