/*
 * Coroutine body that closes a BaseNoteActivity after a save. When isFinishOnSave is set, it ends
 * the whole task. Otherwise it calls finish, but only if the activity is neither destroyed nor
 * already finishing. It has no suspension point, so one invokeSuspend call runs it to the end.
 */
package app.di.note;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FinishActivityCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BaseNoteActivity activity;

    public FinishActivityCoroutine(BaseNoteActivity act, Continuation continuation) {
        super(2, continuation);
        this.activity = act;
    }

    @Override
    public final Continuation create(Object scope, Continuation cont) {
        BaseNoteActivity act = activity;
        // Each launch gets a fresh instance that holds the same activity, as SuspendLambda
        // expects.
        FinishActivityCoroutine coroutine = new FinishActivityCoroutine(act, cont);
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((FinishActivityCoroutine) create((CoroutineScope) scope, (Continuation) cont)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object suspended) {
        CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows it before any activity call
        // is made.
        kotlin.ResultKt.throwOnFailure(suspended);
        BaseNoteActivity act = activity;
        boolean finishOnSave = act.isFinishOnSave();

        if (finishOnSave) {
            act.finishAndRemoveTask();
        } else if (!act.isDestroyed() && !act.isFinishing()) {
            act.finish();
        }

        return Unit.INSTANCE;
    }
}
