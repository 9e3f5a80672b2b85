package errors;

/**
 * Why the metrics SDK refused to send.
 */
public enum SdkError {
    SDK_NOT_INITIALISED,
    METRICS_LOGGING_DISABLED,
    AUTH_TOKEN_UNAVAILABLE
}
