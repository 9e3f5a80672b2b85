/*
 * A two-argument coroutine lambda that runs once for each category list collected for an
 * EntrySpinnerAdapter. create builds a fresh instance holding the same adapter and stores the list
 * in items, and invoke runs that instance at once. invokeSuspend rewrites the adapter's entries.
 * If selectionPending is set, it clears the flag before selecting, so a later list does not repeat
 * that step unless the flag is set again.
 */
package com.motorola.journal.note;

import app.accountutil.Category;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the category list, refills the spinner entries and applies a pending first selection.
 */
public final class EntryFilterCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The list handed to create, read back as a List in invokeSuspend; it stays null until create
     * runs.
     */
    public Object items;
    public final EntrySpinnerAdapter adapter;

    public EntryFilterCollector(EntrySpinnerAdapter entrySpinnerAdapter, Continuation continuation) {
        super(2, continuation);
        this.adapter = entrySpinnerAdapter;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        EntryFilterCollector entryFilterCollector = new EntryFilterCollector(this.adapter, continuation);
        entryFilterCollector.items = obj;
        return entryFilterCollector;
    }

    @Override
    public final Object invoke(Object list, Object continuation) {
        // Each call works on a new instance made by create, so this instance's items is never
        // overwritten; invokeSuspend runs synchronously here, and Unit is returned whatever it
        // yields.
        EntryFilterCollector entryFilterCollector = (EntryFilterCollector) create((List) list, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        entryFilterCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if obj carries a failure; with the Unit passed by invoke it does nothing.
        kotlin.ResultKt.throwOnFailure(obj);
        Iterable list = (List) this.items;
        EntrySpinnerAdapter entrySpinnerAdapter = this.adapter;
        // Clearing first leaves entries holding only the latest list: lists with ids [1, -100, 5]
        // and then [2] give [1, 5] and then [2].
        entrySpinnerAdapter.entries.clear();
        ArrayList entryList = new ArrayList<>();
        for (Object next : list) {
            // entries with id -100 are left out of the spinner
            if (((Category) next).categoryId != -100L) {
                entryList.add(next);
            }
        }
        ArrayList arrayList = entrySpinnerAdapter.entries;
        arrayList.addAll(entryList);
        entrySpinnerAdapter.notifyDataSetChanged();
        // CollectionsKt.first throws NoSuchElementException when no entry was kept, so a pending
        // selection needs at least one category whose id is not -100.
        if (entrySpinnerAdapter.selectionPending) {
            entrySpinnerAdapter.selectionPending = false;
            entrySpinnerAdapter.selectedId = ((Category) CollectionsKt.first(arrayList)).categoryId;
            entrySpinnerAdapter.selectById(entrySpinnerAdapter.selectedId);
            // This loop runs over the view model's full category list, not the filtered entries.
            // Any category whose id equals the final selectedId is marked, and all others are
            // cleared. That id may be the fallback's id if selectById found no match.
            for (Category next2 : (List<Category>) entrySpinnerAdapter.getViewModel().getCategories()) {
                next2.selected = next2.categoryId == entrySpinnerAdapter.selectedId;
            }
        }
        return Unit.INSTANCE;
    }
}
