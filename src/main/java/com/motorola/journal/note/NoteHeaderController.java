/*
 * Builds and drives the note screen's header: the title text, an edit field the note is renamed
 * through, and, when asked, a category spinner. The constructor looks up the views once and wires
 * the focus, editor, click and touch listeners. If z is true, it also gives the spinner an
 * EntrySpinnerAdapter, a popup holding a list and a footer row, and 120 ms animators for opening
 * and closing. refreshTitle then copies the selection and title from the activity and installs the
 * length filter and text watcher. setSearchVisible shows or hides the edit field together with the
 * keyboard. All lookups use findViewById, so the activity's layout must be set before
 * construction.
 */
package com.motorola.journal.note;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.InputFilter;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import app.flow2.ViewCallbackLambda;
import app.notes.ui.ClickHandler;
import com.motorola.journal.R;
import com.motorola.journal.view.widget.spinner.NoteSpinner;
import androidx.core.content.ContextCompat;
import app.category.ui.SpinnerDismissListener;
import app.journal.util.MaxLengthFilter;
import app.ui.FocusChangeHandler;
import handlers.TouchHandler;
import kotlin.Lazy;
import kotlin.Unit;
import ocr.TouchListener;
import app.di.note.BaseNoteActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import app.views.CursorQueries;

import java.util.ArrayList;
import kotlin.LazyKt;

public final class NoteHeaderController {
    public Toast toast;
    public final BaseNoteActivity activity;
    public final NoteSpinner spinner;
    /**
     * The value of this lazy is the TextView that selectEntry writes the category name into;
     * NoteViewLookup kind 2 supplies it, and collapseAction uses kind 1.
     */
    public final Lazy expandAction;
    public final Lazy collapseAction;
    public final EditText searchEdit;
    public final ViewGroup searchContainer;
    public final TextView titleText;
    /**
     * Set to the note's title each time setSearchVisible(true) opens the field; it starts empty.
     */
    public String searchQuery;

    public NoteHeaderController(BaseNoteActivity noteActivity, boolean z) {
        this.activity = noteActivity;
        View viewById = noteActivity.findViewById(R.id.spinner);
        this.spinner = (NoteSpinner) viewById;
        this.expandAction = LazyKt.lazy(new NoteViewLookup(this, 2));
        this.collapseAction = LazyKt.lazy(new NoteViewLookup(this, 1));
        View viewById2 = noteActivity.findViewById(R.id.search_text);
        this.searchEdit = (EditText) viewById2;
        View viewById3 = noteActivity.findViewById(R.id.search_container);
        this.searchContainer = (ViewGroup) viewById3;
        View viewById4 = noteActivity.findViewById(R.id.title_text);
        this.titleText = (TextView) viewById4;
        this.searchQuery = "";
        Context context = this.searchEdit.getContext();
        Display display = context.getDisplay();
        // editing is only offered on the default display
        if (display == null || display.getDisplayId() != 0) {
            // Without click or focus the field cannot raise the keyboard; the focus handler is
            // attached only in the other branch.
            this.searchEdit.setClickable(false);
            this.searchEdit.setFocusable(false);
        } else {
            this.searchEdit.setOnFocusChangeListener(new FocusChangeHandler(2, this));
        }
        // The editor action listener is attached on every display, even where the field cannot
        // take focus.
        this.searchEdit.setOnEditorActionListener(new EditorActionListener(this));
        if (z) {
            // 0 is View.VISIBLE; the 8 in the else branch is View.GONE.
            this.spinner.setVisibility(0);
            EntrySpinnerAdapter entrySpinnerAdapter = new EntrySpinnerAdapter(this);
            ValueAnimator[] openAnimators = new ValueAnimator[1];
            // The open animator runs from 0 to 180 and the close animator from 180 back to 0, each
            // over 120 ms; each reports through a RotationAnimatorListener, given 0 for opening
            // and 1 for closing.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 180.0f);
            openAnimators[0] = valueAnimator;
            valueAnimator.setDuration(120L);
            valueAnimator.addUpdateListener(new RotationAnimatorListener(this, 0));
            ArrayList listArrayList = CollectionsKt.arrayListOf(openAnimators);
            ValueAnimator[] closeAnimators = new ValueAnimator[1];
            ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(180.0f, 0.0f);
            closeAnimators[0] = valueAnimator2;
            valueAnimator2.setDuration(120L);
            valueAnimator2.addUpdateListener(new RotationAnimatorListener(this, 1));
            ArrayList listArrayList2 = CollectionsKt.arrayListOf(closeAnimators);
            // The same adapter becomes the popup list's adapter below, so the spinner and the list
            // read one entries list.
            this.spinner.spinnerAdapter = entrySpinnerAdapter;
            PopupWindow popupWindow = this.spinner.popupWindow;
            View viewInflate = com.bumptech.glide.d_2.R(noteActivity, 2131492923, null, 6);
            RecyclerView recyclerView = (RecyclerView) viewInflate.findViewById(R.id.spinner_popup_content);
            recyclerView.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(entrySpinnerAdapter);
            View footerView = viewInflate.findViewById(R.id.spinner_popup_footer);
            ((ImageView) footerView.findViewById(R.id.thumbnail)).setImageResource(2131231041);
            TextView textView = (TextView) footerView.findViewById(R.id.title);
            textView.setText(2131886903);
            textView.setTextColor(footerView.getContext().getColor(2131099829));
            View dividerView = footerView.findViewById(R.id.new_item_divider);
            dividerView.setVisibility(0);
            footerView.setOnClickListener(new ClickHandler(footerView, 6, entrySpinnerAdapter));
            popupWindow.setContentView(viewInflate);
            // The popup never takes focus, so focus and keyboard stay with the window; outside
            // touches are still delivered to the popup and its touch interceptor.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(null);
            Context context2 = this.spinner.getContext();
            popupWindow.setElevation(com.bumptech.glide.d_2.I(context2, 2131165401));
            // The folders load later: the height follows the content, the spinner measures the
            // width each time it shows the popup.
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new SpinnerDismissListener(this.spinner, 1));
            View.OnTouchListener popupTouchListener = this.spinner.popupTouchListener;
            Unit unit;
            // unit becomes non-null only when the spinner's own listener is installed, which lets
            // the null check below pick the default.
            if (popupTouchListener != null) {
                popupWindow.setTouchInterceptor(popupTouchListener);
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
            // no touch listener on the spinner: use the default interceptor
            if (unit == null) {
                popupWindow.setTouchInterceptor(new TouchListener(1));
            }
            ArrayList spinnerOpenAnimators = this.spinner.openAnimators;
            // Clearing first leaves the spinner with exactly one open and one close animator from
            // this controller.
            spinnerOpenAnimators.clear();
            spinnerOpenAnimators.addAll(listArrayList);
            ArrayList spinnerCloseAnimators = this.spinner.closeAnimators;
            spinnerCloseAnimators.clear();
            spinnerCloseAnimators.addAll(listArrayList2);
        } else {
            this.spinner.setVisibility(8);
        }
        // The title and the search button share ModeClickListener, told apart by kinds 0 and 1;
        // both are attached whether or not the spinner is shown.
        noteActivity.findViewById(R.id.title_text).setOnClickListener(new ModeClickListener(this, 0));
        noteActivity.findViewById(R.id.search_btn).setOnClickListener(new ModeClickListener(this, 1));
        this.searchContainer.setOnTouchListener(new TouchHandler(1, this));
    }

