/*
 * Holds the suspended state of TelsaZaSaver.galvaVan between suspension points: the note data,
 * header, token and text it keeps across resumes, plus the resumed value and the step label.
 */
package app.ai.save;

import app.telsaza.GalvaVanData;

import com.motorola.journal.note.Note;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HeaderSyncContinuation extends ContinuationImpl {
    public GalvaVanData noteData;
    public Note.Header header;
    public String token;
    public String text;
    /**
     * The value delivered on resumption, which galvaVan reads when it re-enters with this
     * continuation.
     */
    public Object result;
    public int label;
    public final TelsaZaSaver saver;

    public HeaderSyncContinuation(final TelsaZaSaver telsaZaSaver, final Continuation continuation) {
        super(continuation);
        this.saver = telsaZaSaver;
    }

    @Override
    public final Object invokeSuspend(final Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resumption. The lower bits keep the step that galvaVan
        // resumes from.
        this.label |= Integer.MIN_VALUE;
        return this.saver.galvaVan(null, this);
    }
}
