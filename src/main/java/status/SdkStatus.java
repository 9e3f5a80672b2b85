package status;

/**
 * Result of the metrics SDK's readiness check: SdkStatusOk or SdkStatusError.
 */
public interface SdkStatus {
}