    public final void refreshTitle() {
        // Copies the header from the activity: it selects the note's category, with selectById's
        // fallback, resets the spinner's offset to (0, 0), copies the note title into the title
        // view and the edit field, and then installs the filter and watcher.
        NoteSpinner noteSpinner = this.spinner;
        RecyclerView.Adapter spinnerAdapter = noteSpinner.getSpinnerAdapter();
        // The adapter is null when the controller was built with z false, so no category is
        // selected then.
        if (spinnerAdapter != null) {
            ((EntrySpinnerAdapter) spinnerAdapter).selectById(this.activity.getNoteCategoryId());
        }
        noteSpinner.offset.set(0, 0);
        this.titleText.setText(this.activity.getNoteTitle());
        CharSequence text = this.titleText.getText();
        MaxLengthFilter[] filters = new MaxLengthFilter[1];
        // The text is set before setFilters, and TextView applies its filters inside setText, so
        // the MaxLengthFilter does not run on this copy of the title.
        this.searchEdit.setText(text);
        filters[0] = new MaxLengthFilter(new ViewCallbackLambda(this, 6, this.searchEdit));
        this.searchEdit.setFilters((InputFilter[]) filters);
        CursorQueries.addWatcher(this.searchEdit, new NoteTextWatcherLambda(this, 1));
    }

    /**
     * true shows the container on top, focuses the field, loads the current title, raises the
     * keyboard and moves the cursor to the end; false hides the keyboard and clears focus.
     */
    public final void setSearchVisible(boolean z) {
        this.searchContainer.setVisibility(z ? 0 : 8);
        if (z) {
            this.searchContainer.bringToFront();
            this.searchEdit.requestFocus();
            this.searchQuery = this.activity.getNoteTitle();
            this.searchEdit.setText(this.searchQuery);
            InputMethodManager inputMethodManager = (InputMethodManager) ContextCompat.getSystemService(this.activity, InputMethodManager.class);
            // Throws if no InputMethodManager is available from the activity.
            Intrinsics.checkNotNull(inputMethodManager);
            inputMethodManager.showSoftInput(this.searchEdit, 0);
            // Placing the selection at the text length puts the cursor after the last character: a
            // title "Trip" gives index 4.
            this.searchEdit.setSelection(this.searchEdit.getText().length());
            this.searchEdit.setTextAppearance(2131952047);
            return;
        }
        Intrinsics.areEqual(this.searchQuery, this.activity.getNoteTitle());
        InputMethodManager inputMethodManager2 = (InputMethodManager) ContextCompat.getSystemService(this.activity, InputMethodManager.class);
        Intrinsics.checkNotNull(inputMethodManager2);
        // Hiding goes through the field's window token, so it applies to the window that holds the
        // edit field.
        inputMethodManager2.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
        this.searchEdit.clearFocus();
    }
    /** The header row itself. */
    public final View getView() {
        return this.activity.findViewById(R.id.main_app_bar_wrapper);
    }

    public final TextView getTitleView() {
        return this.titleText;
    }

    public final void bind() {
        // Same as refreshTitle(); it reads the activity's current category id and title each time.
        refreshTitle();
    }

    public final void setVisible(boolean visible) {
        // Same as setSearchVisible: true opens the edit field and keyboard, false closes them.
        setSearchVisible(visible);
    }

    /** The header's title state (NoteTextWatcherLambda reads searchQuery and renames through it). */
    public final NoteHeaderController getViewModel() {
        return this;
    }

    /** Renames the note to the edited title and marks it edited. */
    public final void refreshTitle(String title) {
        NoteContent note = this.activity.viewModel.note;
        // With no note loaded, the new title is dropped and the edited flag is left unchanged.
        if (note != null) {
            note.getHeader().setTitle(title);
            this.activity.viewModel.setEdited(true);
        }
    }

    /** The screen's root view. */
    public final View getRootView() {
        return this.activity.getWindow().getDecorView();
    }
}
