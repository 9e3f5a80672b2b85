/*
 * Forwards a piece of indexed text to the composer's callback as one coroutine step. The step
 * captures a start, end, offset and length plus the text. create carries all of them into a new
 * instance for a fresh continuation, and invoke runs that copy once. The callback receives the
 * start index and the text.
 */
package com.motorola.journal.note.text.composer;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.audio.RemoteDriveService;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

public final class NotifyIndexedText extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $end;
    public final int $length;
    public final int $offset;
    public final int $start;
    public final String $text;
    public final EditTextComposer this$0;

    public NotifyIndexedText(EditTextComposer editTextComposer, int start, int end, int offset, int length, String text, Continuation continuation) {
        super(2, continuation);
        this.this$0 = editTextComposer;
        this.$start = start;
        this.$end = end;
        this.$offset = offset;
        this.$length = length;
        this.$text = text;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new NotifyIndexedText(this.this$0, this.$start, this.$end, this.$offset, this.$length, this.$text, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((NotifyIndexedText) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The callback is read when the step runs, not when it is built, so a callback set or
        // cleared in between is honored.
        RemoteDriveService callback = this.this$0.getCallback();
        if (callback != null) {
            String str = this.$text;
            // The text is passed as captured, null included; no check is made here.
            callback.onIndexedText(this.$start, str);
        }
        return Unit.INSTANCE;
    }
}
