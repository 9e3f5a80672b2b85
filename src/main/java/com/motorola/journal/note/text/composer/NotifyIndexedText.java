package com.motorola.journal.note.text.composer;

import E6.p_2;

import O6.y_2;

import app.audio.RemoteDriveService;

import s6.l_2;

import coroutines.context.e_2;

import x6.a_2;

import y6.i_2;

import c1.f_2;

public final class NotifyIndexedText extends i_2 implements p_2 {
    public final int $end;
    public final int $length;
    public final int $offset;
    public final int $start;
    public final String $text;
    public final EditTextComposer this$0;

    public NotifyIndexedText(EditTextComposer editTextComposer, int start, int end, int offset, int length, String text, e_2 continuation) {
        super(2, continuation);
        this.this$0 = editTextComposer;
        this.$start = start;
        this.$end = end;
        this.$offset = offset;
        this.$length = length;
        this.$text = text;
    }

    @Override
    public final e_2 create(Object value, e_2 continuation) {
        // All six captured values are copied unchanged into the new instance.
        return new NotifyIndexedText(this.this$0, this.$start, this.$end, this.$offset, this.$length, this.$text, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((NotifyIndexedText) create((y_2) scope, (e_2) continuation)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        f_2.h0(result);
        RemoteDriveService callback = this.this$0.getCallback();
        if (callback != null) {
            String str = this.$text;
            // The callback receives the start index and the text. The callback is looked up when
            // this runs, so a null callback means the text is never delivered.
            callback.onIndexedText(this.$start, str);
        }
        return l_2.a;
    }
}
