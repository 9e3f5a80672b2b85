package app.note.bottommenu;

public interface MenuCallbacks {
    void onDeselect(ScanSourceItem menuItemListener, boolean z);

    void onSelect(ScanSourceItem menuItemListener, boolean z);

    boolean canSelect(ScanSourceItem item, boolean select);

    boolean handleToggle(boolean select);

    boolean isActive();

    /** Touches on the page start: an open panel makes way for drawing. */
    default void setActive(boolean active) {
        if (active) {
            handleToggle(true);
        }
    }
}
