/*
 * A coroutine body that does no work: a two-argument suspend lambda that rethrows a failed resume
 * result and otherwise completes at once with Unit, without ever suspending.
 */
package app.coroutine;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class EmptySuspendBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    public EmptySuspendBlock(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override // BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // The receiver object is ignored; arity 2 matches Function2, and the new instance is bound
        // to the given continuation.
        return new EmptySuspendBlock(2, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a CoroutineScope or the cast throws; a fresh instance per call gives each
        // run its own continuation.
        EmptySuspendBlock emptySuspendBlock = (EmptySuspendBlock) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        emptySuspendBlock.invokeSuspend(unit);
        return unit;
    }

    @Override // BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown here; otherwise the body ends immediately.
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }
}
