/*
 * Coroutine body that shows a message on the host activity's screen and never suspends. invoke
 * builds a fresh copy tied to the given continuation and runs it at once, after rethrowing any
 * failure carried in the resumed result.
 */
package com.motorola.journal.note;

import android.view.View;

import com.motorola.journal.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Looks up back_root and shows a short Snackbar with the address_exception text on it.
 */
public final class SnackbarCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NoteActivityHelper host;

    public SnackbarCoroutine(NoteActivityHelper noteActivityHelper, Continuation continuation) {
        super(2, continuation);
        this.host = noteActivityHelper;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SnackbarCoroutine(this.host, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SnackbarCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The view is looked up on each run, so it must be in the activity's current layout at
        // that moment.
        View view = this.host.activity.findViewById(R.id.back_root);
        // Duration 0 is Snackbar.LENGTH_LONG, and the text is read from the view's resources.
        com.google.android.material.snackbar.Snackbar.make(view, view.getResources().getText(R.string.address_exception), 0).show();
        return Unit.INSTANCE;
    }
}
