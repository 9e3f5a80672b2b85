package app.notes;

import app.coroutine.lambda.SuspendLambda;
import app.coroutine.state.CoroutineSingletons;
import app.coroutine.task.CoroutineScope;
import app.coroutine.utils.CoroutineUtils;
import app.flow2.CaptureLambda;
import app.functions.Function2;
import app.kotlin.Unit;

import com.motorola.journal.fragment.BaseFragment;

import coroutines.context.Continuation;

/**
 * Coroutine body that, when run, adds a listener to the fragment's notes adapter.
 */
public final class RefreshCoroutine extends SuspendLambda implements Function2 {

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
        // The body runs directly and always returns Unit, so the call never suspends.
        refreshCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before any work is done.
        CoroutineUtils.throwOnFailure(result);
        BaseFragment baseFragment = this.fragment;
        // Each run adds one more listener.
        baseFragment.getNotesAdapter().addListener(new CaptureLambda(7, baseFragment));
        return Unit.INSTANCE;
    }
}
