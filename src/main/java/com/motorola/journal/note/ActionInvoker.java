/*
 * Wraps a no-argument function as a two-argument suspend lambda, so the function can be passed
 * where a coroutine block that receives note content is expected. Calling invoke builds a fresh
 * copy bound to the given continuation and runs invokeSuspend at once. That step rethrows any
 * failure carried in the resumed result, runs the function, and returns Unit without ever
 * suspending.
 */
package com.motorola.journal.note;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionInvoker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 action;

    public ActionInvoker(Function0 function0, Continuation continuation) {
        super(2, continuation);
        this.action = function0;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ActionInvoker(this.action, continuation);
    }

    @Override
    public final Object invoke(Object content, Object continuation) {
        // The first argument is cast to NoteContent, but create ignores it, so only the stored
        // action decides what runs.
        return ((ActionInvoker) create((NoteContent) content, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
