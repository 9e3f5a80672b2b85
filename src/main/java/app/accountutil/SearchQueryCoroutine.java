/*
 * Coroutine body run when the search query changes. It empties the displayed list at once. For a
 * non-empty query it also empties the full results and starts NoteSearchCoroutine in the
 * background to fetch new ones. It then always launches NoResultsUpdater, so the list and empty
 * state reflect the cleared data without waiting for the background search.
 */
package app.accountutil;

import app.actions.AppScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import com.motorola.journal.manager.NoteSearchActivity;

public final class SearchQueryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NoteSearchActivity activity;

    public SearchQueryCoroutine(NoteSearchActivity noteSearchActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = noteSearchActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SearchQueryCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        SearchQueryCoroutine searchQueryCoroutine = (SearchQueryCoroutine) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        searchQueryCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        NoteSearchActivity noteSearchActivity = this.activity;
        // Cleared first, so the adapter, whose item count is the size of selectedItems, shows
        // nothing while the search runs.
        noteSearchActivity.selectedItems.clear();
        String str = noteSearchActivity.query;
        // A null or empty query skips the search and leaves the previous full results untouched.
        if (str != null && str.length() > 0) {
            noteSearchActivity.results.clear();
            AppScope.runInBackground(new NoteSearchCoroutine(noteSearchActivity, null));
        }
        // Launched whatever the query, so clearing the box shows an empty list with the empty
        // state hidden.
        AppScope.launch(new NoResultsUpdater(noteSearchActivity, null));
        return Unit.INSTANCE;
    }
}
