package app.recorder;

import java.util.LinkedHashMap;

public final class ListenerRegistry {

    public static final ListenerRegistry INSTANCE;
    public static final LinkedHashMap listeners;
    public static final LinkedHashMap pending;

    static {
        ListenerRegistry listenerRegistry = new ListenerRegistry();
        INSTANCE = listenerRegistry;
        listeners = new LinkedHashMap();
        pending = new LinkedHashMap();
    }
}
