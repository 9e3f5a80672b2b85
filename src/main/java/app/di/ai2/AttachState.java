package app.di.ai2;

/**
 * Whether the pen sits in its silo: ATTACHED, DETACHED, or USER_DETACHED (taken out by the user
 * after it was attached once since boot).
 */
public enum AttachState {
    ATTACHED,
    DETACHED,
    USER_DETACHED
}
