/*
 * Coroutine body that asks the drawing activity to refresh on behalf of a LocalDoodleLayer, unless
 * the activity currently has refreshing suppressed. invoke builds a fresh instance bound to the
 * same layer and runs its body once, straight through. The body never suspends, so the call always
 * completes with Unit.
 */
package app.doodle;

import com.motorola.journal.DrawNoteActivity;

import com.bumptech.glide.d_2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ActivityRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LocalDoodleLayer owner;

    public ActivityRefreshCoroutine(LocalDoodleLayer localDoodleLayer, Continuation continuation) {
        super(2, continuation);
        this.owner = localDoodleLayer;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ActivityRefreshCoroutine(this.owner, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failed result, this rethrows the failure, so no
        // refresh happens in that case.
        kotlin.ResultKt.throwOnFailure(obj);
        LocalDoodleLayer localDoodleLayer = this.owner;
        if (!((DrawNoteActivity) d_2.F(localDoodleLayer.owner)).refreshSuppressed) {
            ((DrawNoteActivity) d_2.F(localDoodleLayer.owner)).refresh();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        ActivityRefreshCoroutine create = (ActivityRefreshCoroutine) create(obj, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }
}
