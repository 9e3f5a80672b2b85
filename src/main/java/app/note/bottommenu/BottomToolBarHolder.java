/*
 * Carries one BottomToolBar, fixed at construction, in a public final field.
 */
package app.note.bottommenu;

import com.motorola.journal.note.menu.BottomToolBar;

public final class BottomToolBarHolder {
    public final BottomToolBar toolBar;

    public BottomToolBarHolder(BottomToolBar bottomToolBar) {
        this.toolBar = bottomToolBar;
    }
}
