/*
 * Singleton holder of three static, insertion-ordered maps: listeners, pending lists keyed by a
 * string, and the tasks map. None of the maps is synchronized.
 */
package app.recorder;

import java.util.LinkedHashMap;

public final class ListenerRegistry {

    public static final ListenerRegistry INSTANCE;
    public static final LinkedHashMap listeners;
    public static final LinkedHashMap pending;
    /** The running translation tasks, keyed by audio path. */
    public static final LinkedHashMap tasks = new LinkedHashMap();

    static {
        ListenerRegistry listenerRegistry = new ListenerRegistry();
        INSTANCE = listenerRegistry;
        listeners = new LinkedHashMap();
        pending = new LinkedHashMap();
    }
}
