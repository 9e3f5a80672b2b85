package app.doodle;

import com.motorola.journal.DrawNoteActivity;

import app.util.ActivityUtils;

/**
 * Coroutine body that refreshes the owning DrawNoteActivity unless its refreshSuppressed flag is
 * set. It has no suspension points and runs straight through.
 */
public final class ActivityRefreshCoroutine extends y6.i_2 implements E6.p_2 {
    public final LocalDoodleLayer owner;

    public ActivityRefreshCoroutine(LocalDoodleLayer localDoodleLayer, w6.e_2 continuation) {
        super(2, continuation);
        this.owner = localDoodleLayer;
    }

    @Override
    public final w6.e_2 create(Object obj, w6.e_2 completion) {
        return new ActivityRefreshCoroutine(this.owner, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x6.a_2 coroutineSingletons = x6.a_2.COROUTINE_SUSPENDED;
        c1.f_2.h0(obj);
        LocalDoodleLayer localDoodleLayer = this.owner;
        // The owner's context must resolve to a DrawNoteActivity, or both casts throw
        // ClassCastException.
        if (!((DrawNoteActivity) ActivityUtils.getActivity(localDoodleLayer.owner)).refreshSuppressed) {
            ((DrawNoteActivity) ActivityUtils.getActivity(localDoodleLayer.owner)).refresh();
        }
        return s6.l_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        // Builds a fresh instance and runs its body synchronously on the calling thread.
        ActivityRefreshCoroutine create = (ActivityRefreshCoroutine) create(obj, (w6.e_2) completion);
        s6.l_2 unit = s6.l_2.a;
        create.invokeSuspend(unit);
        return unit;
    }
}
