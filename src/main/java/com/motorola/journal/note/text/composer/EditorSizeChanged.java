/*
 * Reports a new editor height to the composer's callback and records it as the composer's last
 * height, as one coroutine step. The step captures the composer, the new height, the density, a
 * pending height and the script interface whose scale is logged. create copies all of these for a
 * new continuation, and invoke runs the copy once. Density and scale appear only in the log line.
 */
package com.motorola.journal.note.text.composer;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import app.audio.EditorCallback;
import app.journal.util.JournalLog;

public final class EditorSizeChanged extends SuspendLambda implements Function2<Object, Object, Object> {
    public final float $density;
    public final float $editorHeight;
    public final EditTextComposer.EditorJavaScriptInterface $jsInterface;
    public final float $pendingHeight;
    public final EditTextComposer this$0;

    public EditorSizeChanged(EditTextComposer editTextComposer, float editorHeight, float density, EditTextComposer.EditorJavaScriptInterface editorJavaScriptInterface, float pendingHeight, Continuation continuation) {
        super(2, continuation);
        this.this$0 = editTextComposer;
        this.$editorHeight = editorHeight;
        this.$density = density;
        this.$jsInterface = editorJavaScriptInterface;
        this.$pendingHeight = pendingHeight;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new EditorSizeChanged(this.this$0, this.$editorHeight, this.$density, this.$jsInterface, this.$pendingHeight, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((EditorSizeChanged) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The log reads the old height before setLastEditorHeight below overwrites it, giving for
        // example "onEditorSizeChanged h: 120.0 -> 240.0(2.0 * 1.0)".
        JournalLog.logDebugWithTag("EditTextComposer", "onEditorSizeChanged h: " + this.this$0.getLastEditorHeight() + " -> " + this.$editorHeight + "(" + this.$density + " * " + this.$jsInterface.scale + ")");
        // A registered callback hears the new height, as the composer's own resize report does.
        EditorCallback callback = this.this$0.getCallback();
        if (callback != null) {
            // The cast truncates toward zero, so a height of 240.7 is reported as 240 while the
            // stored float keeps its fraction.
            callback.onEditorHeightChanged((int) this.$editorHeight);
        }
        // Stored last, so while the callback runs the composer still holds the previous height.
        this.this$0.setLastEditorHeight(this.$editorHeight);
        return Unit.INSTANCE;
    }
}
