package com.motorola.journal.note.text.composer;

import E6.p_2;

import O6.y_2;

import app.audio.RemoteDriveService;

import org.json.JSONException;

import org.json.JSONObject;

import s6.l_2;

import coroutines.context.e_2;

import x6.a_2;

import y6.i_2;

import c1.f_2;

public final class DispatchJsonMessage extends i_2 implements p_2 {
    public final String $json;
    public final EditTextComposer this$0;

    public DispatchJsonMessage(EditTextComposer editTextComposer, String json, e_2 continuation) {
        super(2, continuation);
        this.this$0 = editTextComposer;
        this.$json = json;
    }

    @Override
    public final e_2 create(Object value, e_2 continuation) {
        return new DispatchJsonMessage(this.this$0, this.$json, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DispatchJsonMessage) create((y_2) scope, (e_2) continuation)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
            f_2.h0(result);
            RemoteDriveService callback = this.this$0.getCallback();
            // The JSON is parsed only when a callback exists. With a null callback, malformed
            // input is never parsed and raises no error.
            if (callback != null) {
                callback.dispatchJson(new JSONObject(this.$json));
            }
            return l_2.a;
        } catch (JSONException e) {
            // The throw keeps the compiler's flow analysis satisfied. sneakyThrow never returns,
            // and the JSONException leaves invokeSuspend unwrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is erased, so this cast is unchecked. The checked exception is thrown as is, without a
        // wrapper.
        throw (T) throwable;
    }
}
