/*
 * Looks up a value by key through the composer's callback and, when one exists, passes it back to
 * the callback's setValue under the same key, as one coroutine step. create copies the composer
 * and key for a new continuation, and invoke runs the copy once.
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
import kotlin.jvm.internal.Intrinsics;

public final class ProcessCallbackValue extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $key;
    public final EditTextComposer this$0;

    public ProcessCallbackValue(EditTextComposer editTextComposer, String key, Continuation continuation) {
        super(2, continuation);
        this.this$0 = editTextComposer;
        this.$key = key;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ProcessCallbackValue(this.this$0, this.$key, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProcessCallbackValue) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        RemoteDriveService callback = this.this$0.getCallback();
        if (callback != null) {
            String str = this.$key;
            // A null key fails here with a NullPointerException, and only when a callback is set.
            Intrinsics.checkNotNull(str);
            String value = callback.getValue(str);
            // A null lookup result skips setValue, so a key with no value causes no write.
            if (value != null) {
                callback.setValue(str, value);
            }
        }
        return Unit.INSTANCE;
    }
}
