/*
 * Tells the composer's callback that the editor is ready, as one coroutine step that captures only
 * the composer. create builds a fresh copy for a new continuation, and invoke runs it once with
 * Unit. When no callback is set, the step does nothing and completes.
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

public final class NotifyEditorReady extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditTextComposer this$0;

    public NotifyEditorReady(EditTextComposer editTextComposer, Continuation continuation) {
        super(2, continuation);
        this.this$0 = editTextComposer;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The first argument is ignored; the copy shares the same composer.
        return new NotifyEditorReady(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((NotifyEditorReady) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed prior result is rethrown here, so onEditorReady is not called in that case.
        ResultKt.throwOnFailure(result);
        RemoteDriveService callback = this.this$0.getCallback();
        if (callback != null) {
            callback.onEditorReady();
        }
        return Unit.INSTANCE;
    }
}
