package app.note.bottommenu;

public interface MenuCallbacks {
    void onDeselect(MenuItemListener menuItemListener, boolean z);

    void onSelect(MenuItemListener menuItemListener, boolean z);

    boolean canSelect(MenuItemListener item, boolean select);

    boolean handleToggle(boolean select);

    boolean isActive();
}
