/*
 * Passes an input event's text to the composer's callback as one coroutine step. create copies the
 * composer and text into an instance bound to a new continuation, and invoke runs that copy once
 * with Unit. Without a callback the step does nothing.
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

public final class NotifyInputEvent extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $text;
    public final EditTextComposer this$0;

    public NotifyInputEvent(EditTextComposer editTextComposer, String text, Continuation continuation) {
        super(2, continuation);
        this.this$0 = editTextComposer;
        this.$text = text;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new NotifyInputEvent(this.this$0, this.$text, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((NotifyInputEvent) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried into the step is rethrown before the callback is looked up.
        ResultKt.throwOnFailure(result);
        RemoteDriveService callback = this.this$0.getCallback();
        if (callback != null) {
            // The text goes through unchanged; no check for null or empty is made here.
            callback.onInputEvent(this.$text);
        }
        return Unit.INSTANCE;
    }
}
