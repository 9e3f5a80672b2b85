/*
 * Coroutine body that refreshes a merged-notes activity's toolbar. create makes a fresh copy bound
 * to the same activity for each launch. invoke builds that copy and runs it at once. invokeSuspend
 * performs the single step, which never suspends.
 */
package app.di.note;

import com.motorola.journal.MergedNotesActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MergedNotesRefreshJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MergedNotesActivity activity;

    public MergedNotesRefreshJob(MergedNotesActivity mergedNotesActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mergedNotesActivity;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new MergedNotesRefreshJob(this.activity, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object continuation) {
        MergedNotesRefreshJob job = (MergedNotesRefreshJob) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body runs synchronously here; whatever it returns is discarded, and invoke always
        // returns Unit.
        job.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the incoming value carries a failure from the caller, this rethrows it before the
        // toolbar is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        this.activity.updateToolBar();
        return Unit.INSTANCE;
    }
}
