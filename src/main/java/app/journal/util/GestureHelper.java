/*
 * Holds a flinging flag, which starts false, and a GestureListener built with mode 1 and a
 * reference back to this helper. The constructor also creates a GestureDetector on that listener.
 * The flag and the listener are exposed through accessors.
 */
package app.journal.util;

import android.content.Context;
import android.view.GestureDetector;

import gesture.GestureListener;

public final class GestureHelper {

    public final Context context;
    public boolean flinging;

    public GestureHelper(Context context) {
        this.context = context;
        GestureListener listener = new GestureListener(1, this);
        this.gestureListener = listener;
        new GestureDetector(context, listener);
    }

    public final GestureListener gestureListener;

    public boolean isFlinging() {
        return flinging;
    }

    public void setFlinging(boolean flinging) {
        this.flinging = flinging;
    }

    public GestureListener getListener() {
        return gestureListener;
    }
}
