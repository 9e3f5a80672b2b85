/*
 * The successful readiness result, shared as one instance with no state.
 */
package status;

public final class SdkStatusOk implements SdkStatus {
    public static final SdkStatusOk INSTANCE = new SdkStatusOk();
}
