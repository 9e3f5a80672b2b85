package com.motorola.journal.note.text.composer;

import E6.p_2;

import O6.y_2;

import app.audio.RemoteDriveService;

import s6.l_2;

import coroutines.context.e_2;

import x6.a_2;

import y6.i_2;

import c1.f_2;

public final class NotifyRangeEdit extends i_2 implements p_2 {
    public final int $end;
    public final String $fromValue;
    public final int $start;
    public final String $text;
    public final String $toValue;
    public final EditTextComposer this$0;

    public NotifyRangeEdit(EditTextComposer editTextComposer, String text, String fromValue, String toValue, int start, int end, e_2 continuation) {
        super(2, continuation);
        this.this$0 = editTextComposer;
        this.$text = text;
        this.$fromValue = fromValue;
        this.$toValue = toValue;
        this.$start = start;
        this.$end = end;
    }

    @Override
    public final e_2 create(Object value, e_2 continuation) {
        // The new instance gets the same text, from and to values, and range.
        return new NotifyRangeEdit(this.this$0, this.$text, this.$fromValue, this.$toValue, this.$start, this.$end, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((NotifyRangeEdit) create((y_2) scope, (e_2) continuation)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        f_2.h0(result);
        RemoteDriveService callback = this.this$0.getCallback();
        if (callback != null) {
            // Arguments are passed in constructor order: text, from value, to value, start, end.
            callback.onRangeEdit(this.$text, this.$fromValue, this.$toValue, this.$start, this.$end);
        }
        return l_2.a;
    }
}
