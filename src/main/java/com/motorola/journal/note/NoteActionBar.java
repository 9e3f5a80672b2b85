/*
 * Builds a note screen's top bar from a list of menu items, placing them into a start row, an end
 * row and an overflow popup. setup copies and sorts the items, then refreshMenu nests child items
 * under their parents, sorts the top-level ones, splits them by LockPolicy and hands each row to
 * bindItems, which reuses or inflates child views and wires icons, enabled state and clicks. The
 * popup is created on first use, and a touch-down callback can be set to run before any child sees
 * a press.
 */
package com.motorola.journal.note;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.motorola.journal.R;
import com.motorola.journal.note.widget.MenuIcon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import app.note.bottommenu.LockPolicy;
import app.note.bottommenu.MenuItemModel;
import app.note.bottommenu.MenuSelectableItem;
import callbacks.ContextCallback;
import kotlin.collections.CollectionsKt;
import comparators.ItemComparator;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import listeners.ItemClickListener;
import popup.ActionPopupMenu;
import uiutil.UiUtils;
import viewtree.DescendantSequence;
import viewtree.DescendantsBuilder;
import viewutil.ViewUtils;
import kotlin.LazyKt;

public final class NoteActionBar extends RelativeLayout {
    public static final int NONE;
    /**
     * Run on each ACTION_DOWN that reaches this bar, before the children get it; null means
     * nothing runs.
     */
    public Function0 touchDownListener;
    public Dialog dialog;
    public final LinearLayout containerStart;
    public final TextView title;
    public final LinearLayout containerEnd;
    /**
     * refreshMenu calls getPopupMenu every time, so the popup exists once the first refresh has
     * run.
     */
    public final Lazy popupMenuLazy;
    /**
     * Every item last passed to setup, in sorted order; refreshMenu reads this list, including
     * items that are not visible.
     */
    public final ArrayList items;
    /** What the bar releases when its view goes (f0_2 kind 16). */
    public final ArrayList<task.Action> handles = new ArrayList<>();
    /**
     * Handler given to every item's actionHandler at the start of each refreshMenu.
     */
    public final ActionBarHolder itemListener;
    /**
     * Overflow button that refreshMenu appends to the end row when items spill over; it is never
     * in items, so grouping and sorting never see it.
     */
    public final MenuItemModel moreItem;

    static {
        NONE = 0;
    }

