/*
 * Failure codes a MetricFailure carries: plain metric, or metric with value.
 */
package metrics.error;

public enum MetricErrorCode {
    LOG_METRIC_FAILED,
    LOG_METRIC_AS_VALUE_FAILED
}
