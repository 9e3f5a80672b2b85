/*
 * Holds one metric as a map with a metricName entry and, optionally, a metricValue entry.
 */
package app.metrics;

import java.util.HashMap;

public final class MetricPayload {
    public final HashMap values;

    public MetricPayload(String str) {
        super();
        HashMap linkedHashMap = new HashMap();
        this.values = linkedHashMap;
        linkedHashMap.put("metricName", str);
    }

    /**
     * Here obj becomes metricValue and key becomes metricName.
     */
    public MetricPayload(Object obj, String key) {
        super();
        this.values = new HashMap();
        this.values.put("metricName", key);
        this.values.put("metricValue", obj);
    }
}
