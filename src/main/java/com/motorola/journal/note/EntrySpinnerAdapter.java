package com.motorola.journal.note;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import adapters.BaseRecyclerAdapter;
import app.accountutil.Category;
import com.motorola.journal.R;
import com.motorola.journal.view.widget.spinner.NoteSpinner;
import dependency.DependencyContainer;
import flows.ObservableFlow;
import flows.ObservableState;
import helpers.CoroutineUtils;
import kotlinbase.Lazy;
import kotlinbase.LazyThreadSafetyMode;
import app.actions.AppScope;
import listeners.EntryClickListener;
import app.di.note.BaseNoteActivity;
import app.di.note.NoteViewModel;
import app.di.note.ViewModelInitializer;
import recycler.ListItemDataHolder;
import runtime.KotlinRuntime;
import scope.DependencyScope;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Row adapter for the category spinner popup. entries is refilled by EntryFilterCollector, and
 * selectedId stays -99 until a selection is applied.
 */
public final class EntrySpinnerAdapter extends BaseRecyclerAdapter {
    public boolean selectionPending;
    public final NoteHeaderController controller;
    public final Lazy viewModelLazy;
    public final ArrayList entries;
    public long selectedId;

    public EntrySpinnerAdapter(NoteHeaderController noteHeaderController) {
        super();
        this.controller = noteHeaderController;
        DependencyContainer container = com.bumptech.glide.d_2.K();
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        DependencyScope rootScope = container.registry.rootScope;
        // The view model is resolved from the root scope on first access; SYNCHRONIZED makes
        // concurrent first calls share one instance.
        this.viewModelLazy = CoroutineUtils.lazy(mode, new ViewModelInitializer(rootScope, null, 14));
        this.entries = new ArrayList<>();
        // -99 is also the key selectById falls back to when no category matches.
        this.selectedId = -99L;
        // getViewModel runs here, so the view model is created along with the adapter, not at
        // first bind.
        ObservableState categoryFlow = getViewModel().categoryFlow;
        Lifecycle lifecycle = noteHeaderController.activity.getLifecycle();
        ObservableFlow lifecycleFlow = com.bumptech.glide.d_2.E(categoryFlow, lifecycle);
        // collect the categories along the activity's lifecycle
        com.bumptech.glide.c_2.E0(com.bumptech.glide.c_2.N0(new EntryFilterCollector(this, null), lifecycleFlow), AppScope.lifecycleScope(noteHeaderController.activity));
    }

    @Override
    public final void onBindViewHolder(ListItemDataHolder holder, int i) {
        EntryViewHolder entryViewHolder = (EntryViewHolder) holder;
        // The listener captures the position as it was at bind time.
        EntryClickListener clickListener = new EntryClickListener(i, this);
        View view = entryViewHolder.itemView;
        view.setOnClickListener(clickListener);
        Category entry = (Category) this.entries.get(i);
        Context context = view.getContext();
        String displayName = entry.getDisplayName(context, false);
        entryViewHolder.titleView.setText(displayName);
        TextView durationView = entryViewHolder.durationView;
        // The duration text is always formatted with the value 0.
        durationView.setText(durationView.getContext().getString(2131886975, Integer.valueOf(0)));
        CoroutineUtils.loadThumbnail(entry, entryViewHolder.thumbnailView);
    }

    @Override
    public final ListItemDataHolder onCreateViewHolder(RecyclerView recyclerView, int i) {
        Context context = recyclerView.getContext();
        View view = com.bumptech.glide.d_2.R(context, 2131493006, recyclerView, 4);
        return new EntryViewHolder(view);
    }

    public final NoteViewModel getViewModel() {
        return (NoteViewModel) this.viewModelLazy.getValue();
    }

    /**
     * Linear search with the first id match winning. With no match the -99 entry from categoryMap
     * is used, and it must exist or checkNotNull throws.
     */
    public final void selectById(long j) {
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
            KotlinRuntime.checkNotNull(fallback);
            category = (Category) fallback;
        }
        selectEntry(category);
    }

    /**
     * Pushes the selection to the activity, the header label and every category's selected flag,
     * then closes an open popup. Every flag is rewritten, so only categories with id j stay
     * selected.
     */
    public final void selectEntry(Category selected) {
        NoteHeaderController noteHeaderController = this.controller;
        BaseNoteActivity activity = noteHeaderController.activity;
        long j = selected.categoryId;
        activity.setCategory(j);
        this.selectedId = j;
        // expandAction's value is used as the header label TextView.
        Object value = noteHeaderController.expandAction.getValue();
        ((TextView) value).setText(selected.getDisplayName(noteHeaderController.activity, false));
        for (Category categoryNext : (List<Category>) getViewModel().getCategories()) {
            categoryNext.selected = categoryNext.categoryId == j;
        }
        NoteSpinner noteSpinner = noteHeaderController.spinner;
        if (noteSpinner.isPopupShowing()) {
            noteSpinner.hide();
        }
    }
}
