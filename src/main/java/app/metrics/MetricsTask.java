/*
 * Records each given metric on a background thread through the shared MetricsSdk held in
 * MetricsRegistry, using the context field. Callers set key and context before executing. A null
 * or empty key, or no payloads, records nothing. Payloads that carry a value are launched as a
 * RecordMetricBlock coroutine on the SDK's scope, and name-only payloads are recorded by a direct
 * call.
 */
package app.metrics;

import app.di.util.AccountUtils;

import app.notes.util.NoteUtils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bumptech.glide.c_2;

import java.util.HashMap;

import metrics.MetricsSdk;

import metrics.RecordMetricBlock;

import metrics.registry.MetricsRegistry;

public final class MetricsTask extends AsyncTask<MetricPayload, Void, Void> {
    public Context context;
    public String key;

    @Override
    protected Void doInBackground(MetricPayload... params) {
        if (!TextUtils.isEmpty(this.key)) {
            // Null or zero-length varargs skip all work, so c_2.n is called only when at least one
            // payload exists.
            if (params != null && params.length >= 1) {
                c_2.n(this.key);
                MetricPayload[] extra = params;
                int i = 0;
                int len = extra.length;
                while (i < len) {
                    MetricPayload metricPayload = extra[i];
                    HashMap values = metricPayload.values;
                    // Payloads with a null or empty map are skipped; the index is advanced before
                    // continue because this while loop has no automatic increment.
                    if (values == null || values.isEmpty()) {
                        ++i;
                        continue;
                    }
                    // A present value chooses the path: a payload built with (5, "x") launches
                    // RecordMetricBlock, while one built with ("x") calls record directly.
                    if (values.get("metricValue") != null) {
                        // String.valueOf turns a missing name into the text "null" instead of
                        // throwing.
                        String metricName = String.valueOf(values.get("metricName"));
                        Object metricValue = values.get("metricValue");
                        NoteUtils noteUtils = new NoteUtils();
                        Context context = this.context;
                        MetricsSdk sdk = MetricsRegistry.sdk;
                        AccountUtils.launch(sdk.scope, null, 0, new RecordMetricBlock(sdk, metricName, metricValue, noteUtils, context, null), 3);
                    } else {
                        String str2 = String.valueOf(values.get("metricName"));
                        NoteUtils noteUtils2 = new NoteUtils();
                        Context context = this.context;
                        MetricsRegistry.sdk.record(context, str2, noteUtils2);
                    }
                    ++i;
                }
            }
        }
        return null;
    }
}
