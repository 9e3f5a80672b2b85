/*
 * Immutable pair of a metric name and an int count, with value equality and hashing. Unlike
 * Metric, the value is a primitive, so only the name is null-checked.
 */
package analytics.model;

import androidx.lifecycle.E_2;

import app.di.util.AccountUtils;

public final class MetricDailyStat {
    public final int metricValue;
    @Override
    public final int hashCode() {
        int result = this.metricName.hashCode() * 31;
        // Integer.hashCode returns the int itself, so a name hash h and value 7 give 31 * h + 7,
        // with int overflow wrapping silently.
        return Integer.hashCode(this.metricValue) + result;
    }
    public MetricDailyStat(String metricName, int metricValue) {
        AccountUtils.checkParameterNotNull(metricName, "metricName");
        this.metricName = metricName;
        this.metricValue = metricValue;
    }
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MetricDailyStat)) {
            return false;
        }
        MetricDailyStat that = (MetricDailyStat) other;
        if (!AccountUtils.areEqual(this.metricName, that.metricName)) {
            return false;
        }
        // Compared as primitives once the names match, so a value of 3 equals a value of 3 and no
        // boxing is involved.
        return this.metricValue == that.metricValue;
    }
    public final String metricName;
    @Override
    public final String toString() {
        return E_2.appendAndClose(new StringBuilder("MetricDailyStat(metricName=").append(this.metricName).append(", metricValue="), this.metricValue, ')');
    }
}
