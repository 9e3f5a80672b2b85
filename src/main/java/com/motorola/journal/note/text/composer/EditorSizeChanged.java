package com.motorola.journal.note.text.composer;

import E6.p_2;

import O6.y_2;

import s6.l_2;

import coroutines.context.e_2;

import x6.a_2;

import y6.i_2;

import c1.f_2;

import app.journal.util.JournalLog;

public final class EditorSizeChanged extends i_2 implements p_2 {
    public final float $density;
    public final float $editorHeight;
    public final EditTextComposer.EditorJavaScriptInterface $jsInterface;
    public final float $pendingHeight;
    public final EditTextComposer this$0;

    public EditorSizeChanged(EditTextComposer editTextComposer, float editorHeight, float density, EditTextComposer.EditorJavaScriptInterface editorJavaScriptInterface, float pendingHeight, e_2 continuation) {
        super(2, continuation);
        this.this$0 = editTextComposer;
        this.$editorHeight = editorHeight;
        this.$density = density;
        this.$jsInterface = editorJavaScriptInterface;
        this.$pendingHeight = pendingHeight;
    }

    @Override
    public final e_2 create(Object value, e_2 continuation) {
        return new EditorSizeChanged(this.this$0, this.$editorHeight, this.$density, this.$jsInterface, this.$pendingHeight, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((EditorSizeChanged) create((y_2) scope, (e_2) continuation)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        f_2.h0(result);
        // The log reads the old height before setLastEditorHeight replaces it. Moving the setter
        // above this line would log the new value on both sides of the arrow.
        JournalLog.logDebugWithTag("EditTextComposer", "onEditorSizeChanged h: " + this.this$0.getLastEditorHeight() + " -> " + this.$editorHeight + "(" + this.$density + " * " + this.$jsInterface.scale + ")");
        // The callback is fetched but not notified here.
        this.this$0.getCallback();
        // The height is stored on every run, whether or not a callback is set.
        this.this$0.setLastEditorHeight(this.$editorHeight);
        return l_2.a;
    }
}
