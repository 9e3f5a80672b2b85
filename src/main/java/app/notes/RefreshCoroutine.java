/*
 * A coroutine body whose only work is to register a load-state listener (a CaptureLambda of type 7
 * bound to the fragment) on the fragment's notes adapter; it finishes without suspending. Each
 * create builds a fresh instance for the same fragment. A call to invoke runs the body at once and
 * returns Unit, and each run adds another listener.
 */
package app.notes;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.flow2.CaptureLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import com.motorola.journal.fragment.BaseFragment;

import kotlin.coroutines.Continuation;

public final class RefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final BaseFragment fragment;

    public RefreshCoroutine(BaseFragment baseFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = baseFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RefreshCoroutine(this.fragment, continuation);
    }

    @Override // app.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        RefreshCoroutine refreshCoroutine = (RefreshCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body is run directly with Unit, and its return value is not used.
        refreshCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resumption carrying a failure is rethrown here, before the listener is added.
        kotlin.ResultKt.throwOnFailure(result);
        BaseFragment baseFragment = this.fragment;
        baseFragment.getNotesAdapter().addListener(new CaptureLambda(7, baseFragment));
        return Unit.INSTANCE;
    }
}
