/*
 * Coroutine body that refreshes the search screen: it redraws every row through the activity's
 * adapter, then decides whether the empty-state view and its animation are visible. With no
 * displayed items, both are shown only if the query is non-empty, so a blank search box shows
 * neither. With items, both are hidden. Afterwards it calls startIfEnabled on the animation view
 * in every case. SearchQueryCoroutine and SearchResultsLoader both launch it, and it needs
 * mAdapter, noResults and noResultsAnim already assigned.
 */
package app.accountutil;

import app.di.util.AccountUtils;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import android.view.View;

import com.motorola.journal.manager.NoteSearchActivity;
import com.motorola.journal.view.LottieAnimationViewExt;

public final class NoResultsUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NoteSearchActivity activity;

    public NoResultsUpdater(NoteSearchActivity noteSearchActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = noteSearchActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored, because each run needs only the activity.
        return new NoResultsUpdater(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        NoResultsUpdater noResultsUpdater = (NoResultsUpdater) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        noResultsUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        NoteSearchActivity noteSearchActivity = this.activity;
        // A full refresh, because selectedItems may have been cleared or replaced wholesale.
        RecyclerView.Adapter layerParent = noteSearchActivity.mAdapter;
        if (layerParent == null) {
            AccountUtils.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        layerParent.notifyDataSetChanged();
        if (noteSearchActivity.selectedItems.size() == 0) {
            String str = noteSearchActivity.query;
            // A null query and an empty query are treated alike, and both hide the empty state.
            boolean hasQuery = str != null && str.length() > 0;
            View view = noteSearchActivity.noResults;
            if (view == null) {
                AccountUtils.throwUninitializedPropertyAccessException("noResults");
                throw null;
            }
            // 0 is View.VISIBLE and 8 is View.GONE.
            view.setVisibility(hasQuery ? 0 : 8);
            View animView = noteSearchActivity.noResultsAnim;
            if (animView == null) {
                AccountUtils.throwUninitializedPropertyAccessException("noResultsAnim");
                throw null;
            }
            animView.setVisibility(hasQuery ? 0 : 8);
        } else {
            View resultsView = noteSearchActivity.noResults;
            if (resultsView == null) {
                AccountUtils.throwUninitializedPropertyAccessException("noResults");
                throw null;
            }
            resultsView.setVisibility(8);
            View emptyAnimView = noteSearchActivity.noResultsAnim;
            if (emptyAnimView == null) {
                AccountUtils.throwUninitializedPropertyAccessException("noResultsAnim");
                throw null;
            }
            emptyAnimView.setVisibility(8);
        }
        // Reached from both branches, after visibility has been settled.
        LottieAnimationViewExt lottieAnimationViewExt = noteSearchActivity.noResultsAnim;
        if (lottieAnimationViewExt != null) {
            lottieAnimationViewExt.startIfEnabled(noteSearchActivity);
            return Unit.INSTANCE;
        }
        AccountUtils.throwUninitializedPropertyAccessException("noResultsAnim");
        throw null;
    }
}
