/*
 * Sends a named state and its enabled flag to the composer's callback as one coroutine step.
 * create copies the composer, text and flag into an instance for a new continuation, and invoke
 * runs that copy once with Unit. With no callback present nothing happens.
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

public final class NotifyStateChange extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $enabled;
    public final String $text;
    public final EditTextComposer this$0;

    public NotifyStateChange(EditTextComposer editTextComposer, String text, boolean enabled, Continuation continuation) {
        super(2, continuation);
        this.this$0 = editTextComposer;
        this.$text = text;
        this.$enabled = enabled;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The first argument is ignored; the flag and text are carried over exactly as they were
        // captured.
        return new NotifyStateChange(this.this$0, this.$text, this.$enabled, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope must be a CoroutineScope, or this cast throws ClassCastException before the body runs.
        return ((NotifyStateChange) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        RemoteDriveService callback = this.this$0.getCallback();
        if (callback != null) {
            // The flag is passed as captured, so running the same step twice sends the same pair
            // again.
            callback.setState(this.$text, this.$enabled);
        }
        return Unit.INSTANCE;
    }
}
