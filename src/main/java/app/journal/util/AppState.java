/*
 * Holds process-wide static state: an application context, a synchronized list of active items and
 * a slot for the screen-state receiver.
 */
package app.journal.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AppState {
    public static Context appContext = null;
    public static final List activeItems = Collections.synchronizedList(new ArrayList());
    public static ScreenStateReceiver screenReceiver = null;
}
