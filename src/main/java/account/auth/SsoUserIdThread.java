/*
 * Looks up a user id from the given user id and service token on a worker thread through
 * SsoUtils.getUserId. A found id is set as the analytics user id, a null result is skipped, and
 * any exception is logged and dropped.
 */
package account.auth;

import android.content.Context;
import android.util.Log;

import app.accountutil.SsoUtils;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;

public final class SsoUserIdThread extends Thread {
    public final Context context;
    public final String serviceToken;
    public final String userId;

    public SsoUserIdThread(Context context, String userId, String serviceToken) {
        this.context = context;
        this.userId = userId;
        this.serviceToken = serviceToken;
    }

    @Override
    public final void run() {
        try {
            final String userId = SsoUtils.getUserId(this.context, this.userId, this.serviceToken);
            if (userId != null) {
                AnalyticsTracker.getInstance().setUserId(userId);
            }
        } catch (Exception e) {
            Log.d("SSOSingleUserAuth", e.toString());
        }
    }
}
