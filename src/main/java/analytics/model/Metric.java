/*
 * Immutable name and value pair for one metric, with equality and hashing over both fields; the
 * value can be any non-null object and is compared through its own equals.
 */
package analytics.model;

import app.di.util.AccountUtils;

public final class Metric {
    public final Object metricValue;
    @Override
    public final String toString() {
        return "Metric(metricName=" + this.metricName + ", metricValue=" + this.metricValue + ")";
    }
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Metric)) {
            return false;
        }
        Metric that = (Metric) other;
        if (!AccountUtils.areEqual(this.metricName, that.metricName)) {
            return false;
        }
        if (!AccountUtils.areEqual(this.metricValue, that.metricValue)) {
            return false;
        }
        return true;
    }
    public final String metricName;
    @Override
    public final int hashCode() {
        // Both fields pass the not-null check in the constructor before being dereferenced here.
        // The hash is 31 times the name hash plus the value hash.
        int result = this.metricName.hashCode() * 31;
        return this.metricValue.hashCode() + result;
    }
    /**
     * The value comes first and the name second, the reverse of the order that toString prints
     * them.
     */
    public Metric(Object metricValue, String metricName) {
        AccountUtils.checkParameterNotNull(metricName, "metricName");
        AccountUtils.checkParameterNotNull(metricValue, "metricValue");
        this.metricName = metricName;
        this.metricValue = metricValue;
    }
}
