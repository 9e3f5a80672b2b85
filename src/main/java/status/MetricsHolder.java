package status;

/**
 * Marks the object that holds the metrics SDK's state.
 */
public interface MetricsHolder {
}
