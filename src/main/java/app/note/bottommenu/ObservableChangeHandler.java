/*
 * A property delegate that keeps a bottom toolbar in step with one field of a BottomMenuItem.
 * After each assignment, afterChange compares the old and new values. Only when they differ and
 * the item has a host does it refresh the host's BottomToolBar, and kind chooses how. Kinds 0 and
 * 1 watch a Boolean and clear focus when it turns false; kind 0 then redraws the item's row, while
 * kind 1 rebuilds all items. Kind 2 watches a number and redraws every row, and higher kinds watch
 * a number and redraw only the item's row.
 */
package app.note.bottommenu;

import com.motorola.journal.note.menu.BottomToolBar;
import kotlin.reflect.KProperty;
import kotlin.properties.ObservableProperty;
import kotlin.jvm.internal.Intrinsics;

public final class ObservableChangeHandler<T> extends ObservableProperty<T> {
    public final int kind;
    public final BottomMenuItem menuItem;

    /**
     * The initial value must match the kind: a Boolean for 0 and 1, a Number otherwise. If it does
     * not, the casts in afterChange throw ClassCastException on the first change.
     */
    public ObservableChangeHandler(T initialValue, BottomMenuItem bottomMenuItem, int kind) {
        super(initialValue);
        this.kind = kind;
        this.menuItem = bottomMenuItem;
    }

    @Override
    public final void afterChange(KProperty<?> property, T obj, T obj2) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(property, "property");
                boolean booleanValue = ((Boolean) obj2).booleanValue();
                // Assigning the same value again does nothing, so repeated writes cause no redraw.
                if (((Boolean) obj).booleanValue() != booleanValue) {
                    BottomToolBarHolder bottomToolBarHolder = this.menuItem.host;
                    // An item not yet placed in a toolbar has a null host. The new value is kept,
                    // but nothing is redrawn.
                    if (bottomToolBarHolder != null) {
                        // A false value also drops the item's focus before the row is redrawn.
                        if (!booleanValue) {
                            this.menuItem.setFocused(false, false);
                        }
                        BottomToolBar bottomToolBar = bottomToolBarHolder.toolBar;
                        bottomToolBar.adapter.notifyItemChanged(bottomToolBar.items.indexOf(this.menuItem));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(property, "property");
                boolean booleanValue2 = ((Boolean) obj2).booleanValue();
                if (((Boolean) obj).booleanValue() != booleanValue2) {
                    BottomToolBarHolder bottomToolBarHolder2 = this.menuItem.host;
                    if (bottomToolBarHolder2 != null) {
                        if (!booleanValue2) {
                            this.menuItem.setFocused(false, false);
                        }
                        BottomToolBar bottomToolBar2 = bottomToolBarHolder2.toolBar;
                        // Instead of refreshing one row, kind 1 passes the current item list back
                        // to setupItems, which rebuilds the whole toolbar.
                        bottomToolBar2.setupItems(bottomToolBar2.items);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(property, "property");
                int intValue = ((Number) obj2).intValue();
                if (((Number) obj).intValue() != intValue) {
                    BottomToolBarHolder bottomToolBarHolder3 = this.menuItem.host;
                    if (bottomToolBarHolder3 != null) {
                        // A numeric change in kind 2 redraws every row through
                        // notifyDataSetChanged, not just this item.
                        bottomToolBarHolder3.toolBar.adapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                Intrinsics.checkNotNullParameter(property, "property");
                int intValue2 = ((Number) obj2).intValue();
                if (((Number) obj).intValue() != intValue2) {
                    BottomToolBarHolder bottomToolBarHolder4 = this.menuItem.host;
                    if (bottomToolBarHolder4 != null) {
                        this.menuItem.getIconTint();
                        BottomToolBar bottomToolBar3 = bottomToolBarHolder4.toolBar;
                        // Kind 3 redraws only this item's row, found by its position in items.
                        bottomToolBar3.adapter.notifyItemChanged(bottomToolBar3.items.indexOf(this.menuItem));
                        return;
                    }
                    return;
                }
                return;
            // Any kind above 3 lands here and, like kind 3, refreshes just this item's row.
            default:
                Intrinsics.checkNotNullParameter(property, "property");
                int intValue3 = ((Number) obj2).intValue();
                if (((Number) obj).intValue() != intValue3) {
                    BottomToolBarHolder bottomToolBarHolder5 = this.menuItem.host;
                    if (bottomToolBarHolder5 != null) {
                        this.menuItem.getIconRes();
                        BottomToolBar bottomToolBar4 = bottomToolBarHolder5.toolBar;
                        bottomToolBar4.adapter.notifyItemChanged(bottomToolBar4.items.indexOf(this.menuItem));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
