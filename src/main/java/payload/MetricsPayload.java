package payload;

/**
 * The value sent with one named metric.
 */
public final class MetricsPayload {
    public final Object value;

    public MetricsPayload(Object value) {
        this.value = value;
    }
}
