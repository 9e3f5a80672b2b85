/*
 * Shows one menu item's view at a time in a single PopupWindow pinned near the bottom of the
 * screen, on behalf of the MenuCallbacks hooks. Two tags on the popup's content view record the
 * state: R.id.imagePopupShowing holds whether it is shown and R.id.imageItemShowing holds which
 * ScanSourceItem it belongs to. getShowingItem and isItemShowing read those tags. canSelect and
 * switchItem change what is shown by calling showView, which writes the shown flag and starts a
 * MenuDismissAction. A touch-down on the container hides a supported item that is showing.
 */
package com.motorola.journal.note.menu;

import app.di.note.BaseNoteActivity;

import app.note.bottommenu.BottomMenuContainerUpdate;
import app.note.bottommenu.FocusAction;
import app.note.bottommenu.MenuActionRunner;
import app.note.bottommenu.MenuCallbacks;
import app.note.bottommenu.MenuDismissAction;
import app.note.bottommenu.ScanSourceItem;
import app.note.bottommenu.ViewCache;
import app.note.bottommenu.ViewSlideRunnable;

import kotlinx.coroutines.flow.Flow;

import kotlin.jvm.functions.Function0;

import extensions.Scopes;
import kotlin.jvm.internal.Intrinsics;

import app.ui3.LambdaDispatcher;

import androidx.core.view.OneShotPreDrawListener;

import spacing.BottomMenuSpacing;

import app.drawable.UiUtils;

import app.journal.util.ContentSettingValue;
import app.journal.util.LogTags;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.d_2;
import com.motorola.journal.R;

public final class BottomMenuContainer extends FrameLayout implements MenuCallbacks {
    /**
     * Only one popup exists: its content view is replaced each time a different item's view is
     * shown.
     */
    public final PopupWindow popupWindow;
    public int backgroundColor;
    /**
     * Spacing helper built from the context; nothing in this class reads it.
     */
    public final BottomMenuSpacing menuHelper;
    /**
     * An LruCache keyed by ScanSourceItem, as the cast in switchItem shows; switchItem empties it
     * after every hide.
     */
    public final ViewCache itemViews;

    public BottomMenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.itemViews = new ViewCache(context, this, 0);

        menuHelper = new BottomMenuSpacing(context);

        Object activity = d_2.X(context);
        // The object derived from the context must be non-null, and the cast then requires a
        // BaseNoteActivity, so this view can only be inflated inside one.
        Intrinsics.checkNotNull(activity);
        BaseNoteActivity noteActivity = (BaseNoteActivity) activity;

        UiUtils.runOnViewLifecycle(this, new LambdaDispatcher(3, this));

        Lifecycle lifecycle = noteActivity.getLifecycle();
        Flow flow = d_2.E(noteActivity.paperState, lifecycle);
        // A BottomMenuContainerUpdate bound to this container is joined to a flow built from the
        // activity's paperState and lifecycle, and handed Scopes.defaultScope().
        com.bumptech.glide.c_2.E0(
                com.bumptech.glide.c_2.N0(new BottomMenuContainerUpdate(this, null), flow),
                Scopes.defaultScope());

