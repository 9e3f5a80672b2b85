/*
 * A two-argument suspend lambda that fetches the ST token for the captured Application through
 * AccountTokenUtil and returns it as the lambda's result, finishing without suspending.
 */
package ai.recognition;

import android.app.Application;

import account.util.AccountTokenUtil;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AiInitLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Application application;
    public AiInitLambda(Application application, Continuation continuation) {
        super(2, continuation);
        this.application = application;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value resumed into this lambda is a Result failure, before any work
        // starts.
        kotlin.ResultKt.throwOnFailure(obj);
        return AccountTokenUtil.getStToken(this.application);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AiInitLambda(this.application, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create gives a fresh instance bound to the caller's continuation, which is then run at
        // once with Unit.
        AiInitLambda aiInitLambda = (AiInitLambda) create((CoroutineScope) obj, (Continuation) obj2);
        return aiInitLambda.invokeSuspend(Unit.INSTANCE);
    }
}
