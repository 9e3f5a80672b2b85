/*
 * Turns a JSON string into a JSONObject and passes it to the composer's callback as one coroutine
 * step. The composer and the string are captured at construction. create copies them into a new
 * instance for a given continuation, and invoke runs that copy once with Unit. With no callback
 * set, nothing is parsed and the step just returns.
 */
package com.motorola.journal.note.text.composer;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.audio.RemoteDriveService;

import org.json.JSONException;

import org.json.JSONObject;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

public final class DispatchJsonMessage extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $json;
    public final EditTextComposer this$0;

    public DispatchJsonMessage(EditTextComposer editTextComposer, String json, Continuation continuation) {
        super(2, continuation);
        this.this$0 = editTextComposer;
        this.$json = json;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DispatchJsonMessage(this.this$0, this.$json, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DispatchJsonMessage) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            RemoteDriveService callback = this.this$0.getCallback();
            if (callback != null) {
                // Parsing happens only here, so a malformed string throws only when a callback is
                // present.
                callback.dispatchJson(new JSONObject(this.$json));
            }
            return Unit.INSTANCE;
        } catch (JSONException e) {
            // The checked JSONException is rethrown as is through sneakyThrow, which never returns
            // normally.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
