// Stand-in for the Lenovo ID SDK (com.lenovo.lsf.lenovoid), which cannot be had here: its public
// entry points, over the SDK internals the app holds (SingleUserAuthHelper, NormalUserAuthThread,
// the com.lenovo.lsf.lenovoid.ui screens) and the PsLoginActivity stand-in.
package com.lenovo.lsf.lenovoid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import account.auth.NormalUserAuthThread;

import app.di.util.AccountUtils;

import com.lenovo.lsf.lenovoid.ui.PsLoginActivity;

/** Sign-in state and service tickets (ST) of the Lenovo ID signed in on this device. */
public final class LenovoIDApi {
    private LenovoIDApi() {
    }

    /** Whether the app gets its tickets from a Lenovo ID sign-in (always offered here). */
    public static boolean isCanSSO(Context context) {
        return true;
    }

    public static LOGIN_STATUS getStatus(Context context) {
        return TextUtils.isEmpty(getUserName(context)) ? LOGIN_STATUS.OFFLINE : LOGIN_STATUS.ONLINE;
    }

    /** The signed-in account's name, or null. */
    public static String getUserName(Context context) {
        return AccountUtils.getLoginAccountName(context);
    }

    /** The ticket for the realm rid (from the cache while it is fresh), fetched on this thread. */
    public static STInfo getStDataInfoEx(Context context, String rid) {
        String userName = getUserName(context);
        if (userName == null) {
            STInfo info = new STInfo();
            info.setErrorCode("USS-C0202");
            return info;
        }
        return AccountUtils.fetchStInfo(context, rid, userName, true, null);
    }

    /**
     * Hands the ticket for rid to the listener. Without a signed-in account the sign-in screen
     * opens first (the "show_regist" option offers registration there) and its outcome is handed
     * on.
     */
    public static void getStDataInfo(Context context, String rid, OnSTInfoListener listener, boolean forceRefresh, Bundle options) {
        String userName = getUserName(context);
        if (userName != null) {
            new NormalUserAuthThread(context, rid, forceRefresh, userName, listener, options).start();
            return;
        }
        PsLoginActivity.setInfoListener(listener);
        Intent intent = new Intent(context, PsLoginActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("package_name", context.getPackageName());
        if (options != null) {
            intent.putExtras(options);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
