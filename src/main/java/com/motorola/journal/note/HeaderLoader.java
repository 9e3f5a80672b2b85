/*
 * Coroutine body that turns a note header into note content. When the header has a real file
 * behind it, the stored note is parsed; otherwise fresh content is created from the header. It
 * never suspends: invoke builds a copy bound to the continuation and runs it at once, rethrowing
 * any failure carried in the resumed result.
 */
package com.motorola.journal.note;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class HeaderLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Note.Header header;

    public HeaderLoader(Note.Header note$Header, Continuation continuation) {
        super(2, continuation);
        this.header = note$Header;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HeaderLoader(this.header, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((HeaderLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Note.Header note$Header = this.header;
        Note.Header existing;
        // A header without a real file skips parsing and goes straight to create.
        if (NoteFilesKt.hasRealFile(note$Header)) {
            existing = note$Header;
        } else {
            existing = null;
        }
        // Parse the stored note if there is one, else create a fresh one
        if (existing != null) {
            // If parsing returns null, control falls through to create, so the result comes from
            // create instead of being null.
            NoteContent parsed = existing.parse();
            if (parsed != null) {
                return parsed;
            }
        }
        return note$Header.create();
    }
}
