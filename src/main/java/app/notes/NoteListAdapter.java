/*
 * A paging adapter shows notes as either a list or a staggered grid, following the fragment's
 * isList flag for both the layout and the view type. Each bind puts a NoteMetadata into a
 * NoteViewHolder with a width computed from the recycler view and its decorations. It also
 * attaches a long-click listener and an ActionClickListener of type 0. Selection is read from the
 * fragment's actionMode and selectedIds, which the click listener updates. Item diffing uses
 * NoteItemCallback on the default dispatcher, and results reach the UI on the main dispatcher.
 */
package app.notes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.paging.ItemSnapshotList;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import app.decoration.GridDecoration;
import app.decoration.ListDecoration;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlin.jvm.functions.Function1;
import kotlin.Lazy;
import model.NoteMetadata;



import app.ui2.NoteViewHolder;

import com.motorola.journal.R;
import com.motorola.journal.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

public final class NoteListAdapter extends PagingDataAdapter<NoteMetadata, RecyclerView.ViewHolder> {

    public final BaseFragment fragment;

    /**
     * Built on first access from FragmentActions(fragment, 1). Its value is cast to a Glide
     * RequestManager and passed to every bind.
     */
    public final Lazy imageLoader;
    /**
     * Guard read by requestLoad, so the policy is changed only once.
     */
    public boolean loadRequested;

    public NoteListAdapter(BaseFragment baseFragment) {
        super(new NoteItemCallback(), Dispatchers.getMain(), Dispatchers.getDefault());
        this.fragment = baseFragment;
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        MainCoroutineDispatcher mainCoroutineDispatcher = Dispatchers.getMain();
        CoroutineDispatcher workerDispatcher = Dispatchers.getDefault();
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
    public final int getItemViewType(int position) {
        // 1 for list rows and 0 for grid cells.
        return this.fragment.isList ? 1 : 0;
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder listItemData, int position) {
        NoteViewHolder noteViewHolder = (NoteViewHolder) listItemData;
        // Positions outside the current count are ignored rather than passed to getItem.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        BaseFragment baseFragment = this.fragment;
        // Reading the item lets the pager load the pages around it.
        NoteMetadata noteMetadata = getItem(position);
        // A null item is a placeholder that is not loaded yet, so the holder is left as it was.
        if (noteMetadata == null) {
            return;
        }
        com.bumptech.glide.RequestManager requests = (com.bumptech.glide.RequestManager) this.imageLoader.getValue();
        // Any throwable during binding is caught here, so it does not propagate to RecyclerView.
        try {
            noteViewHolder.bind(noteMetadata, baseFragment.isList, requests, getItemWidth());
            // A row is shown as selected only while the action mode is active and its id is in
            // selectedIds.
            boolean selected = baseFragment.actionMode != null && baseFragment.selectedIds.contains(noteMetadata.id);
            noteViewHolder.itemView.setSelected(selected);
            Object value = noteViewHolder.selectedIcon.getValue();
            ((AppCompatImageView) value).setVisibility(selected ? 0 : 8);
            View view = noteViewHolder.itemView;
            // New listeners are set on every bind, so they capture the metadata and holder of the
            // current binding rather than a recycled one.
            view.setOnLongClickListener(new NoteLongClickListener(baseFragment, view, noteMetadata, this, noteViewHolder));
            view.setOnClickListener(new ActionClickListener(baseFragment, noteMetadata, this, noteViewHolder, view, 0));
        } catch (Throwable th) {
            kotlin.ResultKt.createFailure(th);
        }
    }

    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        // The layout is chosen from isList, not from viewType, and the view type is then stored as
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
        // Each registered function is called with the combined load states whenever they change.
        addLoadStateListener(listener);
    }

    /** An append asks the pager to load again where a load failed. */
    public final void loadRequested() {
        retry();
    }

    /**
     * List rows take the recycler width minus the start and end margins, so 1080 - (32 + 32) gives
     * 1016. Grid cells take (width - (startSpacing + endSpacing) * spanCount - paddingStart -
     * paddingEnd) / spanCount, so with 1080, spacing 8 + 8, 2 spans and padding 16 + 16 the result
     * is (1080 - 32 - 32) / 2 = 508. Integer division drops any remainder. The grid branch expects
     * a StaggeredGridLayoutManager.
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

    /** The items the adapter holds now. */
    public final ItemSnapshotList<NoteMetadata> getSnapshot() {
        return snapshot();
    }
}
