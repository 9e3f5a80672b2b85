package app.di.note;

import util.CoroutineUtils;

/**
 * Coroutine body that closes the note activity. It never suspends and always returns Unit.
 */
public final class FinishActivityCoroutine extends y6.i_2 implements E6.p_2 {
    public final BaseNoteActivity activity;

    public FinishActivityCoroutine(BaseNoteActivity act, w6.e_2 continuation) {
        super(2, continuation);
        this.activity = act;
    }

    @Override
    public final w6.e_2 create(Object scope, w6.e_2 cont) {
        BaseNoteActivity act = activity;
        FinishActivityCoroutine coroutine = new FinishActivityCoroutine(act, cont);
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((FinishActivityCoroutine) create((O6.y_2) scope, (w6.e_2) cont)).invokeSuspend(s6.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object suspended) {
        x6.a_2 state = x6.a_2.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(suspended);
        BaseNoteActivity act = activity;
        boolean finishOnSave = act.isFinishOnSave();

        // finishAndRemoveTask also drops the task from recents. The plain finish is skipped when
        // the activity is already finishing or destroyed.
        if (finishOnSave) {
            act.finishAndRemoveTask();
        } else if (!act.isDestroyed() && !act.isFinishing()) {
            act.finish();
        }

        return s6.l_2.a;
    }
}
