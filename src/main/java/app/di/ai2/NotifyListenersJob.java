/*
 * Coroutine body that passes each listener in a StylusManagerImpl's queue to a block supplied by
 * the caller, so one notification reaches every registered listener; invoke builds a fresh copy
 * bound to the given continuation and runs the body at once.
 */
package app.di.ai2;


import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class NotifyListenersJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StylusManagerImpl owner;
    public final Function1 block;

    public NotifyListenersJob(StylusManagerImpl stylusManagerImpl, Function1 function1, Continuation continuation) {
        super(2, continuation);
        this.owner = stylusManagerImpl;
        this.block = function1;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NotifyListenersJob(this.owner, this.block, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call makes a new instance that keeps the owner and block but takes the caller's
        // continuation; the body never suspends, so Unit is returned directly.
        NotifyListenersJob notifyListenersJob = (NotifyListenersJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        notifyListenersJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Iterating a ConcurrentLinkedQueue does not throw if listeners are added or removed
        // meanwhile; such changes may or may not be seen by this walk.
        for (StylusListener stylusListener : (ConcurrentLinkedQueue<StylusListener>) this.owner.listeners) {
            stylusListener.getClass();
            this.block.invoke(stylusListener);
        }
        return Unit.INSTANCE;
    }
}
