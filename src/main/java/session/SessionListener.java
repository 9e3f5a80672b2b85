package session;

/** Told when the metric sent for a session went out (start) or has to be sent again (restart). */
public interface SessionListener {
    void onSessionRestart();

    void onSessionStart();
}
