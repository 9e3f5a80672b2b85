package com.motorola.journal.note;

import common.CoroutineUtils;

/**
 * Runs the stored action each time it is invoked. The content argument is used only for the cast.
 */
public final class ActionInvoker extends y6.i_2 implements E6.p_2 {
    public final E6.a_2 action;

    public ActionInvoker(E6.a_2 function0, w6.e_2 continuation) {
        super(2, continuation);
        this.action = function0;
    }

    @Override
    public final w6.e_2 create(Object obj, w6.e_2 continuation) {
        return new ActionInvoker(this.action, continuation);
    }

    @Override
    public final Object invoke(Object content, Object continuation) {
        // The first argument must be a NoteContent, or the cast throws.
        return ((ActionInvoker) create((NoteContent) content, (w6.e_2) continuation)).invokeSuspend(s6.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x6.a_2 coroutineSingletons = x6.a_2.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before the action runs.
        CoroutineUtils.throwOnFailure(obj);
        this.action.invoke();
        return s6.l_2.a;
    }
}
