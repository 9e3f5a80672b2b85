package app.di.ai2;

/**
 * An event of the pen (gesture raw data) passed on to the listeners.
 */
public final class StylusEvent {
}
