package app.draw.zoom;

import E6.p_2;

import O6.y_2;

import android.animation.Animator;

import s6.l_2;

import y6.i_2;

/**
 * Coroutine body that runs an action either now or once the snap animation ends. invoke runs a
 * fresh copy made by create, a single time.
 */
public final class AnimatorEndAction extends i_2 implements p_2 {
    public final ZoomGestureHandler controller;
    public final E6.a_2 action;

    public AnimatorEndAction(ZoomGestureHandler zoomGestureHandler, E6.a_2 action, w6.e_2 continuation) {
        super(2, continuation);
        this.controller = zoomGestureHandler;
        this.action = action;
    }

    @Override
    public final w6.e_2 create(Object obj, w6.e_2 continuation) {
        return new AnimatorEndAction(this.controller, this.action, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AnimatorEndAction animatorEndAction = (AnimatorEndAction) create((y_2) obj, (w6.e_2) obj2);
        l_2 unit = l_2.a;
        animatorEndAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x6.a_2 coroutineSingletons = x6.a_2.COROUTINE_SUSPENDED;
        c1.f_2.h0(obj);
        ZoomGestureHandler zoomGestureHandler = this.controller;
        // isStarted stays true through the start delay and the run, so any action arriving before
        // the animator ends is queued instead.
        Animator animator = zoomGestureHandler.animator;
        E6.a_2 action = this.action;
        // Defers the action until a running snap animation has finished
        if (animator == null || !animator.isStarted()) {
            action.invoke();
            return l_2.a;
        }
        zoomGestureHandler.pendingActions.add(action);
        return l_2.a;
    }
}
