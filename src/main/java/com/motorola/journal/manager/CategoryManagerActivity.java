/*
 * Runs the category management screen: a RecyclerView backed by a MultiViewAdapter, plus an action
 * bar whose single item is the done button. onCreate builds the views and registers
 * adapterObserver on the adapter. It also pairs the view model's categories StateFlow with this
 * activity's lifecycle and hands it to CategoryListCollector. onDestroy unregisters the same
 * observer and dismisses the dialog field when one is set. The view model is created lazily and is
 * first read in onCreate.
 */
package com.motorola.journal.manager;

import app.note.bottommenu.MenuItemModel;
import app.note.bottommenu.LockPolicy;
import app.note.bottommenu.MenuSelectableItem;

import transition.SharedElementHandler;

import app.di.note.NoteViewModel;
import app.di.note.ViewModelInitializer;

import kotlinx.coroutines.flow.StateFlow;

import androidx.lifecycle.LifecycleOwnerKt;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.LazyKt;

import com.bumptech.glide.d_2;
import com.google.android.material.datepicker.k_2;
import com.motorola.journal.R;
import com.motorola.journal.note.NoteActionBar;

import androidx.appcompat.app.AppCompatActivity;

import app.di.util.e_2;

import app.accountutil.MultiViewAdapter;
import app.accountutil.CategoryListCollector;

import java.util.ArrayList;

import callback.AdapterChangeObserver;
import app.flow2.CaptureLambda;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlinx.coroutines.flow.Flow;

public final class CategoryManagerActivity extends AppCompatActivity {
    public NestedScrollView scrollView;
    /**
     * With SYNCHRONIZED mode the initializer runs at most once, even if several threads read the
     * value at the same time.
     */
    public final Lazy viewModel = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ViewModelInitializer(d_2.K().getScopeRegistry().getRootScope(), null, 6));
    public final ArrayList<app.accountutil.Category> categories = new ArrayList();
    public final MultiViewAdapter adapter = new MultiViewAdapter(this, 0);
    /**
     * Dismissed in onDestroy when non-null, so an open dialog does not outlive the activity.
     */
    public Dialog dialog;

    /** The category view model, read by CategoryClickListener under this name. */
    public final Lazy<NoteViewModel> getCategoryStore() {
        return viewModel;
    }
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired on the
     * same adapter instance.
     */
    public final AdapterChangeObserver adapterObserver = new AdapterChangeObserver(4, this);
    /**
     * The done item shows a back-arrow icon, and its action is the CaptureLambda bound to this
     * activity.
     */
    public final MenuItemModel doneItem = new MenuItemModel(0, R.drawable.ic_arrow_back, 0, 0, 0, 0, LockPolicy.Start, "done", new CaptureLambda(8, this), 125);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.note_category_list);
        View parentView = findViewById(R.id.parent);
        this.scrollView = (NestedScrollView) parentView;
        NoteActionBar noteActionBar = (NoteActionBar) findViewById(R.id.action_bar);
        noteActionBar.setup(e_2.N(new MenuSelectableItem[]{this.doneItem}));
        TextView textView = (TextView) noteActionBar.findViewById(R.id.title);
        // The action bar's title view is styled only when the layout contains one.
        if (textView != null) {
            textView.setText(getString(R.string.category_manage_activity_title));
            textView.setTextColor(getColor(R.color.theme_color_active));
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension value is applied as raw
            // pixels.
            textView.setTextSize(0, d_2.I(this, R.dimen.text_size_action_bar_primary));
        }
        View listView = findViewById(R.id.list);
        RecyclerView recyclerView = (RecyclerView) listView;
        // Orientation 1 is vertical, and the list is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        recyclerView.setAdapter(this.adapter);
        MultiViewAdapter multiViewAdapter = this.adapter;
        AdapterChangeObserver observer = this.adapterObserver;
        // The observer is attached after setAdapter, on the same adapter that onDestroy detaches
        // it from.
        multiViewAdapter.registerAdapterDataObserver(observer);
        RecyclerView recyclerView2 = (RecyclerView) listView;
        findViewById(R.id.add_cancel_btn).setOnClickListener(new k_2(6, this));
        setEnterSharedElementCallback(new SharedElementHandler(this));
        StateFlow categoryFlow = ((NoteViewModel) this.viewModel.getValue()).categories;
        Lifecycle lifecycle = getLifecycle();
        Flow lifecycleFlow = d_2.E(categoryFlow, lifecycle);
        CategoryListCollector categoryListCollector = new CategoryListCollector(this, null);
        // CategoryListCollector receives this activity and the lifecycle-paired categories flow,
        // and the result is handed to the activity's lifecycle scope.
        com.bumptech.glide.c_2.E0(com.bumptech.glide.c_2.N0(categoryListCollector, lifecycleFlow), LifecycleOwnerKt.getLifecycleScope(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.adapter.unregisterAdapterDataObserver(this.adapterObserver);
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
