/*
 * Coroutine body that refreshes PaperSelectorView after the paper changes, then notifies its
 * change listener. When colorPicked is false, it walks the views referenced by the selector's
 * group, selects each one whose tag is the paper's pattern object, and rebinds the whole colour
 * adapter. When colorPicked is true, those steps are skipped. Either way, the listener receives
 * the paper if one is set.
 */
package app.note.background;

import android.view.View;

import app.di.util.AccountUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PaperRefreshJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean colorPicked;

    public final PaperSelectorView owner;

    public final Paper paper;

    public PaperRefreshJob(boolean colorPicked, PaperSelectorView paperSelectorView, Paper paper, Continuation continuation) {
        super(2, continuation);
        this.colorPicked = colorPicked;
        this.owner = paperSelectorView;
        this.paper = paper;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the three captured values into a fresh instance bound to the given continuation;
        // invoke uses this on each start.
        return new PaperRefreshJob(this.colorPicked, this.owner, this.paper, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        PaperRefreshJob paperRefreshJob = (PaperRefreshJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend never suspends, so invoke runs the whole body synchronously and returns
        // Unit.
        paperRefreshJob.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result before any UI work.
        kotlin.ResultKt.throwOnFailure(obj);
        boolean colorPicked = this.colorPicked;
        Paper paper = this.paper;
        PaperSelectorView paperSelectorView = this.owner;
        // Only when colorPicked is false are pattern views reselected. A view is selected exactly
        // when its tag is the same object as the paper's pattern.
        if (!colorPicked) {
            int[] referencedIds = paperSelectorView.group.getReferencedIds();
            AccountUtils.checkNotNullExpressionValue(referencedIds, "getReferencedIds(...)");
            for (int id : referencedIds) {
                View viewFindViewById = paperSelectorView.findViewById(id);
                viewFindViewById.setSelected(viewFindViewById.getTag() == paper.pattern);
            }
            // Rebinds every colour item, not just one, after a pattern change.
            paperSelectorView.adapter.notifyDataSetChanged();
        }
        // The listener may be null; in that case the refresh just ends.
        PaperChangeListener paperChangeListener = paperSelectorView.getPaperChangeListener$app_rowRelease();
        if (paperChangeListener != null) {
            paperChangeListener.onPaperChanged(paper);
        }
        return Unit.INSTANCE;
    }
}
