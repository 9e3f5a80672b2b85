/*
 * The failed readiness result, carrying the SDK error that caused it.
 */
package status;

import errors.SdkError;

public final class SdkStatusError implements SdkStatus {
    public final SdkError error;

    public SdkStatusError(SdkError error) {
        this.error = error;
    }
}
