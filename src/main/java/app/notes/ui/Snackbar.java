/*
 * Builds and times a transient bottom bar message. make finds a parent view, inflates the content
 * and sets the text and duration, and restartTimeout hands the bar to the shared SnackbarManager.
 * The manager's lock guards its current and next records, so every record change here happens
 * inside it. The accessibility manager adjusts the timeout to the recommended length.
 */
package app.notes.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.SnackbarContentLayout;

public final class Snackbar extends BaseTransientBottomBar {
    public static final int[] styleAttrs = {2130969849, 2130969851};
    public final AccessibilityManager accessibilityManager;
    /**
     * Adds the controls flag to the timeout request when true; it starts false.
     */
    public boolean touchExploreEnabled;

    public Snackbar(Context context, ViewGroup viewGroup, SnackbarContentLayout contentLayout, SnackbarContentLayout aView) {
        super(context, viewGroup, contentLayout, aView);
        accessibilityManager = (AccessibilityManager) viewGroup.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = null;
        View tmpView = view;
        // Walks up the parents. A CoordinatorLayout ends the search at once, while each
        // FrameLayout is remembered and the walk stops only at the one with the content id. For a
        // view in a FrameLayout inside the content frame, the content frame wins, but a
        // CoordinatorLayout between them wins instead.
        while (tmpView != null) {
            if (tmpView instanceof CoordinatorLayout) {
                parent = (ViewGroup) tmpView;
                break;
            } else if (tmpView instanceof FrameLayout) {
                parent = (ViewGroup) tmpView;
                if (tmpView.getId() == android.R.id.content) {
                    break;
                }
            }
            if (tmpView != null) {
                ViewParent parentView = tmpView.getParent();
                tmpView = parentView instanceof View ? (View) parentView : null;
            } else
                tmpView = null;
        }
        if (parent != null) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            TypedArray typedArray = context.obtainStyledAttributes(styleAttrs);
            int snackbarButtonStyleResId = typedArray.getResourceId(0, -1);
            int maxInlineActionWidth = typedArray.getResourceId(1, -1);
            typedArray.recycle();
            // One layout is used when both themed attributes resolve to a resource, and the other
            // when either is missing.
            SnackbarContentLayout contentLayout = (SnackbarContentLayout) inflater.inflate(snackbarButtonStyleResId != -1 && maxInlineActionWidth != -1 ? 2131493121 : 2131492941, parent, false);
            Snackbar snackbar = new Snackbar(context, parent, contentLayout, contentLayout);
            TextView tv = ((SnackbarContentLayout) snackbar.shadowView.getChildAt(0)).getMessageView();
            tv.setText(text);
            snackbar.duration = duration;
            return snackbar;
        } else {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
    }

    public final void restartTimeout() {
        SnackbarManager manager = SnackbarManager.getInstance();
        int duration = this.duration;
        // A duration of -2 is passed through untouched, and every other value goes to the
        // accessibility manager.
        if (duration != -2) {
            // 4: content has controls; 3: content has icons and text
            int flags = (touchExploreEnabled ? 4 : 0) | 3;
            duration = accessibilityManager.getRecommendedTimeoutMillis(duration, flags);
        } else {
            duration = -2;
        }
        ContentViewCallback callback = this.callback;
        synchronized (manager.lock) {
            // For the bar already showing, its pending timeout message is removed and a new one is
            // scheduled with the updated duration.
            if (manager.isCurrent(callback)) {
                SnackbarRecord record = manager.current;
                record.duration = duration;
                Handler handler = manager.handler;
                handler.removeCallbacksAndMessages(record);
                manager.scheduleTimeout(manager.current);
            } else {
                SnackbarRecord record2 = manager.next;
                // The next record is reused only when it belongs to this same callback; otherwise
                // it is replaced.
                if (record2 == null || callback == null || record2.callback.get() != callback) {
                    manager.next = new SnackbarRecord(duration, callback);
                } else {
                    manager.next.duration = duration;
                }
                SnackbarRecord record3 = manager.current;
                // When there is no current record, or it could not be dismissed because its
                // callback is gone, this bar is shown right away. Otherwise it stays queued as
                // next.
                if (record3 == null || !manager.dismissRecord(record3, 4)) {
                    manager.current = null;
                    manager.showNext();
                }
            }
        }
    }
}
