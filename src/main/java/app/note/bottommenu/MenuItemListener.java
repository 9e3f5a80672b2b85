/*
 * Declares the calls a menu entry answers: attach to a parent listener, build its view inside a
 * FrameLayout, bind a view and report whether it is supported.
 */
package app.note.bottommenu;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public interface MenuItemListener {
    void attach(MenuItemListener parent);

    View createView(Context context, FrameLayout parent);

    boolean isSupported();

    void bindView(View view);
}
