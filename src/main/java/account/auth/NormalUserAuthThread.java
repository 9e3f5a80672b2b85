/*
 * Fetches a service token for one user on its own thread, normalizes the result, records a user id
 * for analytics and then delivers the STInfo. When ConfigHolder.isEnabled reports true, the token
 * comes from SsoUtils.fetchSecureToken. Otherwise SingleUserAuthHelper supplies it and skips its
 * cache only when forceRefresh is set. Delivery depends on the context: an Activity gets a
 * CaptchaCancelListener posted to its UI thread, and any other context gets listener.onFinished
 * called on this worker thread.
 */
package account.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.accountutil.SsoUtils;
import app.ai.AiModelManager;
import app.di.util.AccountUtils;
import app.drawable.ConfigHolder;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lsf.lenovoid.OnSTInfoListener;
import com.lenovo.lsf.lenovoid.STInfo;

import ui.CaptchaCancelListener;

public final class NormalUserAuthThread extends Thread {
    public final Context context;
    public final boolean forceRefresh;
    public final OnSTInfoListener listener;
    public final Bundle mBundle;
    public final String serviceName;
    public final String userId;

    public NormalUserAuthThread(Context context, String userId, boolean forceRefresh, String serviceName, OnSTInfoListener onSTInfoListener, Bundle bundle) {
        this.context = context;
        this.userId = userId;
        this.forceRefresh = forceRefresh;
        this.serviceName = serviceName;
        this.listener = onSTInfoListener;
        this.mBundle = bundle;
    }

    @Override
    public final void run() {
        STInfo stInfo;
        if (ConfigHolder.isEnabled(this.context)) {
            stInfo = SsoUtils.fetchSecureToken(this.context, this.userId, null, this.forceRefresh, null);
            stInfo.isStinfo();
        } else {
            stInfo = this.forceRefresh ? SingleUserAuthHelper.getStInfo(this.context, this.userId, this.serviceName, null) : SingleUserAuthHelper.getStWithCache(this.context, this.userId, this.serviceName, null, null, null);
        }
        // Replace results that lack a token or an error code
        if (stInfo.isStinfo() && stInfo.getSt() == null) {
            stInfo = com.bumptech.glide.e_2.b(false, "USS-C0207", null);
        }
        // This check runs after the one above, so a failed result that reaches the branch below no
        // longer carries the null error code that getErrorCode().equalsIgnoreCase would otherwise
        // meet.
        if (!stInfo.isStinfo() && stInfo.getErrorCode() == null) {
            stInfo = com.bumptech.glide.e_2.b(false, "USS-C0208", null);
        }
        if (!stInfo.isStinfo()) {
            String errorCode = stInfo.getErrorCode();
            if (!errorCode.equalsIgnoreCase("USS-0195")) {
                errorCode = errorCode.substring(5);
            }
        } else {
            String accountName = AccountUtils.getAccountName(this.context);
            String nullUserId;
            if (accountName == null) {
                nullUserId = "USS-C0202";
            } else {
                // The user id is read from the account's user data under the key "Userid". A null
                // answer leaves the analytics user id unchanged.
                AiModelManager.getInstance();
                nullUserId = AiModelManager.getUserData(this.context, "Userid", accountName);
            }
            if (nullUserId != null) {
                AnalyticsTracker.getInstance().setUserId(nullUserId);
            }
        }
        Context context = this.context;
        // runOnUiThread runs the task at once if this is already the UI thread and queues it
        // otherwise. If it throws, the exception is only logged and the listener is not called
        // directly.
        if (context instanceof Activity) {
            try {
                ((Activity) context).runOnUiThread(new CaptchaCancelListener(this, 26, stInfo));
                return;
            } catch (Exception e) {
                Log.d("NormalSingleUserAuth", e.toString());
                return;
            }
        }
        this.listener.onFinished(stInfo);
    }
}
