package app.di.note;

import com.motorola.journal.MergedNotesActivity;

/**
 * Toolbar refresh run as a coroutine block. Each invoke builds a fresh copy through create and
 * runs it to completion.
 */
public final class MergedNotesRefreshJob extends y6.i_2 implements E6.p_2 {
    public final MergedNotesActivity activity;

    public MergedNotesRefreshJob(MergedNotesActivity mergedNotesActivity, w6.e_2 continuation) {
        super(2, continuation);
        this.activity = mergedNotesActivity;
    }

    @Override // y6.i_2
    public final w6.e_2 create(Object obj, w6.e_2 continuation) {
        return new MergedNotesRefreshJob(this.activity, continuation);
    }

    @Override // E6.p_2
    public final Object invoke(Object obj, Object continuation) {
        MergedNotesRefreshJob job = (MergedNotesRefreshJob) create((O6.y_2) obj, (w6.e_2) continuation);
        s6.l_2 unit = s6.l_2.a;
        // The block never suspends, so the result is ignored and Unit is returned directly.
        job.invokeSuspend(unit);
        return unit;
    }

    @Override // y6.i_2
    public final Object invokeSuspend(Object obj) {
        x6.a_2 suspended = x6.a_2.COROUTINE_SUSPENDED;
        c1.f_2.h0(obj);
        this.activity.updateToolBar();
        return s6.l_2.a;
    }
}
