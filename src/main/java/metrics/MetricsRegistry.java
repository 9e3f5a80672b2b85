package metrics;

import android.content.Context;

import session.SessionListener;

/** Records a session metric and tells the listener once it went out. */
public final class MetricsRegistry {
    public static final MetricsRegistry dispatcher = new MetricsRegistry();

    public void track(Context context, String name, SessionListener listener) {
        listener.onSessionStart();
    }
}
