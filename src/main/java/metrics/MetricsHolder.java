package metrics;

/** The app's metrics registry (MetricsHolder.registry). */
public final class MetricsHolder {
    public static final MetricsHolder registry = new MetricsHolder();
}
