/*
 * Reports an edit over a range to the composer's callback as one coroutine step. The step captures
 * a text, a from value, a to value, and start and end indices. create copies them in that order
 * into an instance for a new continuation, and invoke runs the copy once. When no callback is set,
 * nothing is reported.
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

public final class NotifyRangeEdit extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $end;
    public final String $fromValue;
    public final int $start;
    public final String $text;
    public final String $toValue;
    public final EditTextComposer this$0;

    /**
     * start and end are taken as given; nothing here checks that start is at most end.
     */
    public NotifyRangeEdit(EditTextComposer editTextComposer, String text, String fromValue, String toValue, int start, int end, Continuation continuation) {
        super(2, continuation);
        this.this$0 = editTextComposer;
        this.$text = text;
        this.$fromValue = fromValue;
        this.$toValue = toValue;
        this.$start = start;
        this.$end = end;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new NotifyRangeEdit(this.this$0, this.$text, this.$fromValue, this.$toValue, this.$start, this.$end, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((NotifyRangeEdit) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        RemoteDriveService callback = this.this$0.getCallback();
        if (callback != null) {
            // Arguments go out in the order text, from, to, start, end, matching the constructor,
            // so swapping two of them in either place silently mixes up the values.
            callback.onRangeEdit(this.$text, this.$fromValue, this.$toValue, this.$start, this.$end);
        }
        return Unit.INSTANCE;
    }
}
