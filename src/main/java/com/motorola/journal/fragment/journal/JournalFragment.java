/*
 * Shows the journal-note page as a fragment of the shared base note list. onCreate reads the saved
 * display style and fixes the note type. onCreateView builds the page, registers a broadcast
 * receiver that is released on destroy, shows a loading view and hands two loaders to the
 * lifecycle scope. onAdapterChanged hides the loading view once the adapter reports data, and
 * refreshContent then uses that view's visibility to decide whether the empty view appears. The
 * "display_style" preference is shared state: onCreate reads it into isList, and setListMode
 * writes it.
 */
package com.motorola.journal.fragment.journal;

import androidx.core.view.ViewCompat;

import androidx.lifecycle.LifecycleOwnerKt;



import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.drawable.UiUtils;

import com.bumptech.glide.d_2;
import com.motorola.journal.R;
import com.motorola.journal.fragment.BaseFragment;
import com.motorola.journal.note.NoteType;
import com.motorola.journal.note.text.JournalNoteActivity;
import com.motorola.journal.view.LottieAnimationViewExt;

import callbacks.ShareReceiver;

import app.di.util.e_2;

import android.app.Dialog;

import java.util.List;
import java.util.WeakHashMap;

import app.journal.util.UnregisterDisposable;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import journal.fragment.flow.FragmentFlowCollector;
import flow.StartupLoader;
import kotlin.jvm.functions.Function0;

public final class JournalFragment extends BaseFragment {
    public View loadingLayout;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        categoryId = -100;
        Context applicationContext = requireContext().getApplicationContext();
        boolean useDefaultStyle = false;
        if (applicationContext != null) {
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("display_style", 0);
            // A missing key defaults to 1, so a first run starts with isList true; any other
            // stored value, such as 0, gives false.
            if (sharedPreferences != null && sharedPreferences.getInt("display_style_type", 1) == 1) {
                useDefaultStyle = true;
            }
        }
        isList = useDefaultStyle;
        noteType = NoteType.JOURNALNOTE;
        // Without this, the fragment's options-menu callbacks are not invoked by the host.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View root = layoutInflater.inflate(R.layout.fragment_empty_journal_page, viewGroup, false);
        // rootView is stored before the setup calls, since getRootView() is read back further down
        // to find the loading view and to return the page.
        rootView = root;
        setupToolbar();
        setupRecyclerView();
        setupFab(JournalNoteActivity.class);
        setupAppBar();
        String[] actions = {"moto.note.share.notes"};
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(actions[0]);
        // Resolve the context that owns the receiver registration
        Context receiverContext;
        if ((Object) this instanceof Dialog) {
            receiverContext = ((Dialog) (Object) this).getContext();
        } else if ((Object) this instanceof View) {
            receiverContext = ((View) (Object) this).getContext();
        } else {
            receiverContext = requireContext();
        }
        ShareReceiver receiver = new ShareReceiver(5, this);
        // Flag value 2 is Context.RECEIVER_EXPORTED, and the permission argument limits delivery
        // to senders that hold that permission.
        receiverContext.registerReceiver(receiver, intentFilter, "com.motorola.journal.ONLY_MOTO_NOTE", null, 2);
        // The same context and receiver are passed to the destroy observer, so the unregister call
        // matches this exact registration.
        UiUtils.addDestroyObserver(this, new UnregisterDisposable(0, receiverContext, receiver));
        View loadingView = getRootView().findViewById(R.id.unsync_display_view);
        e_2.o(loadingView);
        // Value 0 is View.VISIBLE; the view stays visible until onAdapterChanged sets it to GONE,
        // and refreshContent reads that as loading still in progress.
        loadingView.setVisibility(0);
        loadingLayout = loadingView;
        e_2.K(LifecycleOwnerKt.getLifecycleScope(this), null, 0, new StartupLoader(this, null), 3);
        e_2.K(LifecycleOwnerKt.getLifecycleScope(this), null, 0, new FragmentFlowCollector(this, null), 3);
        return getRootView();
    }

    @Override
    public final void loadData(boolean refresh, boolean animate, Function0 onDone) {
        if (onDone != null) {
            onDone.invoke();
        }
        getNoteAdapter().notifyDataSetChanged();
    }

    public final String getPageTitle() {
        Context activity = d_2.F(requireContext());
        e_2.o(activity);
        String string = activity.getString(R.string.username_journal);
        return string;
    }

    /**
     * Called when the adapter's data changes; it logs the note count, hides the loading view, then
     * refreshes the layout and redraws the list.
     */
    public final void onAdapterChanged() {
        List notes = getNoteAdapter().getSnapshot().getItems();
        String str = "onAdapterChanged  note Size :  " + notes.size();
        Log.d("BaseFragment", str != null ? str.toString() : "null");
        if (notes.size() >= 0) {
            // Value 8 is View.GONE; hiding it here lets refreshContent show the empty view
            // afterward when the list has no notes.
            this.loadingLayout.setVisibility(8);
        }
        refreshLayout(true);
        getNoteAdapter().notifyDataSetChanged();
    }

    @Override
    public final void setListMode(boolean useDefault) {
        Context applicationContext = requireContext().getApplicationContext();
        if (applicationContext != null) {
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("display_style", 0);
            if (sharedPreferences != null) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // true is stored as 1 and false as 0, matching the check in onCreate; apply()
                // writes in the background, and isList itself is not changed here.
                edit.putInt("display_style_type", useDefault ? 1 : 0);
                edit.apply();
            }
        }
    }

    @Override
    public final void refreshContent() {
        View emptyContainer = getRootView().findViewById(R.id.empty_view);
        this.emptyView = (LinearLayout) emptyContainer;
        Context context = getContext();
        Activity activity;
        Boolean inMultiWindow;
        if (context != null && (activity = d_2.F(context)) != null) {
            inMultiWindow = activity.isInMultiWindowMode();
        } else {
            inMultiWindow = null;
        }
        e_2.o(inMultiWindow);
        // In multi-window mode the empty view's visibility is left as it was.
        if (!inMultiWindow.booleanValue()) {
            View emptyLayout = getEmptyView();
            // Show the empty view only when there are no notes and loading has finished
            boolean showEmpty = getNoteAdapter().getSnapshot().getItems().isEmpty() && this.loadingLayout.getVisibility() != 0;
            // Example: zero notes with the loading view GONE gives 0 (VISIBLE); zero notes while
            // loading is still visible, or any notes at all, gives 8 (GONE).
            emptyLayout.setVisibility(showEmpty ? 0 : 8);
        }
        RecyclerView recyclerView = getRecyclerView();
        boolean isEmpty = getNoteAdapter().getSnapshot().getItems().isEmpty();
        // With an empty list, nested scrolling is switched off for the RecyclerView.
        ViewCompat.setNestedScrollingEnabled(recyclerView, !isEmpty);
        View emptyView = getEmptyView();
        TextView textView = (TextView) emptyView.findViewById(R.id.text);
        LottieAnimationViewExt lottieAnimationViewExt = (LottieAnimationViewExt) emptyView.findViewById(R.id.pigeon);
        CollapsingToolbarLayout titleBar = getTitleBar();
        Context activity1 = d_2.F(requireContext());
        e_2.o(activity1);
        // The title, hint text and animation setup are applied on every refresh, not only the
        // first.
        titleBar.setTitle(activity1.getString(R.string.dynamic_category_journal));
        textView.setText(R.string.default_empty_hint);
        lottieAnimationViewExt.setup(requireContext());
    }

    @Override
    public final void onDataReset() {
        throw new UnsupportedOperationException();
    }
}
