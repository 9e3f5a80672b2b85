/*
 * RecyclerView adapter over the search activity's selectedItems, showing each NoteMetadata as a
 * grid card or a list row depending on the grid flag. A row's id is the hash of the note's full
 * path under the notes directory, which backs the stable-id setting. A full bind goes bindResult,
 * then bindItem, which hands NoteViewHolder the note, the layout mode, a lazily made request
 * manager and a width from computeItemWidth. bindItem then clears the selection look and sets a
 * click handler, and throwables raised there are caught rather than reaching RecyclerView. A
 * non-empty payload skips the full bind and only clears the selection look.
 */
package app.accountutil;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.f0_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.decoration.ListDecoration;
import app.di.util.AccountUtils;
import model.NoteMetadata;
import app.notes.ui.ClickHandler;



import app.ui2.NoteViewHolder;
import com.bumptech.glide.RequestManager;
import com.motorola.journal.manager.NoteSearchActivity;
import com.motorola.journal.note.NoteFilesKt;
import kotlin.Unit;

import java.util.List;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;

public final class SearchResultsAdapter extends RecyclerView.Adapter {
    public final NoteSearchActivity activity;
    public final boolean grid;
    /**
     * Built on the first getValue in bindItem, from a factory that holds the activity.
     */
    public final Lazy thumbnailLoader;

    public SearchResultsAdapter(NoteSearchActivity noteSearchActivity, boolean z) {
        this.activity = noteSearchActivity;
        this.grid = z;
        f0_2 loaderFactory = new f0_2(11, noteSearchActivity);
        this.thumbnailLoader = LazyKt.lazy(loaderFactory);
        // Stable ids rely on getItemId giving the same value for the same note across updates,
        // which the path hash provides.
        setHasStableIds(true);
    }

    public static void bindItem(SearchResultsAdapter searchResultsAdapter, NoteViewHolder noteViewHolder, NoteMetadata noteMetadata) {
        View view = noteViewHolder.itemView;
        NoteSearchActivity noteSearchActivity = searchResultsAdapter.activity;
        Object result;
        try {
            boolean z = searchResultsAdapter.grid;
            long categoryId = noteSearchActivity.categoryId;
            // The width comes from computeItemWidth, so mResultsRecyclerView and decoration must
            // be assigned before any bind.
            noteViewHolder.bind(noteMetadata, z, (RequestManager) searchResultsAdapter.thumbnailLoader.getValue(), searchResultsAdapter.computeItemWidth());
            view.setSelected(false);
            Object value = noteViewHolder.selectedIcon.getValue();
            AccountUtils.checkNotNullExpressionValue(value, "getValue(...)");
            ((AppCompatImageView) value).setVisibility(8);
            // ClickHandler receives the note, the code 4 and the activity, and the click behaviour
            // is decided there.
            view.setOnClickListener(new ClickHandler(noteMetadata, 4, noteSearchActivity));
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            // Any throwable is turned into a Result failure instead of propagating.
            result = kotlin.ResultKt.createFailure(th);
        }
        // failure is null on success, so only failures are logged: a debug line under the
        // NoteSearchActivity tag, then the stack trace.
        Throwable failure = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
        if (failure != null) {
            String message = "Bind failed".toString();
            Log.d("NoteSearchActivity", message == null ? "null" : message);
            failure.printStackTrace();
        }
    }

    @Override
    public final int getItemCount() {
        // Counts the displayed list, not results. After SearchQueryCoroutine clears it, the list
        // shows no rows.
        return this.activity.selectedItems.size();
    }

    @Override
    public final long getItemId(int i) {
        // The String hash is an int widened to long. Example: directory "/d" and file "a.txt" give
        // the hash of "/d/a.txt".
        return (NoteFilesKt.getNotesDirectory().getAbsolutePath() + "/" + ((NoteMetadata) this.activity.selectedItems.get(i)).fileName).hashCode();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder listItemData, int i) {
        bindResult((NoteViewHolder) listItemData, i);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder listItemData, int i, List list) {
        NoteViewHolder noteViewHolder = (NoteViewHolder) listItemData;
        AccountUtils.checkNotNullParameter(list, "payloads");
        // A payload only resets the selection state
        if (!list.isEmpty()) {
            noteViewHolder.itemView.setSelected(false);
            Object value = noteViewHolder.selectedIcon.getValue();
            AccountUtils.checkNotNullExpressionValue(value, "getValue(...)");
            ((AppCompatImageView) value).setVisibility(8);
        } else {
            bindResult(noteViewHolder, i);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        AccountUtils.checkNotNullParameter(recyclerView, "parent");
        // The layout resource is chosen by the grid flag. The parent only supplies layout params,
        // and the view is not attached.
        View inflate = LayoutInflater.from(this.activity).inflate(this.grid ? 2131493142 : 2131493141, recyclerView, false);
        AccountUtils.checkNotNull(inflate);
        return new NoteViewHolder(inflate);
    }

    public final int computeItemWidth() {
        boolean z = this.grid;
        NoteSearchActivity noteSearchActivity = this.activity;
        // When grid is true, an item spans the list width minus the decoration's start and end
        // margins.
        if (z) {
            ListDecoration spacingDecoration = noteSearchActivity.decoration;
            if (spacingDecoration == null) {
                AccountUtils.throwUninitializedPropertyAccessException("decoration");
                throw null;
            }
            int i = spacingDecoration.startMargin + spacingDecoration.endMargin;
            View view = noteSearchActivity.mResultsRecyclerView;
            if (view != null) {
                return view.getWidth() - i;
            }
            AccountUtils.throwUninitializedPropertyAccessException("mResultsRecyclerView");
            throw null;
        }
        RecyclerView recyclerView = noteSearchActivity.mResultsRecyclerView;
        if (recyclerView == null) {
            AccountUtils.throwUninitializedPropertyAccessException("mResultsRecyclerView");
            throw null;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        AccountUtils.checkNotNull(layoutManager);
        // The layout manager must be a StaggeredGridLayoutManager, otherwise this cast throws
        // ClassCastException.
        int spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        ListDecoration decoration = noteSearchActivity.decoration;
        if (decoration == null) {
            AccountUtils.throwUninitializedPropertyAccessException("decoration");
            throw null;
        }
        int spacing = decoration.startMargin + decoration.endMargin;
        View resultsView = noteSearchActivity.mResultsRecyclerView;
        if (resultsView == null) {
            AccountUtils.throwUninitializedPropertyAccessException("mResultsRecyclerView");
            throw null;
        }
        // Width minus one margin pair per span minus horizontal padding, divided evenly. Example:
        // width 1000, 2 spans, margins 8 + 8 and padding 20 each side give (1000 - 32 - 40) / 2 =
        // 464. Integer division drops any remainder.
        return (((resultsView.getWidth() - (spanCount * spacing)) - resultsView.getPaddingStart()) - resultsView.getPaddingEnd()) / spanCount;
    }

    public final void bindResult(NoteViewHolder noteViewHolder, int i) {
        NoteSearchActivity noteSearchActivity = this.activity;
        try {
            // An out-of-range i throws here. The catch below discards that throwable without
            // logging, and the holder keeps its previous contents.
            NoteMetadata noteMetadata = (NoteMetadata) noteSearchActivity.selectedItems.get(i);
            bindItem(this, noteViewHolder, noteMetadata);
        } catch (Throwable th) {
            kotlin.ResultKt.createFailure(th);
        }
    }
}
