package com.motorola.journal.note.text.composer;

import E6.p_2;

import O6.y_2;

import app.audio.RemoteDriveService;

import s6.l_2;

import coroutines.context.e_2;

import x6.a_2;

import y6.i_2;

import c1.f_2;

import app.journal.util.JournalLog;

public final class TextSizeChanged extends i_2 implements p_2 {
    public final float $height;
    public final float $width;
    public final EditTextComposer this$0;

    public TextSizeChanged(EditTextComposer editTextComposer, float height, float width, e_2 continuation) {
        super(2, continuation);
        this.this$0 = editTextComposer;
        this.$height = height;
        this.$width = width;
    }

    @Override
    public final e_2 create(Object value, e_2 continuation) {
        return new TextSizeChanged(this.this$0, this.$height, this.$width, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((TextSizeChanged) create((y_2) scope, (e_2) continuation)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        f_2.h0(result);
        // The log reads the previous height before setTextHeightInner overwrites it, so the line
        // shows old and new values.
        JournalLog.logDebugWithTag("EditTextComposer", "onTextSizeChanged: " + this.this$0.getTextHeightInner() + " -> " + this.$height);
        RemoteDriveService callback = this.this$0.getCallback();
        if (callback != null) {
            // Width comes before height here, which is the reverse of the constructor's order.
            // Swapping them would silently transpose the dimensions.
            callback.onTextSizeChanged(this.$width, this.$height);
        }
        // The height is stored even when no callback is set. The next log line then shows it as
        // the old value.
        this.this$0.setTextHeightInner(this.$height);
        return l_2.a;
    }
}
