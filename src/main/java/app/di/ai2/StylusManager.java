package app.di.ai2;

public interface StylusManager {
    void addListener(StylusListener stylusListener);

    StylusType getMode();

    StylusInfo2 getStylus();

    boolean isAttached();

    void removeListener(StylusListener stylusListener);

    void start();

    /** The same as getMode() (the name some callers use). */
    default StylusType currentMode() {
        return getMode();
    }

    /** The same as getMode() (the name the note pages use). */
    default StylusType currentSyncType() {
        return getMode();
    }

    /** Palm rejection while a draw note is in front (DrawNoteViewModel onStart/onStop); none by default. */
    default void setActive(boolean active) {
    }

    /** The same as getMode() (the gesture lock item's name). */
    default StylusType getStylusMode() {
        return getMode();
    }

    /** The connected stylus's name, serial number and versions (About's stylus entries). */
    default StylusInfo2 readStylusInfo() {
        return getStylus();
    }
}
