/*
 * Requests a service token through the platform AccountManager on a worker thread and reports the
 * outcome through AccountFutureCallback. On a forced refresh it first reads the current token
 * without prompting and invalidates it, so the later request cannot be answered from the
 * AccountManager cache. It then writes the package name, application name, source and refresh flag
 * into the caller's bundle. Next it calls getAuthTokenByFeatures, passing the Activity when the
 * context is one, so the authenticator can show its UI. Any other exception on this thread ends in
 * listener.onFinished with a USS-C1000 result.
 */
package account.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.drawable.AccountTypeUtils;
import app.drawable.ConfigHolder;

import com.lenovo.lsf.lenovoid.OnSTInfoListener;
import com.lenovo.lsf.lenovoid.STInfo;

import java.io.IOException;

public final class SsoAuthThread extends Thread {
    public final Context context;
    public final boolean forceRefresh;
    public final Bundle keyBundle;
    public final OnSTInfoListener listener;
    public final String serviceName;

    public SsoAuthThread(Context context, String serviceName, OnSTInfoListener onSTInfoListener, boolean forceRefresh, Bundle bundle) {
        this.forceRefresh = forceRefresh;
        this.context = context;
        this.serviceName = serviceName;
        this.keyBundle = bundle;
        this.listener = onSTInfoListener;
    }

    @Override
    public final void run() {
        Context context = this.context;
        boolean forceRefresh = this.forceRefresh;
        try {
            // On a forced refresh, the cached token is invalidated first
            if (forceRefresh) {
                String serviceName = this.serviceName;
                AccountManager accountManager = AccountManager.get(context);
                Account accountByType = com.bumptech.glide.e_2.a(context, AccountTypeUtils.getAccountType(context));
                if (accountByType != null) {
                    try {
                        // blockingGetAuthToken blocks until it has an answer, which is why this
                        // code runs on its own thread. Passing false means an auth failure raises
                        // no notification.
                        String authToken = accountManager.blockingGetAuthToken(accountByType, serviceName, false);
                        if (authToken != null) {
                            accountManager.invalidateAuthToken(AccountTypeUtils.getAccountType(context), authToken);
                        }
                    } catch (OperationCanceledException | AuthenticatorException | IOException e) {
                        // ignored
                    }
                }
            }
            Bundle bundle = this.keyBundle;
            // keyBundle is written in place, so the caller's Bundle gains these four keys. A null
            // bundle throws here and ends in the catch below.
            bundle.putString("androidPackageName", context.getPackageName());
            bundle.putString("androidApplicationName", (String) ConfigHolder.getConfig().applicationName);
            bundle.putString("source", AccountTypeUtils.getSource(context));
            bundle.putBoolean("get_st_no_from_catche", forceRefresh);
            if (context instanceof Activity) {
                AccountManager accountManager = AccountManager.get(context);
                String accountType = AccountTypeUtils.getAccountType(context);
                String serviceName = this.serviceName;
                Activity activity = (Activity) context;
                Bundle options = this.keyBundle;
                // The same bundle serves as both the add-account options and the token options. A
                // null handler makes AccountManager run the callback on the main thread.
                accountManager.getAuthTokenByFeatures(accountType, serviceName, null, activity, options, options, new AccountFutureCallback(this, 0), null);
            } else {
                AccountManager accountManager = AccountManager.get(context);
                String accountType = AccountTypeUtils.getAccountType(context);
                String serviceName = this.serviceName;
                Bundle options = this.keyBundle;
                accountManager.getAuthTokenByFeatures(accountType, serviceName, null, null, options, options, new AccountFutureCallback(this, 1), null);
            }
        } catch (Exception e) {
            STInfo buildStInfo = com.bumptech.glide.e_2.b(false, "USS-C1000", null);
            this.listener.onFinished(buildStInfo);
            Log.d("SSOSingleUserAuth", e.toString());
            e.toString();
        }
    }
}