        this.popupWindow = new PopupWindow(context);
    }

    // The popup's content view carries two tags: whether it is shown and the item it belongs to.
    private final ScanSourceItem getShowingItem() {
        PopupWindow popupWindow = this.popupWindow;
        View contentView = popupWindow.getContentView();
        ScanSourceItem scanSourceItem = null;
        if (contentView != null) {
            Object shownTag = contentView.getTag(R.id.imagePopupShowing);
            // A missing or non-Boolean tag counts as not shown, so only a shown flag equal to TRUE
            // returns an item.
            if (Intrinsics.areEqual(shownTag instanceof Boolean ? (Boolean) shownTag : null, Boolean.TRUE)) {
                View shownView = popupWindow.getContentView();
                Object itemTag = shownView.getTag(R.id.imageItemShowing);
                if (itemTag instanceof ScanSourceItem) {
                    scanSourceItem = (ScanSourceItem) itemTag;
                }
            }
        }
        return scanSourceItem;
    }

    @Override
    public boolean isActive() {
        return getShowingItem() != null;
    }

    public final boolean isItemShowing(ScanSourceItem scanSourceItem) {
        View contentView = this.popupWindow.getContentView();
        boolean showing = false;
        if (contentView != null) {
            Object itemTag = contentView.getTag(R.id.imageItemShowing);
            // Intrinsics.areEqual is a null-safe equals, so a null argument matches a content view
            // whose item tag is missing or is not a ScanSourceItem.
            if (Intrinsics.areEqual(itemTag instanceof ScanSourceItem ? (ScanSourceItem) itemTag : null, scanSourceItem)) {
                Object shownTag = contentView.getTag(R.id.imagePopupShowing);
                if (Intrinsics.areEqual(shownTag instanceof Boolean ? (Boolean) shownTag : null, Boolean.TRUE)) {
                    showing = true;
                }
            }
        }
        return showing;
    }

    @Override
    public boolean handleToggle(boolean animate) {
        // Hides the current item without opening another (target null). It returns false when
        // nothing is shown so the caller can handle the event, and unlike canSelect it ignores
        // isSupported.
        ScanSourceItem showingItem = getShowingItem();
        boolean handled = false;
        if (showingItem != null) {
            switchItem(showingItem, null, animate);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onSelect(ScanSourceItem item, boolean animate) {
        // The same item is both source and target; switchItem acts only if that item is the one
        // showing, so this hides it and does nothing otherwise.
        switchItem(item, item, animate);
    }

    @Override
    public boolean canSelect(ScanSourceItem item, boolean animate) {
        // Selecting the item already shown succeeds without showing its view again.
        if (isItemShowing(item)) {
            return true;
        }
        ScanSourceItem showingItem = getShowingItem();
        if (showingItem != null) {
            // An unsupported item blocks the switch: it stays shown and the new selection is
            // refused.
            if (!showingItem.isSupported()) {
                Log.w(LogTags.callerTag(), "unable to hide the showing menu which is not cancelable!");
                return false;
            }
            // The current item is always hidden with animation, whatever animate says, and the
            // newly selected item is passed as the target.
            switchItem(showingItem, item, true);
        }
        View view = (View) this.itemViews.get(item);
        // CardView keeps its own rounded background, so its color goes through
        // setCardBackgroundColor instead of replacing the background.
        if (view instanceof CardView) {
            ((CardView) view).setCardBackgroundColor(this.backgroundColor);
        } else {
            view.setBackgroundColor(this.backgroundColor);
        }
        Intrinsics.checkNotNull(view);
        // grow=true shows the view; MenuActionRunner is the action run once the view is ready.
        showView(view, true, animate, new MenuActionRunner(this, item, view, 0));
        return true;
    }

    @Override
    public void onDeselect(ScanSourceItem item, boolean animate) {
        // Acts as a toggle: a showing item is hidden through onSelect, any other item is shown
        // through canSelect.
        if (isItemShowing(item)) {
            onSelect(item, animate);
        } else {
            canSelect(item, animate);
        }
    }

    /**
     * grow=true shows the view and grow=false hides it. In both cases the showing tag is written
     * and the MenuDismissAction is run with the caller's action.
     */
    public final void showView(View view, boolean grow, boolean animate, Function0 action) {
        PopupWindow popupWindow = this.popupWindow;
        // Showing a new view while another occupies the popup marks the old one not shown and
        // dismisses the popup first, so it can take the new content.
        if (popupWindow.isShowing() && !popupWindow.getContentView().equals(view) && grow) {
            popupWindow.getContentView().animate().cancel();
            View contentView = popupWindow.getContentView();
            contentView.setTag(R.id.imagePopupShowing, false);
            popupWindow.dismiss();
        }
        if (grow) {
            // A view that already has a parent keeps its current placement; only a detached view
            // is made the popup content and placed.
            if (view.getParent() == null) {
                int dpToPx;
                // The width is the display width minus the toolbar dimension after UiUtils.dpToPx,
                // leaving room beside the popup.
                popupWindow.setWidth(getContext().getResources().getDisplayMetrics().widthPixels -
                        app.journal.util.UiUtils.dpToPx(getContext().getResources().getDimension(R.dimen.pasteBoardToolbarWidth), getContext()));

                popupWindow.setBackgroundDrawable(null);
                popupWindow.setContentView(view);
                ContentResolver contentResolver = getContext().getContentResolver();
                // The bottom offset depends on the system navigation mode
                if (((Number) new ContentSettingValue(Settings.Secure.class, contentResolver,
                        "navigation_mode", 0, null, false).readValue()).intValue() == 2) {
                    dpToPx = app.journal.util.UiUtils.dpToPx((getContext().getResources().getDimension(R.dimen.paperFeedbackIcon) + (getContext().getResources().getDimension(R.dimen.progressArrowWidth) * 2)) + getContext().getResources().getDimension(R.dimen.camera_logo_margin_bottom), getContext());
                } else {
                    dpToPx = app.journal.util.UiUtils.dpToPx(getContext().getResources().getDimension(R.dimen.errorTypesafeYOffset) - getContext().getResources().getDimension(R.dimen.camera_logo_margin_bottom), getContext());
                }
                // Gravity 80 is Gravity.BOTTOM: the popup sits at the bottom of the window holding
                // this view, x 0, raised by dpToPx.
                popupWindow.showAtLocation(this, 80, 0, dpToPx);

            }
        }
        // The flag is written before any animation runs, so getShowingItem already reports the new
        // state while a hide is still animating.
        view.setTag(R.id.imagePopupShowing, grow);
        MenuDismissAction menuDismissAction = new MenuDismissAction(action, this,
                view, grow, animate, 0);
        // A view not laid out yet has no size, so the action waits until just before its first
        // draw; otherwise it runs at once.
        if (!view.isLaidOut()) {
            OneShotPreDrawListener.add(view, new ViewSlideRunnable(view, view, menuDismissAction, 0));
        } else {
            menuDismissAction.invoke();
        }
    }

    /**
     * Does nothing unless from is the item currently shown.
     */
    public final void switchItem(ScanSourceItem from, ScanSourceItem to, boolean animate) {
        if (isItemShowing(from)) {
            LruCache itemViews = this.itemViews;
            Object itemView = itemViews.get(from);
            // Hides from's view; FocusAction receives both the item being hidden and the target,
            // which may be null.
            showView((View) itemView, false, animate, new FocusAction(from, to, 0));
            // After each hide the whole cache is emptied, not just from's entry.
            itemViews.evictAll();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked. A supported shown item is hidden and the touch consumed;
        // otherwise the event reaches FrameLayout.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ScanSourceItem showingItem = getShowingItem();
            if (showingItem != null) {
                if (!showingItem.isSupported()) {
                    showingItem = null;
                }
                if (showingItem != null) {
                    switchItem(showingItem, null, true);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }


    /** The popup holding the shown item (MenuDismissAction closes it). */
    public final PopupWindow getPopup() {
        return this.popupWindow;
    }
}
