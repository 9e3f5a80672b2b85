// Stand-in for the Lenovo analytics SDK (com.lenovo.lps.reaper), which cannot be had here.
package com.lenovo.lps.reaper.sdk;

/** Holds the user id that analytics events are tagged with. */
public final class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    private volatile String userId;

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
