/*
 * Runs a category spinner inside a collapsing app bar: an anchor row with a title and arrow, and a
 * popup menu that drops down below it. Views are looked up lazily through ViewLookup. The
 * constructor reads the expanded and collapsed title text sizes, attaches an AppBarOffsetListener
 * that writes collapseFraction and calls updateLayout, and builds the popup around the host's menu
 * view. showPopup sizes and opens the popup and turns the arrow, and hidePopup closes it and turns
 * the arrow back. The popup's dismiss listener calls hidePopup while isShowing is still set.
 */
package app.category.ui;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.datepicker.k_2;
import com.motorola.journal.manager.NoteManagerActivity;

import app.di.note.NoteViewModel;
import app.di.note.ViewModelInitializer;
import app.di.util.AccountUtils;
import app.journal.util.UiUtils;

import com.google.android.material.appbar.CollapsingToolbarLayout;


import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

import popup.AnchoredPopupHost;

import org.koin.core.Koin;
import kotlin.LazyKt;

public final class CollapsingToolbarSpinner implements AnchoredPopupHost {
    public final NoteManagerActivity activity;
    public final View rootView;
    public final NoteMenuHelper host;
    public final Lazy appBarLayout;
    public final Lazy anchorLayout;
    public final Lazy titleView;
    public final Lazy arrowIcon;
    public final Lazy toolbar;
    public final Lazy bottomNavigationView;
    public final PopupWindow popupWindow;
    public final Lazy categoryRepository;
    /**
     * Set by showPopup and cleared by hidePopup; SpinnerDismissListener reads it to decide whether
     * to run hidePopup.
     */
    public boolean isShowing;
    /**
     * 0 at app bar offset 0, rising as the bar collapses, and 1 when the offset equals minus the
     * collapse range; written only by AppBarOffsetListener in this code.
     */
    public float collapseFraction;
    public int lastOffset;
    /**
     * Horizontal offset passed to showAsDropDown; showPopup picks it from one of two dimensions
     * depending on whether the bar is fully collapsed.
     */
    public float popupXOffset;
    public final TextPaint collapsedPaint;
    public final TextPaint expandedPaint;
    /**
     * Starts at -100, the same id RefreshCategoriesJob uses to look up the root category, and is
     * passed to host.setSelectedCategory whenever the popup opens.
     */
    public long lastToggleTime;
    public final Resources resources;

