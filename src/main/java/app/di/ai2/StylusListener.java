/*
 * Callbacks through which a stylus manager reports attach state, events, mode and status changes.
 */
package app.di.ai2;

public interface StylusListener {
    void onAttachStateChanged(AttachState attachState);

    void onEventChanged(StylusEvent stylusEvent);

    void onModeChanged(StylusType stylusMode);

    void onStatusChanged(StylusStatus stylusStatus);
}
