/*
 * Declares what a list menu view accepts: its items as a raw List and a boolean for its
 * always-has-focus-item setting.
 */
package app.note.bottommenu;

import java.util.List;

public interface ListMenuView {
    void setAlwaysHasFocusItem(boolean focus);

    void setup(List items);
}
