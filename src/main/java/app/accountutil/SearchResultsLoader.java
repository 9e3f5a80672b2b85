/*
 * Coroutine body that takes a freshly searched list of notes and installs it as both the full
 * results and the displayed list of the search activity. It then launches NoResultsUpdater to
 * redraw and settle the empty state. create stashes the emitted list in items for invokeSuspend to
 * read.
 */
package app.accountutil;

import app.actions.AppScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.motorola.journal.manager.NoteSearchActivity;

import java.util.List;

public final class SearchResultsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object items;
    public final NoteSearchActivity activity;

    public SearchResultsLoader(NoteSearchActivity noteSearchActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = noteSearchActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SearchResultsLoader searchResultsLoader = new SearchResultsLoader(this.activity, continuation);
        searchResultsLoader.items = obj;
        return searchResultsLoader;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        SearchResultsLoader searchResultsLoader = (SearchResultsLoader) create((List) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        searchResultsLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        List list = (List) this.items;
        NoteSearchActivity noteSearchActivity = this.activity;
        noteSearchActivity.results.clear();
        // Replaced rather than appended, so each emission overwrites the previous one.
        noteSearchActivity.results.addAll(list);
        noteSearchActivity.selectedItems.clear();
        // Filled from results after results is updated, so both lists hold the same notes in the
        // same order.
        noteSearchActivity.selectedItems.addAll(noteSearchActivity.results);
        // The redraw and visibility changes are left to the updater rather than done here.
        AppScope.launch(new NoResultsUpdater(noteSearchActivity, null));
        return Unit.INSTANCE;
    }
}
