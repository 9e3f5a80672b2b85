package app.notes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import app.decoration.GridDecoration;
import app.decoration.ListDecoration;
import app.drawable.ListenerRegistry;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import app.flow2.CaptureLambda;
import app.flow2.ItemCountObserver;
import app.flow2.ListSnapshot;
import app.flow2.LoaderState;
import app.flow2.PageEntry;
import app.flow2.PagePresenter;
import app.flow2.PagedSnapshot;
import app.flow2.PagingController;
import app.flow2.PagingSnapshot;
import app.flow2.SnapshotObserver;
import kotlin.jvm.functions.Function1;
import kotlin.Lazy;
import model.NoteMetadata;
import app.paging.SnapshotItems;



import app.ui.recycler.PagingSourceProvider;
import app.ui2.NoteViewHolder;

import com.motorola.journal.R;
import com.motorola.journal.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

/**
 * Note list adapter fed by a paging controller; item count and items come from the fragment's
 * notes adapter snapshot.
 */
public final class NoteListAdapter extends RecyclerView.Adapter {

    public final BaseFragment fragment;

    public final PagingController controller;
    public final Lazy imageLoader;
    public boolean loadRequested;

    public NoteListAdapter(BaseFragment baseFragment) {
        this.fragment = baseFragment;
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        MainCoroutineDispatcher mainCoroutineDispatcher = Dispatchers.getMain();
        CoroutineDispatcher workerDispatcher = Dispatchers.getDefault();
        this.controller = new PagingController(new PagingSourceProvider(this), mainCoroutineDispatcher, workerDispatcher);
        // PREVENT holds until requestLoad switches it to ALLOW; observers are notified after each
        // change.
        setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT);
        registerAdapterDataObserver(new SnapshotObserver(0, this));
        addListener(new ItemCountObserver(this));
        this.imageLoader = LazyKt.lazy(new FragmentActions(baseFragment, 1));
    }

    /**
     * Moves the policy from PREVENT to ALLOW at most once; later calls, or calls made when the policy
     * is no longer PREVENT, do nothing.
     */
    public static final void requestLoad(NoteListAdapter noteListAdapter) {
        if (noteListAdapter.getStateRestorationPolicy() == RecyclerView.Adapter.StateRestorationPolicy.PREVENT && !noteListAdapter.loadRequested) {
            noteListAdapter.loadRequested = true;
            noteListAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.ALLOW);
        }
    }

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        return this.fragment.getNotesAdapter().getSnapshot().items.size();
    }

    @Override // RecyclerView.Adapter
    public final long getItemId(int position) {
        return -1L;
    }

    @Override // RecyclerView.Adapter
    public final int getItemViewType(int position) {
        return this.fragment.isList ? 1 : 0;
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder listItemData, int position) {
        NoteViewHolder noteViewHolder = (NoteViewHolder) listItemData;
        // Out-of-range positions return early, so a bind for a position past the end leaves the
        // holder unchanged.
        if (position < 0 || position >= this.fragment.getNotesAdapter().getSnapshot().items.size()) {
            return;
        }
        // Reads the item through the controller so that it records the accessed index.
        PagingController controller = this.controller;
        MutableStateFlow accessing = controller.accessing;
        // The accessing flag is raised for the whole read and lowered in finally, so it does not
        // stay set if the read throws.
        try {
            Object current;
            // The compare-and-set loop sets the flag whatever value it held before.
            do {
                current = accessing.getValue();
            } while (!accessing.compareAndSet(current, Boolean.TRUE));
            controller.lastAccessedIndex = position;
            PagingSnapshot presented = (PagingSnapshot) controller.presentedSnapshot.get();
            if (presented != null) {
                SnapshotItems.get(presented, position);
            } else {
                controller.presenter.get(position);
            }
        } finally {
            Object current;
            do {
                current = accessing.getValue();
            } while (!accessing.compareAndSet(current, Boolean.FALSE));
        }
        BaseFragment baseFragment = this.fragment;
        NoteMetadata noteMetadata = (NoteMetadata) baseFragment.getNotesAdapter().getSnapshot().items.get(position);
        // A null entry leaves the holder without new data.
        if (noteMetadata == null) {
            return;
        }
        com.bumptech.glide.RequestManager requests = (com.bumptech.glide.RequestManager) this.imageLoader.getValue();
        try {
            noteViewHolder.bind(noteMetadata, baseFragment.isList, requests, getItemWidth());
            // A row shows as selected only while action mode is active.
            boolean selected = baseFragment.actionMode != null && baseFragment.selectedIds.contains(noteMetadata.id);
            noteViewHolder.itemView.setSelected(selected);
            Object value = noteViewHolder.selectedIcon.getValue();
            ((AppCompatImageView) value).setVisibility(selected ? 0 : 8);
            View view = noteViewHolder.itemView;
            // Listeners are set on every bind so they capture this row's current note and holder.
            view.setOnLongClickListener(new NoteLongClickListener(baseFragment, view, noteMetadata, this, noteViewHolder));
            view.setOnClickListener(new ActionClickListener(baseFragment, noteMetadata, this, noteViewHolder, view, 0));
        } catch (Throwable th) {
            kotlin.ResultKt.createFailure(th);
        }
    }

    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        // The layout follows the current list mode rather than viewType; the view type is kept as
        // the view's tag.
        View viewInflate = LayoutInflater.from(recyclerView.getContext()).inflate(this.fragment.isList ? R.layout.note_normal_item : R.layout.note_grid_item, recyclerView, false);
        if (viewInflate != null) {
            viewInflate.setTag(Integer.valueOf(viewType));
        }
        NoteViewHolder holder;
        if (viewInflate != null) {
            holder = new NoteViewHolder(viewInflate);
        } else {
            holder = null;
        }
        Objects.requireNonNull(holder);
        return holder;
    }

    public final void addListener(Function1 listener) {
        PagingController controller = this.controller;
        AtomicReference registeredCallback = controller.registeredCallback;
        // The controller's own callback is registered with the presenter only once, and it
        // receives the current loader state right away if one exists.
        if (registeredCallback.get() == null) {
            CaptureLambda callback = controller.callback;
            registeredCallback.set(callback);
            PagePresenter presenter = controller.presenter;
            ListenerRegistry registry = presenter.listenerRegistry;
            ((CopyOnWriteArrayList) registry.listeners).add(callback);
            LoaderState value = (LoaderState) ((MutableStateFlow) (StateFlow) registry.state).getValue();
            if (value != null) {
                callback.invoke(value);
            }
        }
        controller.listeners.add(listener);
    }

    /**
     * List mode subtracts the decoration margins from the recycler width. Grid mode splits the
     * width per span, e.g. width 1080, spacing 8+8 over 2 spans = 32, padding 16+16: (1080 - 32 -
     * 32) / 2 = 508, with integer division dropping any remainder.
     */
    public final int getItemWidth() {
        BaseFragment baseFragment = this.fragment;
        int width;
        if (baseFragment.isList) {
            ListDecoration listDecoration = baseFragment.listItemDecoration;
            int margins = listDecoration.startMargin + listDecoration.endMargin;
            width = baseFragment.getNoteRecyclerView().getWidth() - margins;
        } else {
            RecyclerView.LayoutManager layoutManager = baseFragment.getNoteRecyclerView().getLayoutManager();
            Objects.requireNonNull(layoutManager);
            int spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            GridDecoration gridDecoration = baseFragment.gridItemDecoration;
            int spacing = (gridDecoration.startSpacing + gridDecoration.endSpacing) * spanCount;
            width = (baseFragment.getNoteRecyclerView().getWidth() - spacing - baseFragment.getNoteRecyclerView().getPaddingStart() - baseFragment.getNoteRecyclerView().getPaddingEnd()) / spanCount;
        }
        return width;
    }

    /**
     * Prefers the presented snapshot, otherwise joins the presenter's pages in order; placeholder
     * counts are carried over, and items are copied into a new list.
     */
    public final ListSnapshot getSnapshot() {
        PagingController controller = this.controller;
        PagingSnapshot presented = (PagingSnapshot) controller.presentedSnapshot.get();
        ListSnapshot snapshot;
        if (presented != null) {
            PagedSnapshot pagedSnapshot = (PagedSnapshot) presented;
            int lastIndex = pagedSnapshot.size - 1;
            ArrayList list = new ArrayList<>();
            // A size of 0 leaves lastIndex at -1, so the list stays empty.
            if (lastIndex >= 0) {
                int index = 0;
                while (true) {
                    list.add(pagedSnapshot.get(index));
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
            snapshot = new ListSnapshot(pagedSnapshot.placeholdersBefore, pagedSnapshot.placeholdersAfter, list);
        } else {
            PagedSnapshot current = controller.presenter.snapshot;
            int placeholdersBefore = current.placeholdersBefore;
            int placeholdersAfter = current.placeholdersAfter;
            ArrayList pages = current.pages;
            ArrayList list = new ArrayList<>();
            for (PageEntry page : (ArrayList<PageEntry>) pages) {
                CollectionsKt.addAll(page.data, list);
            }
            snapshot = new ListSnapshot(placeholdersBefore, placeholdersAfter, list);
        }
        return snapshot;
    }
}
