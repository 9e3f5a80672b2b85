package app.di.ai2;

/**
 * The pen's status as the stylus service reports it; UNKNOWN until it reports one.
 */
public enum StylusStatus {
    UNKNOWN
}
