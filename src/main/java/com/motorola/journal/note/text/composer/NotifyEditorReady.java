package com.motorola.journal.note.text.composer;

import E6.p_2;

import O6.y_2;

import app.audio.RemoteDriveService;

import s6.l_2;

import coroutines.context.e_2;

import x6.a_2;

import y6.i_2;

import c1.f_2;

public final class NotifyEditorReady extends i_2 implements p_2 {
    public final EditTextComposer this$0;

    public NotifyEditorReady(EditTextComposer editTextComposer, e_2 continuation) {
        super(2, continuation);
        this.this$0 = editTextComposer;
    }

    @Override
    public final e_2 create(Object value, e_2 continuation) {
        // Holds only the composer, so every instance sends the same readiness signal.
        return new NotifyEditorReady(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((NotifyEditorReady) create((y_2) scope, (e_2) continuation)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        f_2.h0(result);
        // The callback is looked up at run time. If none is set, the ready signal is lost and is
        // not repeated later.
        RemoteDriveService callback = this.this$0.getCallback();
        if (callback != null) {
            callback.onEditorReady();
        }
        return l_2.a;
    }
}
