/*
 * Coroutine body that tells every listener of a PassiveStylusManager its current attach state;
 * invoke creates a fresh copy for the given continuation and runs it immediately without
 * suspending.
 */
package app.di.ai2;

import app.boot.AppPrefs;


import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class NotifyPassiveStateJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PassiveStylusManager owner;

    public NotifyPassiveStateJob(PassiveStylusManager passiveStylusManager, Continuation continuation) {
        super(2, continuation);
        this.owner = passiveStylusManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NotifyPassiveStateJob(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NotifyPassiveStateJob notifyPassiveStateJob = (NotifyPassiveStateJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        notifyPassiveStateJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        PassiveStylusManager passiveStylusManager = this.owner;
        for (StylusListener stylusListener : (ConcurrentLinkedQueue<StylusListener>) passiveStylusManager.listeners) {
            // The state is chosen for each listener. A backend that is not enabled yields
            // ATTACHED. Otherwise the result is USER_DETACHED if this manager saw an attach or the
            // stylus_ever_attached_since_reboot preference is true, and DETACHED if not. Example:
            // backend enabled, flag false, preference true gives USER_DETACHED.
            stylusListener.onAttachStateChanged(!passiveStylusManager.monitor.backend.isEnabled() ? AttachState.ATTACHED : (passiveStylusManager.hasEverAttached || AppPrefs.getBoolean("stylus_ever_attached_since_reboot", false)) ? AttachState.USER_DETACHED : AttachState.DETACHED);
        }
        return Unit.INSTANCE;
    }
}
