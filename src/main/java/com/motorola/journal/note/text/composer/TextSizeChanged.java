/*
 * Reports a new text size to the composer's callback and then stores the height on the composer,
 * as one coroutine step. create copies the composer, height and width for a new continuation, and
 * invoke runs that copy once with Unit. Only the height is kept on the composer; the width goes
 * only to the callback.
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

import app.journal.util.JournalLog;

public final class TextSizeChanged extends SuspendLambda implements Function2<Object, Object, Object> {
    public final float $height;
    public final float $width;
    public final EditTextComposer this$0;

    /**
     * The constructor takes height before width, while onTextSizeChanged takes width first.
     */
    public TextSizeChanged(EditTextComposer editTextComposer, float height, float width, Continuation continuation) {
        super(2, continuation);
        this.this$0 = editTextComposer;
        this.$height = height;
        this.$width = width;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new TextSizeChanged(this.this$0, this.$height, this.$width, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((TextSizeChanged) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The old height is read before setTextHeightInner overwrites it, giving for example
        // "onTextSizeChanged: 300.0 -> 420.0".
        JournalLog.logDebugWithTag("EditTextComposer", "onTextSizeChanged: " + this.this$0.getTextHeightInner() + " -> " + this.$height);
        RemoteDriveService callback = this.this$0.getCallback();
        if (callback != null) {
            callback.onTextSizeChanged(this.$width, this.$height);
        }
        // Stored even when no callback is set, so the composer's height stays current either way.
        this.this$0.setTextHeightInner(this.$height);
        return Unit.INSTANCE;
    }
}
