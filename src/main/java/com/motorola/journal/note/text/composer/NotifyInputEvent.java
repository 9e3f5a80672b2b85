package com.motorola.journal.note.text.composer;

import E6.p_2;

import O6.y_2;

import app.audio.RemoteDriveService;

import s6.l_2;

import coroutines.context.e_2;

import x6.a_2;

import y6.i_2;

import c1.f_2;

public final class NotifyInputEvent extends i_2 implements p_2 {
    public final String $text;
    public final EditTextComposer this$0;

    public NotifyInputEvent(EditTextComposer editTextComposer, String text, e_2 continuation) {
        super(2, continuation);
        this.this$0 = editTextComposer;
        this.$text = text;
    }

    @Override
    public final e_2 create(Object value, e_2 continuation) {
        // Each new instance carries the same text, so repeated runs deliver the same input event.
        return new NotifyInputEvent(this.this$0, this.$text, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((NotifyInputEvent) create((y_2) scope, (e_2) continuation)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        f_2.h0(result);
        // If no callback is set when this runs, the input event is dropped and nothing else
        // happens.
        RemoteDriveService callback = this.this$0.getCallback();
        if (callback != null) {
            callback.onInputEvent(this.$text);
        }
        return l_2.a;
    }
}
