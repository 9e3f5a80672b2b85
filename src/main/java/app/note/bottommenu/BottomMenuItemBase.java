/*
 * A base for bottom-menu entries that reports selection and expansion to a MenuCallbacks host.
 * Subclasses override onAttach and onSelectedChanged as hooks. attach, applyFocus and setExpanded
 * run those hooks, then use closeOnSelect and focus to decide whether to call onSelect or
 * onDeselect and whether to reset focus.
 */
package app.note.bottommenu;

public abstract class BottomMenuItemBase extends BottomMenuItem implements ScanSourceItem {
    public final boolean closeOnSelect;
    public final boolean expandable;
    public final boolean hasCheckable;
    public final MenuCallbacks menu;

    public BottomMenuItemBase(MenuCallbacks menu, int itemId, int iconRes, boolean closeOnSelect, int defaultsMask) {
        // Bit 0x40 of defaultsMask forces closeOnSelect to false. For example, mask 0x41 with true
        // gives false, while mask 0x01 keeps true.
        this(menu, itemId, true, iconRes, 0, (defaultsMask & 0x40) != 0 ? false : closeOnSelect);
    }

    @Override
    public void attach(ScanSourceItem prev) {
        onAttach(prev);
        if (this.hasCheckable && this.closeOnSelect) {
            setFocused(false, false);
        }
    }

    @Override
    public void applyFocus(boolean focus) {
        onSelectedChanged(focus);
        if (focus) {
            return;
        }
        // Losing focus reports the item with onSelect(this, true); gaining it only runs the hook.
        this.menu.onSelect(this, true);
    }

    @Override
    public final boolean isSupported() {
        return this.expandable;
    }

    @Override
    public final void setExpanded(boolean expand) {
        boolean closeOnSelect = this.closeOnSelect;
        boolean hasCheckable = this.hasCheckable;
        // Every constructor sets hasCheckable to true. So the host gets onDeselect when
        // closeOnSelect is set, or when a focused item is expanded.
        if ((hasCheckable && ((expand && this.focused) || closeOnSelect)) || !hasCheckable) {
            this.menu.onDeselect(this, true);
        }
        if (hasCheckable && closeOnSelect) {
            // Items that close on select take the opposite focus: expanding clears it and
            // collapsing sets it.
            setFocused(!expand, false);
        }
    }

    public BottomMenuItemBase(MenuCallbacks menuCallbacks, int itemId, boolean expandable, int iconRes, int flags, boolean closeOnSelect) {
        super(FocusMode.Focusable, itemId, iconRes);
        this.menu = menuCallbacks;
        this.hasCheckable = true;
        this.expandable = expandable;
        this.closeOnSelect = closeOnSelect;
    }

    public BottomMenuItemBase(MenuCallbacks menu, int itemId, int iconRes, boolean closeOnSelect) {
        this(menu, itemId, iconRes, closeOnSelect, 0);
    }

    /** The entry shown before this one, when this one opens. */
    public void onAttach(MenuItemListener prev) {
    }

    /** The entry gained or lost the selection. */
    public void onSelectedChanged(boolean selected) {
    }
}
