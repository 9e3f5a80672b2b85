/*
 * Runs an action on behalf of ZoomGestureHandler.runAfterAnimation: at once when no snap animation
 * is running, otherwise added to the handler's pendingActions. The body never suspends, so one
 * step completes it.
 */
package app.draw.zoom;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import android.animation.Animator;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;

public final class AnimatorEndAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ZoomGestureHandler controller;
    public final Function0 action;

    public AnimatorEndAction(ZoomGestureHandler zoomGestureHandler, Function0 action, Continuation continuation) {
        super(2, continuation);
        this.controller = zoomGestureHandler;
        this.action = action;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AnimatorEndAction(this.controller, this.action, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds the instance for this scope and runs its body at once.
        AnimatorEndAction animatorEndAction = (AnimatorEndAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        animatorEndAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ZoomGestureHandler zoomGestureHandler = this.controller;
        Animator animator = zoomGestureHandler.animator;
        Function0 action = this.action;
        // Defers the action until a running snap animation has finished
        if (animator == null || !animator.isStarted()) {
            action.invoke();
            return Unit.INSTANCE;
        }
        // isStarted stays true until the animator ends or is cancelled, so only a live animation
        // sends the action here, into the handler's synchronized list.
        zoomGestureHandler.pendingActions.add(action);
        return Unit.INSTANCE;
    }
}
