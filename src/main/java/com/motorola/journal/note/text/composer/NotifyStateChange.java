package com.motorola.journal.note.text.composer;

import E6.p_2;

import O6.y_2;

import app.audio.RemoteDriveService;

import s6.l_2;

import coroutines.context.e_2;

import x6.a_2;

import y6.i_2;

import c1.f_2;

public final class NotifyStateChange extends i_2 implements p_2 {
    public final boolean $enabled;
    public final String $text;
    public final EditTextComposer this$0;

    public NotifyStateChange(EditTextComposer editTextComposer, String text, boolean enabled, e_2 continuation) {
        super(2, continuation);
        this.this$0 = editTextComposer;
        this.$text = text;
        this.$enabled = enabled;
    }

    @Override
    public final e_2 create(Object value, e_2 continuation) {
        // Copies the captured composer and arguments into a fresh instance bound to the given
        // continuation, so every run sees the values from construction time.
        return new NotifyStateChange(this.this$0, this.$text, this.$enabled, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope must be a y_2, or this cast throws ClassCastException before the body runs.
        return ((NotifyStateChange) create((y_2) scope, (e_2) continuation)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        f_2.h0(result);
        // The callback is read when the body runs, not at construction, so a callback set or
        // cleared in between is what counts. If it is null, the state change is dropped.
        RemoteDriveService callback = this.this$0.getCallback();
        if (callback != null) {
            callback.setState(this.$text, this.$enabled);
        }
        return l_2.a;
    }
}
