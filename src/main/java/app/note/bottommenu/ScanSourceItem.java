package app.note.bottommenu;

/**
 * A bottom-menu entry that shows its own panel: the container opens and closes it, handing over
 * the entry shown before.
 */
public interface ScanSourceItem extends MenuItemListener {
    void attach(ScanSourceItem prev);

    @Override
    default void attach(MenuItemListener parent) {
        attach((ScanSourceItem) parent);
    }
}
