/*
 * Supplies the spinner popup's list of categories and applies the chosen one to the note screen.
 * The constructor lazily resolves the NoteViewModel from the root Koin scope and starts collecting
 * its categoryFlow; each emission goes through EntryFilterCollector, which refills entries.
 * Binding shows each entry's name, thumbnail and a duration line, and attaches a click listener
 * that holds the row's position. select, selectById and selectEntry pass the chosen id to the
 * activity, the header text and the categories' selected flags, then close the popup.
 */
package com.motorola.journal.note;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;


import app.accountutil.Category;
import com.motorola.journal.R;
import com.motorola.journal.view.widget.spinner.NoteSpinner;
import org.koin.core.Koin;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;
import common.CoroutineUtils;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import app.actions.AppScope;
import listeners.EntryClickListener;
import app.di.note.BaseNoteActivity;
import app.di.note.NoteViewModel;
import app.di.note.ViewModelInitializer;

import kotlin.jvm.internal.Intrinsics;
import org.koin.core.scope.Scope;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EntrySpinnerAdapter extends RecyclerView.Adapter {
    /**
     * When true, the next collected list selects its first kept entry, and the collector clears
     * the flag; it starts false.
     */
    public boolean selectionPending;
    public final NoteHeaderController controller;
    public final Lazy viewModelLazy;
    /**
     * Filtered categories shown in the popup, replaced as a whole on each collection; getItemCount
     * and bind positions index into this list.
     */
    public final ArrayList entries;
    public long selectedId;

    public EntrySpinnerAdapter(NoteHeaderController noteHeaderController) {
        super();
        this.controller = noteHeaderController;
        Koin container = com.bumptech.glide.d_2.K();
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        Scope rootScope = container.getScopeRegistry().getRootScope();
        // SYNCHRONIZED mode resolves the view model only once, even if getViewModel is first
        // reached from several threads; the first read is just below, for categoryFlow.
        this.viewModelLazy = kotlin.LazyKt.lazy(mode, new ViewModelInitializer(rootScope, null, 14));
        this.entries = new ArrayList<>();
        // Starts at -99, the same key selectById looks up in categoryMap when no category matches.
        this.selectedId = -99L;
        StateFlow categoryFlow = getViewModel().categoryFlow;
        Lifecycle lifecycle = noteHeaderController.activity.getLifecycle();
        Flow lifecycleFlow = com.bumptech.glide.d_2.E(categoryFlow, lifecycle);
        // collect the categories along the activity's lifecycle
        com.bumptech.glide.c_2.E0(com.bumptech.glide.c_2.N0(new EntryFilterCollector(this, null), lifecycleFlow), AppScope.lifecycleScope(noteHeaderController.activity));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        EntryViewHolder entryViewHolder = (EntryViewHolder) holder;
        // A new listener is made on each bind and captures the current position, so a recycled row
        // drops the listener it held for its old position.
        EntryClickListener clickListener = new EntryClickListener(i, this);
        View view = entryViewHolder.itemView;
        view.setOnClickListener(clickListener);
        Category entry = (Category) this.entries.get(i);
        Context context = view.getContext();
        String displayName = entry.getDisplayName(context, false);
        entryViewHolder.titleView.setText(displayName);
        TextView durationView = entryViewHolder.durationView;
        // The duration line is always formatted with 0, never with a value taken from the entry.
        durationView.setText(durationView.getContext().getString(2131886975, Integer.valueOf(0)));
        CoroutineUtils.loadThumbnail(entry, entryViewHolder.thumbnailView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        Context context = recyclerView.getContext();
        View view = com.bumptech.glide.d_2.R(context, 2131493006, recyclerView, 4);
        return new EntryViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return this.entries.size();
    }

    /**
     * The first call runs the lazy initializer; later calls return the same view model.
     */
    public final NoteViewModel getViewModel() {
        return (NoteViewModel) this.viewModelLazy.getValue();
    }

    /** Selects the entry at position, or with position -1 the category with the given id. */
    public final void select(int position, long id) {
        // position indexes the view model's full category list, not entries; the two differ when a
        // -100 category was filtered out.
        if (position >= 0) {
            selectEntry((Category) getViewModel().getCategories().get(position));
        } else {
            selectById(id);
        }
    }

    public final void selectById(long j) {
        // Linear search for the first category whose id equals j; if the loop runs out, obj is
        // null. With ids [3, 7], j = 7 returns the second category and j = 9 takes the fallback.
        Iterator it = getViewModel().getCategories().iterator();
        Object obj;
        do {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
        } while (((Category) obj).categoryId != j);
        Category category = (Category) obj;
        if (category == null) {
            // fall back to the entry stored under -99
            Object fallback = getViewModel().categoryMap.get(-99L);
            // Throws if categoryMap holds nothing under -99, so that entry must exist whenever an
            // unknown id is selected.
            Intrinsics.checkNotNull(fallback);
            category = (Category) fallback;
        }
        selectEntry(category);
    }

    public final void selectEntry(Category selected) {
        NoteHeaderController noteHeaderController = this.controller;
        BaseNoteActivity activity = noteHeaderController.activity;
        long j = selected.categoryId;
        // The activity receives the id first; selectedId, the header text and the flags follow in
        // that order.
        activity.setCategory(j);
        this.selectedId = j;
        // Reading the lazy runs its lookup the first time; the value is cast to the TextView that
        // shows the current category name.
        Object value = noteHeaderController.expandAction.getValue();
        ((TextView) value).setText(selected.getDisplayName(noteHeaderController.activity, false));
        // Every category's flag is rewritten: true where the id equals j, false everywhere else.
        for (Category categoryNext : (List<Category>) getViewModel().getCategories()) {
            categoryNext.selected = categoryNext.categoryId == j;
        }
        NoteSpinner noteSpinner = noteHeaderController.spinner;
        // Hides only if the popup is showing, so a selection made from code while it is closed
        // leaves it closed.
        if (noteSpinner.isShowing()) {
            noteSpinner.hide();
        }
    }
}
