/*
 * Keeps a MetricsSdk and a Context together in two final fields.
 */
package metrics;

import android.content.Context;

/**
 * SDK 容器
 */
public final class SdkHandle {
    public final MetricsSdk sdk;
    public final Context context;

    public SdkHandle(MetricsSdk sdk, Context context) {
        this.sdk = sdk;
        this.context = context;
    }
}