    public CollapsingToolbarSpinner(NoteManagerActivity activity, View rootView, NoteMenuHelper host) {
        this.activity = activity;
        this.rootView = rootView;
        this.host = host;
        // The integer argument picks which view ViewLookup finds; this one is the
        // CollapsingToolbarLayout, needed only during construction, so it stays a local.
        Lazy switchLazy = LazyKt.lazy(new ViewLookup(this, 4));
        this.appBarLayout = LazyKt.lazy(new ViewLookup(this, 0));
        this.anchorLayout = LazyKt.lazy(new ViewLookup(this, 3));
        this.titleView = LazyKt.lazy(new ViewLookup(this, 5));
        this.arrowIcon = LazyKt.lazy(new ViewLookup(this, 1));
        this.toolbar = LazyKt.lazy(new ViewLookup(this, 6));
        this.bottomNavigationView = LazyKt.lazy(new ViewLookup(this, 2));
        this.popupWindow = new PopupWindow(activity);
        Koin registry = com.bumptech.glide.d_2.K();
        // The view model comes lazily from the Koin root scope; SYNCHRONIZED means concurrent
        // first reads still build a single instance.
        this.categoryRepository = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ViewModelInitializer(registry.getScopeRegistry().getRootScope(), null, 10));
        // Integer.MIN_VALUE never matches a real offset, so the first offset callback always
        // triggers a layout pass.
        this.lastOffset = Integer.MIN_VALUE;
        this.collapsedPaint = new TextPaint();
        this.expandedPaint = new TextPaint();
        this.lastToggleTime = -100L;
        Object value = anchorLayout.getValue();
        AccountUtils.checkNotNullExpressionValue(value, "getValue(...)");
        ((LinearLayout) value).setOnClickListener(new k_2(8, this));
        Object value1 = switchLazy.getValue();
        AccountUtils.checkNotNullExpressionValue(value1, "getValue(...)");
        // These are declared layout heights, not measured ones: the collapse range is the
        // collapsing layout height minus the toolbar height, e.g. 200 - 56 = 144 px. A
        // match_parent (-1) or wrap_content (-2) height would enter this subtraction as that
        // negative constant.
        int expandedHeightDelta = ((CollapsingToolbarLayout) value1).getLayoutParams().height;
        Object value2 = toolbar.getValue();
        AccountUtils.checkNotNullExpressionValue(value2, "getValue(...)");
        float range = expandedHeightDelta - ((Toolbar) value2).getLayoutParams().height;
        Resources resources = activity.getResources();
        AccountUtils.checkNotNullExpressionValue(resources, "getResources(...)");
        this.resources = resources;
        int[] attrs = {android.R.attr.textSize};
        // Each style's textSize is read as a pixel dimension, defaulting to 0 if the style lacks
        // it, and each TypedArray is recycled before the next is obtained.
        TypedArray typedArray1 = activity.obtainStyledAttributes(2131951986, attrs);
        AccountUtils.checkNotNullExpressionValue(typedArray1, "obtainStyledAttributes(...)");
        float collapsedTextSize = typedArray1.getDimension(0, 0.0f);
        typedArray1.recycle();
        TypedArray typedArray2 = activity.obtainStyledAttributes(2131951987, attrs);
        AccountUtils.checkNotNullExpressionValue(typedArray2, "obtainStyledAttributes(...)");
        float expandedTextSize = typedArray2.getDimension(0, 0.0f);
        typedArray2.recycle();
        Object value3 = switchLazy.getValue();
        AccountUtils.checkNotNullExpressionValue(value3, "getValue(...)");
        // The two paints keep the end-point text sizes that updateLayout interpolates between.
        collapsedPaint.setTypeface(((CollapsingToolbarLayout) value3).getCollapsedTitleTypeface());
        collapsedPaint.setTextSize(collapsedTextSize);
        Object value4 = switchLazy.getValue();
        AccountUtils.checkNotNullExpressionValue(value4, "getValue(...)");
        expandedPaint.setTypeface(((CollapsingToolbarLayout) value4).getExpandedTitleTypeface());
        expandedPaint.setTextSize(expandedTextSize);
        // collapseFraction is still 0 here, so the first layout uses the expanded sizes before any
        // offset arrives.
        updateLayout();
        Object value5 = this.appBarLayout.getValue();
        AccountUtils.checkNotNullExpressionValue(value5, "getValue(...)");
        ((AppBarLayout) value5).addOnOffsetChangedListener(new AppBarOffsetListener(this, range));
        popupWindow.setContentView(host.menuView);
        // measure(0, 0) passes UNSPECIFIED specs, so width and height are the menu view's natural
        // size; updatePopupSize later replaces the height.
        popupWindow.getContentView().measure(0, 0);
        popupWindow.setWidth(popupWindow.getContentView().getMeasuredWidth());
        popupWindow.setHeight(popupWindow.getContentView().getMeasuredHeight());
        // Focusable plus outside-touchable lets a tap outside the popup or the back key dismiss
        // it, which runs the dismiss listener set below.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setElevation(com.bumptech.glide.d_2.I(activity, 2131165516));
        popupWindow.setOnDismissListener(new SpinnerDismissListener(this, 0));
    }

    /**
     * Closes the popup, turns the arrow back to 0 degrees over 250 ms and then clears isShowing,
     * so the flag is still set while dismiss() runs.
     */
    public final void hidePopup() {
        popupWindow.dismiss();
        Object value = arrowIcon.getValue();
        AccountUtils.checkNotNullExpressionValue(value, "getValue(...)");
        ((ImageView) value).animate().rotation(0.0f).setDuration(250L).start();
        this.isShowing = false;
        SystemClock.elapsedRealtime();
    }

    /**
     * Selects the current category, sizes the popup and drops it below the anchor, using
     * popupXOffset rounded to whole pixels and toolbarHeight as the y offset. The popup opens only
     * if showOverToolbar is true or the anchor is VISIBLE (0), but the arrow still turns to 180
     * degrees and isShowing is still set in either case.
     */
    public final void showPopup(boolean showOverToolbar, int toolbarHeight) {
        host.setSelectedCategory(lastToggleTime);
        // Exact comparison: only a fully collapsed bar, where the offset equals the full range,
        // takes the collapsed offset.
        if (collapseFraction == 1.0f) {
            Resources resources = this.resources;
            if (resources == null) {
                AccountUtils.throwUninitializedPropertyAccessException("resources");
                throw null;
            }
            popupXOffset = resources.getDimension(2131165307);
        } else {
            Resources resources2 = this.resources;
            if (resources2 == null) {
                AccountUtils.throwUninitializedPropertyAccessException("resources");
                throw null;
            }
            popupXOffset = resources2.getDimension(2131165799);
        }
        // Recomputed on every open, because the category count and the bar heights can differ
        // between opens.
        updatePopupSize();
        String msg = "show " + popupWindow.getWidth() + " " + popupWindow.getHeight();
        Log.d("CollapsingToolBarSpinner", "" + msg);
        float f = popupXOffset;
        int i = Math.round(f);
        if (showOverToolbar || getAnchor().getVisibility() == 0) {
            getPopupWindow().showAsDropDown(getAnchor(), i, toolbarHeight);
        }
        Object value = arrowIcon.getValue();
        AccountUtils.checkNotNullExpressionValue(value, "getValue(...)");
        ((ImageView) value).animate().rotation(180.0f).setDuration(250L).start();
        this.isShowing = true;
    }

    // Interpolates title size, width and anchor padding by how far the app bar is collapsed.
    public final void updateLayout() {
        Paint paint = expandedPaint;
        // Linear blend from expanded to collapsed size, e.g. expanded 28 px, collapsed 20 px at
        // fraction 0.5 gives 28 - 8 * 0.5 = 24 px; unit 0 in setTextSize means pixels.
        float f = paint.getTextSize() - (paint.getTextSize() - collapsedPaint.getTextSize()) * collapseFraction;
        Object value = titleView.getValue();
        AccountUtils.checkNotNullExpressionValue(value, "getValue(...)");
        ((TextView) value).setTextSize(0, f);
        Resources resources = this.resources;
        if (resources == null) {
            AccountUtils.throwUninitializedPropertyAccessException("resources");
            throw null;
        }
        float expandedMaxWidth = resources.getDimension(2131165518);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        resources.getDimension(2131165724);
        Object value1 = titleView.getValue();
        AccountUtils.checkNotNullExpressionValue(value1, "getValue(...)");
        TextView titleTextView = (TextView) value1;
        float f2 = screenWidth - expandedMaxWidth;
        // Max width shrinks from the full screen width at fraction 0 to expandedMaxWidth at
        // fraction 1, e.g. 1080 - 0.5 * (1080 - 600) = 840 px; the cast truncates.
        titleTextView.setMaxWidth((int) (screenWidth - (collapseFraction * f2)));
        float expandedPadding = resources.getDimension(2131165469);
        float collapsedPadding = resources.getDimension(2131165561);
        float collapsedPadding2 = resources.getDimension(2131165469);
        float expandedPadding2 = resources.getDimension(2131165723);
        float collapseFraction = this.collapseFraction;
        Object value3 = anchorLayout.getValue();
        AccountUtils.checkNotNullExpressionValue(value3, "getValue(...)");
        View view = (LinearLayout) value3;
        // Left padding moves from collapsedPadding at fraction 0 to expandedPadding at fraction 1,
        // and bottom padding from expandedPadding2 to collapsedPadding2. Top and right keep the
        // view's current padding.
        int left = (int) (collapsedPadding - ((collapsedPadding - expandedPadding) * collapseFraction));
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = (int) (expandedPadding2 - ((expandedPadding2 - collapsedPadding2) * collapseFraction));
        view.setPadding(left, top, right, bottom);
    }

    /**
     * Sets the popup height from the category count and caps it by the free vertical space. It
     * reads the views' current heights, which are 0 until they have been laid out.
     */
    public final void updatePopupSize() {
        String inf = "updatePopupWindow".toString();
        Log.d("CollapsingToolBarSpinner", inf == null ? "null" : inf);
        Context menuContext = activity;
        float itemHeightDp = 58.0f;
        int menuItemHeight = UiUtils.dpToPx(itemHeightDp, menuContext);
        int minPopupHeight = popupWindow.getContentView().getMinimumHeight();
        int categoryCount = ((NoteViewModel) categoryRepository.getValue()).getCategories().size();
        int screenHeightint = menuContext.getResources().getDisplayMetrics().heightPixels;
        float f = collapseFraction;
        
        int toolbarHeight;
        Lazy appBarLayout = this.appBarLayout;
        Lazy toolbar = this.toolbar;
        // A fully collapsed bar leaves only the toolbar on screen; otherwise the whole app bar
        // height is subtracted.
        if (f == 1.0f) {
            Object value = toolbar.getValue();
            AccountUtils.checkNotNullExpressionValue(value, "getValue(...)");
            toolbarHeight = ((Toolbar) value).getHeight();
        } else {
            Object value = appBarLayout.getValue();
            AccountUtils.checkNotNullExpressionValue(value, "getValue(...)");
            toolbarHeight = ((AppBarLayout) value).getHeight();
        }
        int maxPopupAvailableHeight = screenHeightint - toolbarHeight;
        Lazy bottomNavigationView = this.bottomNavigationView;
        Object value1 = bottomNavigationView.getValue();
        AccountUtils.checkNotNullExpressionValue(value1, "getValue(...)");
        // Space left for the popup is the screen height minus the top bar and the bottom
        // navigation, e.g. 2400 - 440 - 200 = 1760 px.
        int maxPopupHeightLimit = maxPopupAvailableHeight - ((BottomNavigationView) value1).getHeight();
        int defaultVisibleItems = 5;
        // The content's minimum height covers the first five items; each further category adds 58
        // dp. At 3x density, 8 categories add 3 * 174 = 522 px, and the total is clamped to the
        // limit above.
        int extraItems = categoryCount > defaultVisibleItems ? categoryCount - defaultVisibleItems : 0;
        int calculatedPopupHeight = (extraItems * menuItemHeight) + minPopupHeight;
        int actualPopupHeight = calculatedPopupHeight <= maxPopupHeightLimit ? calculatedPopupHeight : maxPopupHeightLimit;
        popupWindow.setHeight(actualPopupHeight);
        String msg = "menuItemHeight=" + menuItemHeight + " categorySize=" + categoryCount;
        Log.d("CollapsingToolBarSpinner", "" + msg);
        
        // The rest only logs heights and sizes; it changes no state.
        Object value2 = toolbar.getValue();
        AccountUtils.checkNotNullExpressionValue(value2, "getValue(...)");
        msg = "toolbar.height=" + ((Toolbar) value2).getHeight();
        Log.d("CollapsingToolBarSpinner", "" + msg);
        Object value3 = appBarLayout.getValue();
        AccountUtils.checkNotNullExpressionValue(value3, "getValue(...)");
        msg = "appBarLayout.height=" + ((AppBarLayout) value3).getHeight();
        Log.d("CollapsingToolBarSpinner", "" + msg);
        Object value4 = bottomNavigationView.getValue();
        AccountUtils.checkNotNullExpressionValue(value4, "getValue(...)");
        msg = "bottomNavigationView.height=" + ((BottomNavigationView) value4).getHeight();
        Log.d("CollapsingToolBarSpinner", "" + msg);
        
        PopupWindow popupWindow = this.popupWindow;
        msg = "popup.width=" + popupWindow.getWidth() + " popup.height=" + popupWindow.getHeight();
        Log.d("CollapsingToolBarSpinner", "" + msg);
    }

    @Override
    public final View getAnchor() {
        Object value = anchorLayout.getValue();
        AccountUtils.checkNotNullExpressionValue(value, "getValue(...)");
        return (LinearLayout) value;
    }

    @Override
    public final PopupWindow getPopupWindow() {
        return this.popupWindow;
    }
}
