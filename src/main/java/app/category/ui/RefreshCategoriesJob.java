/*
 * Coroutine body that reloads NoteMenuHelper's category menu from a new list. invoke builds a
 * fresh instance holding the list and runs invokeSuspend on it directly. That step replaces the
 * helper's categories, drops entries SpecialNoteFilter matches, and looks up the fixed root (-100)
 * and extra (-99) categories. It then resets an out-of-range selection, notifies the adapter and
 * rebinds the two fixed rows.
 */
package app.category.ui;

import app.accountutil.Category;


import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public final class RefreshCategoriesJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NoteMenuHelper host;
    /**
     * The list handed to create, read once in invokeSuspend.
     */
    public Object data;

    public RefreshCategoriesJob(NoteMenuHelper host, Continuation continuation) {
        super(2, continuation);
        this.host = host;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RefreshCategoriesJob coroutine = new RefreshCategoriesJob(this.host, continuation);
        coroutine.data = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        List list = (List) obj;
        Continuation continuation = (Continuation) obj2;
        RefreshCategoriesJob coroutine = (RefreshCategoriesJob) create(list, continuation);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so its result is ignored and Unit is returned directly.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        List list = (List) this.data;
        NoteMenuHelper helper = this.host;
        ArrayList categories = helper.categories;
        // The same ArrayList is cleared and refilled rather than replaced, so CategoryViewHolder's
        // indexOf lookups on helper.categories see the new contents.
        categories.clear();
        categories.addAll(list);
        categories.removeIf(new FilterPredicate(0, SpecialNoteFilter.INSTANCE));
        helper.rootCategory = helper.getViewModel().getCategory(-100L);
        helper.extraCategory = helper.getViewModel().getCategory(-99L);
        // selectedId is checked against the filtered list, e.g. with 3 categories left any value
        // above 2 falls back to -100.
        if (helper.selectedId > helper.categories.size() - 1) {
            helper.selectedId = -100;
        }
        helper.adapter.notifyChanged();
        Category rootCat = helper.rootCategory;
        // Each fixed row is rebound only when the view model returned that category; a null lookup
        // leaves the row's old binding.
        if (rootCat != null) {
            helper.firstItem.bind(rootCat);
        }
        Category extraCat = helper.extraCategory;
        if (extraCat != null) {
            helper.secondItem.bind(extraCat);
        }
        return Unit.INSTANCE;
    }
}
