/*
 * Waits for a RecyclerView's attach state to change before it adds or removes an
 * EditorFocusHelper's layout, global-focus and window-focus callbacks on the view's tree observer.
 * The helper creates one instance for each direction. Each instance acts once and then removes
 * itself from the view.
 */
package checklist.reminder;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Direction 0 registers the listener when the view gets attached; any other direction
 * unregisters it when the view gets detached.
 */
public final class AttachStateListener
    implements android.view.View.OnAttachStateChangeListener
{

    public final int direction;
    public final View view;
    public final RecyclerView recyclerView;
    public final EditorFocusHelper listener;

    public AttachStateListener(RecyclerView view, RecyclerView recyclerView, EditorFocusHelper listener, int direction)
    {
        this.direction = direction;
        this.view = view;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public final void onViewAttachedToWindow(View view1)
    {
        switch (direction)
        {
        case 0:
            break;

        default:
            return;
        }
        // Removing itself first makes this a one-shot listener. Without this step, every later
        // reattach would add the three callbacks again.
        view.removeOnAttachStateChangeListener(this);
        // The observer comes from recyclerView, which need not be the same object as the view this
        // listener is attached to.
        ViewTreeObserver viewtreeobserver = recyclerView.getViewTreeObserver();
        viewtreeobserver.addOnGlobalLayoutListener(listener);
        viewtreeobserver.addOnGlobalFocusChangeListener(listener);
        viewtreeobserver.addOnWindowFocusChangeListener(listener);
    }

    @Override
    public final void onViewDetachedFromWindow(View view1)
    {
        switch (direction)
        {
        case 0:
            return;

        default:
            break;
        }
        // This is also one-shot, so after one detach the callbacks stay off even if the view is
        // attached again.
        view.removeOnAttachStateChangeListener(this);
        ViewTreeObserver viewtreeobserver = recyclerView.getViewTreeObserver();
        viewtreeobserver.removeOnGlobalLayoutListener(listener);
        viewtreeobserver.removeOnGlobalFocusChangeListener(listener);
        viewtreeobserver.removeOnWindowFocusChangeListener(listener);
    }
}
