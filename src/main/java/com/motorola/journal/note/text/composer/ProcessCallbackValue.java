package com.motorola.journal.note.text.composer;

import E6.p_2;

import O6.y_2;

import app.audio.RemoteDriveService;

import s6.l_2;

import coroutines.context.e_2;

import x6.a_2;

import y6.i_2;

import c1.f_2;

public final class ProcessCallbackValue extends i_2 implements p_2 {
    public final String $key;
    public final EditTextComposer this$0;

    public ProcessCallbackValue(EditTextComposer editTextComposer, String key, e_2 continuation) {
        super(2, continuation);
        this.this$0 = editTextComposer;
        this.$key = key;
    }

    @Override
    public final e_2 create(Object value, e_2 continuation) {
        return new ProcessCallbackValue(this.this$0, this.$key, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProcessCallbackValue) create((y_2) scope, (e_2) continuation)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        f_2.h0(result);
        // If the callback is null, the key is neither read nor written.
        RemoteDriveService callback = this.this$0.getCallback();
        if (callback != null) {
            String str = this.$key;
            g4.e_2.o(str);
            // Reads the current value for the key and writes it back under the same key. A null
            // value means no write at all.
            String value = callback.getValue(str);
            if (value != null) {
                callback.setValue(str, value);
            }
        }
        return l_2.a;
    }
}