    public NoteActionBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
        // The layout must be inflated before the findViewById calls below, or they would find
        // nothing.
        View.inflate(context, R.layout.layout_note_action_bar, this);
        ViewUtils.runOnViewLifecycle(this, new androidx.lifecycle.f0_2(16, this));
        this.containerStart = (LinearLayout) findViewById(R.id.container_start);
        this.title = (TextView) findViewById(R.id.title);
        this.containerEnd = (LinearLayout) findViewById(R.id.container_end);
        this.popupMenuLazy = LazyKt.lazy(new androidx.lifecycle.l0_2(context, 4, this));
        this.items = new ArrayList<>();
        this.itemListener = new ActionBarHolder(this);
        this.moreItem = new MenuItemModel(0, R.drawable.ic_overflow_24px, 0, 0, 0, 0, LockPolicy.Always, "more", new ContextCallback(this, 5, context), 125);
    }

    /**
     * Static access to the popup; the first call on a bar creates it.
     */
    public static final ActionPopupMenu popupMenuOf(NoteActionBar noteActionBar) {
        return noteActionBar.getPopupMenu();
    }

    /**
     * Makes the container hold one child per item, in list order, then binds each child to its
     * item. Example: four children and two items removes the last two children, and binding covers
     * indexes 0 and 1.
     */
    public final void bindItems(ArrayList list, LinearLayout linearLayout) {
        // This loop stops only when the child count reaches the list size, so each pass must
        // attach a new child to the container.
        while (linearLayout.getChildCount() < list.size()) {
            Context context = getContext();
            com.bumptech.glide.d_2.Q(context, R.layout.item_menu_child, linearLayout, true);
        }
        while (linearLayout.getChildCount() > list.size()) {
            linearLayout.removeViewAt(linearLayout.getChildCount() - 1);
        }
        // The external-display title styling is applied on every call, and refreshMenu calls this
        // twice, giving the same result each time; text alignment 4 is View.TEXT_ALIGNMENT_CENTER.
        boolean onExternalDisplay = UiUtils.isOnExternalDisplay(getContext());
        if (onExternalDisplay) {
            TextView textView = this.title;
            textView.setTextAppearance(R.style.ThinTextAppearanceLarge);
            textView.setTextColor(getContext().getColor(R.color.external_display_text_primary_color));
            textView.setHintTextColor(getContext().getColor(R.color.external_display_text_primary_color));
            textView.setTextAlignment(4);
        }
        int childCount = linearLayout.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childAt = linearLayout.getChildAt(index);
            MenuSelectableItem menuSelectableItem = (MenuSelectableItem) list.get(index);
            // The tag keyed by the item layout id remembers which item object a child shows; a
            // child already showing the same object, compared by identity, is skipped, so icon,
            // enabled state and click listener are set only when the item changes.
            if (childAt.getTag(R.layout.item_menu_child) != menuSelectableItem) {
                childAt.setTag(R.layout.item_menu_child, menuSelectableItem);
                ((MenuIcon) childAt.findViewById(R.id.child_menu_icon)).setImageResource(menuSelectableItem.getExtraFlags());
                if (onExternalDisplay) {
                    ((MenuIcon) childAt.findViewById(R.id.child_menu_icon)).setColorFilter(getContext().getColor(R.color.external_display_icon_color));
                }
                childAt.setEnabled(menuSelectableItem.isEnabled2());
                if (childAt instanceof ViewGroup) {
                    // Propagate the enabled state to every descendant view.
                    DescendantsBuilder builder = new DescendantsBuilder((ViewGroup) childAt, null);
                    for (Iterator iterator = new DescendantSequence(3, builder).iterator(); iterator.hasNext();) {
                        View view = (View) iterator.next();
                        view.setEnabled(menuSelectableItem.isEnabled2());
                    }
                }
                // The listener captures this item, so a reused child gets a new listener whenever
                // its item changes.
                childAt.setOnClickListener(new ItemClickListener(this, 5, menuSelectableItem));
            }
        }
    }

    @Override // android.view.ViewGroup
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Masked action 0 is MotionEvent.ACTION_DOWN, so the listener fires once per gesture and
        // not on moves or ups; the super call keeps normal dispatch and its return value.
        if (motionEvent.getActionMasked() == 0) {
            Function0 function0 = this.touchDownListener;
            if (function0 != null) {
                function0.invoke();
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public final Function0 getTouchDownListener() {
        return this.touchDownListener;
    }

    /**
     * Recomputes every placement from items, so a change in an item's visibility or policy shows
     * only after another call.
     */
    public final void refreshMenu() {
        LinkedHashMap parents = new LinkedHashMap<>();
        ArrayList ungrouped = new ArrayList<>();
        // Clearing each item's child list first keeps repeated refreshes from adding the same
        // child twice.
        for (MenuSelectableItem item : (ArrayList<MenuSelectableItem>) this.items) {
            item.actionHandler = this.itemListener;
            item.items.clear();
        }
        ArrayList visibleItems = new ArrayList<>();
        for (Object candidate : this.items) {
            if (((MenuSelectableItem) candidate).isVisible2()) {
                visibleItems.add(candidate);
            }
        }
        // Attach each visible item to its parent item, if there is one.
        for (MenuSelectableItem menuSelectableItem : (ArrayList<MenuSelectableItem>) visibleItems) {
            // An item's getEmptyIndex names its parent, which is the first item in items, visible
            // or not, whose getSpanCount equals that key; the match is cached per key, so later
            // siblings skip the search.
            MenuSelectableItem parent = (MenuSelectableItem) parents.get(menuSelectableItem.getEmptyIndex());
            if (parent == null) {
                Object found = null;
                Iterator iterator = this.items.iterator();
                while (iterator.hasNext()) {
                    Object candidate = iterator.next();
                    if (((MenuSelectableItem) candidate).getSpanCount() == menuSelectableItem.getEmptyIndex()) {
                        found = candidate;
                        break;
                    }
                }
                parent = (MenuSelectableItem) found;
            }
            // With no matching parent the item stays top-level.
            if (parent == null) {
                ungrouped.add(menuSelectableItem);
                continue;
            }
            parents.put(menuSelectableItem.getEmptyIndex(), parent);
            parent.items.add(menuSelectableItem);
        }
        ArrayList sortedItems = new ArrayList<>();
        // Top-level items are the ungrouped ones plus each parent found, even a parent that is not
        // visible itself; distinct keeps a parent that is also ungrouped from appearing twice, and
        // ItemComparator(11) sets the order.
        CollectionsKt.addAll(sortedItems, CollectionsKt.sortedWith(CollectionsKt.distinct(CollectionsKt.plus(ungrouped, parents.values())), new ItemComparator(11)));
        LinkedHashMap byPolicy = new LinkedHashMap<>();
        // Each policy's list keeps the sorted order because items are appended in that order.
        for (Object item : sortedItems) {
            LockPolicy presenter = ((MenuSelectableItem) item).getPresenter();
            Object group = byPolicy.get(presenter);
            if (group == null) {
                group = new ArrayList<>();
                byPolicy.put(presenter, group);
            }
            ((List) group).add(item);
        }
        // Start items fill the start row, Always items the end row and Never items the popup;
        // IfRoom items are placed by the slot count below.
        ArrayList startItems = new ArrayList<>();
        List list = (List) byPolicy.get(LockPolicy.Start);
        if (list != null) {
            startItems.addAll(list);
        }
        ArrayList endItems = new ArrayList<>();
        List list2 = (List) byPolicy.get(LockPolicy.Always);
        if (list2 != null) {
            endItems.addAll(list2);
        }
        ArrayList overflowItems = new ArrayList<>();
        List list3 = (List) byPolicy.get(LockPolicy.Never);
        if (list3 != null) {
            overflowItems.addAll(list3);
        }
        boolean hasOverflow = !overflowItems.isEmpty();
        ArrayList ifRoomItems = new ArrayList<>();
        List list4 = (List) byPolicy.get(LockPolicy.IfRoom);
        if (list4 != null) {
            ifRoomItems.addAll(list4);
        }
        // Three end slots at most; one of them goes to the "more" button when items overflow.
        boolean showMore = hasOverflow;
        int count;
        // Example: one Always item, no Never items and three IfRoom items gives 3 - 1 = 2, which
        // is less than 3, so count = 2 - 1 = 1 and the more button is needed; one IfRoom item
        // joins the end row and two go to the popup. With no Always items and three IfRoom items,
        // all three fit and no more button is shown.
        if (hasOverflow) {
            count = 2 - endItems.size();
        } else if (3 - endItems.size() < ifRoomItems.size()) {
            count = 2 - endItems.size();
            showMore = true;
        } else {
            count = 3 - endItems.size();
        }
        // The cap keeps the loop from removing past the end of the list; a negative count, such as
        // from three Always items plus overflow, moves nothing.
        if (count > ifRoomItems.size()) {
            count = ifRoomItems.size();
        }
        for (int i = 0; i < count; i++) {
            endItems.add(ifRoomItems.remove(0));
        }
        if (showMore) {
            Context context = getContext();
            Display display = context.getDisplay();
            // The more button is added only on the display with id 0, the default display;
            // elsewhere the overflow items still go to the popup, but the bar shows no button for
            // it.
            if (display != null && display.getDisplayId() == 0) {
                endItems.add(this.moreItem);
            }
        }
        // IfRoom items that did not fit go to the popup after the Never items.
        overflowItems.addAll(ifRoomItems);
        bindItems(startItems, this.containerStart);
        bindItems(endItems, this.containerEnd);
        ActionPopupMenu popupMenu = getPopupMenu();
        popupMenu.items = overflowItems;
        // Replacing the list and notifying the adapter makes the popup's list redraw with the new
        // items.
        popupMenu.adapter.notifyDataSetChanged();
    }

    public final void setTouchDownListener(Function0 function0) {
        this.touchDownListener = function0;
    }

    /**
     * Replaces all items with the contents of list, sorts them with ItemComparator(10) when there
     * are two or more, and refreshes; an empty list leaves both rows and the popup empty.
     */
    public final void setup(List<? extends MenuSelectableItem> list) {
        this.items.clear();
        this.items.addAll(list);
        if (this.items.size() > 1) {
            CollectionsKt.sortWith(this.items, new ItemComparator(10));
        }
        refreshMenu();
    }

    private final ActionPopupMenu getPopupMenu() {
        return (ActionPopupMenu) this.popupMenuLazy.getValue();
    }
}
