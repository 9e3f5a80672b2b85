/*
 * Holds one analytics payload: identifying strings for project, platform, operating system, OS
 * version, app version and metrics version, plus a request id, a last-update date and a metrics
 * list that stay mutable. Equality and hashing cover all nine fields, and toString prints them in
 * the same order that equals checks them.
 */
package analytics.model;

import androidx.lifecycle.E_2;

import app.di.util.AccountUtils;

import java.util.List;

public final class Event {
    public final String appVersion;
    public final String metricsVersion;
    /**
     * Not final, like requestId and metrics, so these three can be set after construction.
     * Changing any of them changes equals and hashCode, so an instance stored in a hash-based
     * collection keeps its old bucket.
     */
    public String lastUpdateDate;
    public final String platform;
    public final String operatingSystem;
    public final String osVersion;
    public final String project;
    public String requestId;
    public List metrics;
    @Override
    public final String toString() {
        return "Event(project=" + this.project + ", platform=" + this.platform + ", requestId=" + this.requestId + ", operatingSystem=" + this.operatingSystem + ", osVersion=" + this.osVersion + ", appVersion=" + this.appVersion + ", metricsVersion=" + this.metricsVersion + ", lastUpdateDate=" + this.lastUpdateDate + ", metrics=" + this.metrics + ")";
    }
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Event)) {
            return false;
        }
        Event that = (Event) other;
        // Fields are compared in a fixed order through AccountUtils.areEqual, and the first
        // mismatch returns false. Nullable fields such as requestId and osVersion are passed to it
        // as they are.
        if (!AccountUtils.areEqual(this.project, that.project)) {
            return false;
        }
        if (!AccountUtils.areEqual(this.platform, that.platform)) {
            return false;
        }
        if (!AccountUtils.areEqual(this.requestId, that.requestId)) {
            return false;
        }
        if (!AccountUtils.areEqual(this.operatingSystem, that.operatingSystem)) {
            return false;
        }
        if (!AccountUtils.areEqual(this.osVersion, that.osVersion)) {
            return false;
        }
        if (!AccountUtils.areEqual(this.appVersion, that.appVersion)) {
            return false;
        }
        if (!AccountUtils.areEqual(this.metricsVersion, that.metricsVersion)) {
            return false;
        }
        if (!AccountUtils.areEqual(this.lastUpdateDate, that.lastUpdateDate)) {
            return false;
        }
        if (!AccountUtils.areEqual(this.metrics, that.metrics)) {
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode() {
        // project is dereferenced directly; the constructor runs it through checkParameterNotNull.
        // Each later string is passed to E_2.h together with the running result and 31.
        int result = this.project.hashCode() * 31;
        result = E_2.h(this.platform, result, 31);
        result = E_2.h(this.requestId, result, 31);
        result = E_2.h(this.operatingSystem, result, 31);
        result = E_2.h(this.osVersion, result, 31);
        result = E_2.h(this.appVersion, result, 31);
        result = E_2.h(this.metricsVersion, result, 31);
        result = E_2.h(this.lastUpdateDate, result, 31);
        // metrics is handled inline: a null list adds 0, otherwise its own hashCode is added, with
        // no final multiplication.
        List metricList = this.metrics;
        return result + (metricList == null ? 0 : metricList.hashCode());
    }
    public Event(String project, String platform, String requestId, String operatingSystem, String osVersion,
                 String appVersion, String metricsVersion, String lastUpdateDate) {
        // Five parameters get the not-null check. requestId, osVersion and lastUpdateDate are
        // stored without one, so they may be null.
        AccountUtils.checkParameterNotNull(project, "project");
        AccountUtils.checkParameterNotNull(platform, "platform");
        AccountUtils.checkParameterNotNull(operatingSystem, "operatingSystem");
        AccountUtils.checkParameterNotNull(appVersion, "appVersion");
        AccountUtils.checkParameterNotNull(metricsVersion, "metricsVersion");
        this.project = project;
        this.platform = platform;
        this.requestId = requestId;
        this.operatingSystem = operatingSystem;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.metricsVersion = metricsVersion;
        this.lastUpdateDate = lastUpdateDate;
        // Every new Event starts without metrics; the list is assigned to the public field
        // afterwards.
        this.metrics = null;
    }
}
