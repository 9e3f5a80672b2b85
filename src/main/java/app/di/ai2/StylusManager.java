package app.di.ai2;

public interface StylusManager {
    void addListener(StylusListener stylusListener);

    StylusType getMode();

    StylusInfo2 getStylus();

    boolean isAttached();

    void removeListener(StylusListener stylusListener);

    void start();
}
