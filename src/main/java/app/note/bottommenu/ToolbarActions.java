/*
 * Extends Action with the calls a toolbar entry needs: attach a view, read its RenderMode, set
 * whether it is expanded and report a count.
 */
package app.note.bottommenu;

import android.view.View;

import task.Action;

public interface ToolbarActions extends Action {
    void attachView(View view);

    RenderMode getState();

    void setExpanded(boolean expanded);

    int getCount();
}
