/*
 * Manages one signed-in user's TGT and per-realm ST tokens. Login stores the TGT, its TTL and a
 * store time in seconds through CursorQueries, and also as account data when the running package
 * is the fixed account package. Token getters try a cached ST first, renew the TGT once it is past
 * half its TTL, then request a new ST with the stored TGT and cache its fields. Three static flags
 * coordinate callers: loggedOut makes token requests return early, tgtRenewing lets only one
 * thread renew at a time, and uiWaiting holds fetchSt until a UI task ends. Login and logout both
 * finish with a status broadcast.
 */
package account.auth;

import app.actions.AppScope;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import androidx.lifecycle.E_2;

import app.drawable.AccountTypeUtils;
import app.drawable.ConfigHolder;
import app.accountutil.SsoUtils;
import app.ai.AiModelManager;
import app.ai.BitmapUtils;
import app.di.util.AccountUtils;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lsf.lenovoid.STInfo;

import common.CoroutineUtils;
import http.AllowList;
import http.HttpException;
import http.HttpResponse;
import http.LoginResult;
import http.PortraitResult;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import userinfo.UserInfoResult;
import provider.CursorQueries;
import metrics.MetricsHolder;
import metrics.MetricsRegistry;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class SingleUserAuthHelper {
    /**
     * Content URI whose rows are deleted by clearLocalAccount, but only when one of the two push
     * packages it probes for is installed.
     */
    public static final Uri userDataUri = Uri.parse("content://com.android.provider.pushsetting/userdata");
    /**
     * Set true at the start of logout and when the server answers USS-0120. While it is true, the
     * token getters return USS-C0202 and renewTgt does nothing. clearLocalAccount and
     * removeAccount reset it to false, so a completed logout leaves it false again.
     */
    public static boolean loggedOut = false;
    /**
     * Volatile so every thread sees it at once. It is set only inside claimTgtRenewal's lock and
     * is cleared in renewTgt's finally block, so at most one renewal runs at a time.
     */
    public static volatile boolean tgtRenewing = false;
    /**
     * Guards the test-and-set in claimTgtRenewal.
     */
    private static final Object tgtRenewLock = new Object();
    /**
     * fetchSt sets this to true before posting a UrlLaunchTask to the UI thread. It then polls the
     * flag every 500 ms and returns only after reading false.
     */
    public static volatile boolean uiWaiting = true;

    /**
     * Epoch seconds. All stored TgtDatatime and authtokenTime values use this clock, so they
     * compare directly with the TTLs held in seconds. LoginTime is the exception and is stored in
     * milliseconds.
     */
    public static long currentTimeSeconds() {
        Time time = new Time();
        time.setToNow();
        return time.toMillis(false) / 1000;
    }

    /**
     * Marks a renewal as under way; false when one already is.
     */
    private static boolean claimTgtRenewal() {
        // Check and set happen under one lock. With the volatile flag alone, two threads could
        // both read false and both start a renewal.
        synchronized (tgtRenewLock) {
            if (tgtRenewing) {
                return false;
            }
            tgtRenewing = true;
            return true;
        }
    }

    /**
     * Never reuses the cached ST and always asks the server for a new one. The TGT is renewed
     * first if it is stale, because fetchSt sends whatever TGT is stored at that moment. The
     * result is cached so that getCachedAuthToken and getStWithCache can reuse it.
     */
    public static STInfo getStInfo(Context context, String realm, String accountName, String packageName) {
        if (loggedOut) {
            return e_2.b(false, "USS-C0202", null);
        }
        // claimTgtRenewal runs only when the TGT is stale, because of short-circuit evaluation. If
        // another thread is already renewing, this call skips renewal and fetches the ST with the
        // current stored TGT.
        if (!isTgtValid2(context, accountName) && claimTgtRenewal()) {
            renewTgt(context, accountName);
        }
        String response = fetchSt(context, realm, accountName, null, packageName, null);
        if (AccountTypeUtils.isErrorCode(response)) {
            return e_2.b(false, response, null);
        }
        // The code treats a success reply as colon-separated fields. For example,
        // "abc:3600:xyz:86400" stores authtoken abc with TTL 3600 and replaces the TGT with xyz,
        // TTL 86400. A two-field reply "abc:3600" leaves the stored TGT untouched.
        String[] parts = response.split(":");
        if (parts == null || parts.length <= 0) {
            return e_2.b(false, response, null);
        }
        HashMap<String, String> userData = new HashMap<>();
        if (parts.length == 4) {
            userData.put("TgtData", parts[2]);
            userData.put("TgtDatattl", parts[3]);
            userData.put("TgtDatatime", String.valueOf(currentTimeSeconds()));
        }
        // These realm-prefixed keys are the ones getCachedAuthToken reads back. The store time
        // comes from currentTimeSeconds, so the cache window is measured in seconds.
        userData.put(E_2.o(realm, "authtoken"), parts[0]);
        userData.put(realm + "authtokenTtl", parts[1]);
        userData.put(realm + "authtokenTime", String.valueOf(currentTimeSeconds()));
        AiModelManager.getInstance().getClass();
        CursorQueries.writeUserData(context, userData);
        return e_2.b(true, parts[0], parts[1]);
    }

    /**
     * Same path as getStInfo, with two differences. A cached token that is still inside its window
     * is returned without any network call. appName and signature are also passed to fetchSt,
     * which falls back to the package's label and first signature when they are null.
     */
    public static STInfo getStWithCache(Context context, String realm, String accountName, String appName, String packageName, String signature) {
        if (loggedOut) {
            return e_2.b(false, "USS-C0202", null);
        }
        String cachedToken = getCachedAuthToken(context, realm);
        if (!TextUtils.isEmpty(cachedToken)) {
            AiModelManager instance = AiModelManager.getInstance();
            String ttlKey = realm + "authtokenTtl";
            instance.getClass();
            // On a cache hit, the returned TTL is the stored original TTL, not the time that
            // remains.
            return e_2.b(true, cachedToken, AiModelManager.readGlobalString(context, ttlKey));
        }
        if (!isTgtValid2(context, accountName) && claimTgtRenewal()) {
            renewTgt(context, accountName);
        }
        String response = fetchSt(context, realm, accountName, appName, packageName, signature);
        if (AccountTypeUtils.isErrorCode(response)) {
            return e_2.b(false, response, null);
        }
        String[] parts = response.split(":");
        HashMap<String, String> userData = new HashMap<>();
        if (parts.length == 4) {
            userData.put("TgtData", parts[2]);
            userData.put("TgtDatattl", parts[3]);
            userData.put("TgtDatatime", String.valueOf(currentTimeSeconds()));
        }
        userData.put(E_2.o(realm, "authtoken"), parts[0]);
        userData.put(realm + "authtokenTtl", parts[1]);
        userData.put(realm + "authtokenTime", String.valueOf(currentTimeSeconds()));
        AiModelManager.getInstance().getClass();
        CursorQueries.writeUserData(context, userData);
        return e_2.b(true, parts[0], parts[1]);
    }

    /**
     * Static synchronized, so it shares the class monitor with logout, refreshUserProfile,
     * refreshSession and addAccount's block. Only one of these runs at a time across threads.
     */
    public static synchronized LoginResult login(Context context, String user, String password, int loginType, String accountType) {
        LoginResult result = new LoginResult();
        result.failed = true;
        // The user name is checked before the password, so when both are empty the result is
        // USS-C0103.
        if (TextUtils.isEmpty(user)) {
            result.stOrError = "USS-C0103";
            return result;
        } else if (TextUtils.isEmpty(password)) {
            result.stOrError = "USS-C0101";
            return result;
        } else {
            String response = d_2.i(context, user, password);
            // Any reply whose first three characters are USS, in any case, is returned as the
            // error. No account is created in that case.
            if (response.substring(0, 3).equalsIgnoreCase("USS")) {
                result.stOrError = response;
                return result;
            }
            String[] parts = response.split(":");
            // Pads short replies to four slots so missing trailing fields become null instead of
            // causing index errors. For example, "t:3600:42" becomes [t, 3600, 42, null], and the
            // null user name then falls back to the typed user.
            if (parts.length < 4) {
                parts = Arrays.copyOf(parts, 4);
            }
            String st = parts[0];
            // The first three fields are required. Only the fourth, the user name, has a fallback.
            if (st == null || parts[1] == null || parts[2] == null) {
                result.stOrError = "USS-C0200";
                return result;
            }
            if (parts[3] == null) {
                parts[3] = user;
            }
            // The first field is stored as TgtData and also returned as stOrError; the third is
            // the user id. The account is added first because onLoginSuccess then writes
            // per-account data under that user name.
            addAccount(context, accountType, parts[2], parts[3], password, st, parts[1]);
            onLoginSuccess(loginType, context, parts[3], st, parts[1], parts[2]);
            result.stOrError = parts[0];
            result.userName = parts[3];
            result.failed = false;
            new Thread(new UrlLaunchTask(0, context, user)).start();
            return result;
        }
    }

    /**
     * Sets loggedOut first so that token calls running at the same time return early. TgtData is
     * read before clearLocalAccount wipes the store, because the value is still needed by the
     * d_2.j call further down.
     */
    public static synchronized void logout(Context context, String accountName, boolean fromNotification) {
        String tgtData;
        loggedOut = true;
        AiModelManager.getInstance().getClass();
        tgtData = AiModelManager.readGlobalString(context, "TgtData");
        // Only in the fixed account package does this erase the TgtData user data on the named
        // account before it is removed. Any exception here is logged and does not stop the logout.
        if ("com.motorola.account".equals(context.getPackageName())) {
            Account account = e_2.e(context, accountName);
            if (account != null) {
        		AiModelManager.getInstance().getClass();
        		try {
        			if (AiModelManager.readAccountData(context, "LenovoUser", "TgtData", account) != null) {
						try {
							AccountManager.get(context).setUserData(account,"LenovoUser#TgtData", null);
						} catch (Exception e) {
							e.printStackTrace();
						}
        			}
        		} catch (Exception exception) {
        			exception.printStackTrace();
        		}
            }
        }
        // Also removes the matching account and resets loggedOut to false.
        clearLocalAccount(context, accountName);
        String currentAccountName;
        // The current account comes from a different source depending on the package. If it
        // differs from the account being logged out, it is cleared too, so both the named account
        // and the active account end up signed out.
        if ("com.motorola.account".equals(context.getPackageName())) {
            currentAccountName = SsoUtils.getAccountName(context);
        } else {
            currentAccountName = AccountUtils.currentAccountName(context);
        }
        if (currentAccountName != null && !currentAccountName.equals(accountName)) {
            if ("com.motorola.account".equals(context.getPackageName())) {
                Account account = e_2.e(context, currentAccountName);
                if (account != null) {
                    AiModelManager.getInstance().getClass();
                    try {
                        if (AiModelManager.readAccountData(context, "LenovoUser", "TgtData", account) != null) {
                            try {
                                AccountManager.get(context).setUserData(account, "LenovoUser#TgtData", null);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
            clearLocalAccount(context, currentAccountName);
        }
        Log.d("NormalSingleUserAuthHelper", CoroutineUtils.startBuilder(" logout case 1").append(context.getPackageName()).toString());
        d_2.j(context, tgtData);
        if ("com.motorola.account".equals(context.getPackageName())) {
            Log.d("NormalSingleUserAuthHelper", " logout broadcast");
            sendLogoutBroadcast(context);
            // Only in the fixed account package, and only when called from the notification path:
            // cancels the fixed notification id and sends a local MOTOID_LOGIN_FINISHED broadcast
            // limited to this package.
            if (fromNotification) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent finishIntent = new Intent();
                String packageName = context.getPackageName();
                if (packageName != null) {
                    finishIntent.setPackage(packageName);
                }
                notificationManager.cancel(12345678);
                finishIntent.setAction("MOTOID_LOGIN_FINISHED");
                LocalBroadcastManager.getInstance(context).sendBroadcast(finishIntent);
            }
        } else {
            Log.d("NormalSingleUserAuthHelper", " logout broadcast");
            sendLogoutBroadcast(context);
        }
    }

    /**
     * Returns the stored ST only while now lies in [time, time + ttl − 7200). For example, time
     * 1000 and TTL 10800 give a cut-off of 4600, so the token is returned at 4599 and null from
     * 4600 on. A TTL of 7200 or less therefore never produces a cache hit.
     */
    public static String getCachedAuthToken(Context context, String realm) {
        AiModelManager.getInstance().getClass();
        String token = CursorQueries.readValue(context, realm + "authtoken");
        if (token != null) {
            long tokenTime;
            long tokenTtl;
            AiModelManager.getInstance().getClass();
            String timeStr = CursorQueries.readValue(context, realm + "authtokenTime");
            AiModelManager.getInstance().getClass();
            String ttlStr = CursorQueries.readValue(context, realm + "authtokenTtl");
            // A missing time or TTL means no cached token, even when the token itself is stored.
            if (!TextUtils.isEmpty(timeStr) && !TextUtils.isEmpty(ttlStr)) {
                tokenTime = Long.parseLong(timeStr);
                tokenTtl = Long.valueOf(ttlStr).longValue();
                // the token counts as expired two hours before its TTL ends
                long margin = tokenTime + tokenTtl - 7200;
                long now = currentTimeSeconds();
                // A clock earlier than the store time means the system time moved back, and the
                // token is treated as unusable.
                if (now < tokenTime) {
                    Log.d("NormalSingleUserAuthHelper", "system changed, st invalid");
                    return null;
                } else if (now < margin) {
                    return token;
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Writes the login fields to the shared store. In the fixed account package it also mirrors
     * them into account data, obtains an ST, loads the package allow list and makes the account
     * visible to each listed package. Every path ends with a status-2 broadcast carrying the login
     * type.
     */
    public static void onLoginSuccess(int loginType, Context context, String userName, String tgtData, String ttl, String userId) {
        String st;
        HashMap<String, String> userData = new HashMap<>();
        userData.put("Userid", userId);
        userData.put("UserName", userName);
        userData.put("IsLogon", "1");
        userData.put("TgtData", tgtData);
        userData.put("TgtDatattl", ttl);
        userData.put("TgtDatatime", String.valueOf(currentTimeSeconds()));
        userData.put("Signintype", String.valueOf(loginType));
        // LoginTime is stored in milliseconds, unlike the other time values, which are in seconds.
        userData.put("LoginTime", String.valueOf(System.currentTimeMillis()));
        AiModelManager.getInstance().getClass();
        CursorQueries.writeUserData(context, userData);
        if ("com.motorola.account".equals(context.getPackageName())) {
            Account account = e_2.e(context, userName);
            AiModelManager instance = AiModelManager.getInstance();
            instance.getClass();
            AiModelManager.writeAccountData(context,"LenovoUser","Userid", userId, account);
            AiModelManager.getInstance().getClass();
            AiModelManager.writeAccountData(context,"LenovoUser","UserName", userName, account);
            AiModelManager.getInstance().getClass();
            AiModelManager.writeAccountData(context,"LenovoUser","IsLogon", "1", account);
            AiModelManager instance2 = AiModelManager.getInstance();
            instance2.getClass();
            AiModelManager.writeAccountData(context,"LenovoUser","TgtData", tgtData, account);
            AiModelManager instance3 = AiModelManager.getInstance();
            instance3.getClass();
            AiModelManager.writeAccountData(context,"LenovoUser","TgtDatattl", ttl, account);
            AiModelManager.getInstance().getClass();
            AiModelManager.writeAccountData(context,"LenovoUser","TgtDatatime", String.valueOf(currentTimeSeconds()), account);
            AiModelManager.getInstance().getClass();
            AiModelManager.writeAccountData(context,"LenovoUser","LoginTime", String.valueOf(System.currentTimeMillis()), account);
            String realm = (String) ConfigHolder.get().realm;
            // Gets an ST the same way getStInfo does, but inline and with a null package name, so
            // fetchSt uses this app's own package and signature.
            if (loggedOut) {
                st = "USS-C0202";
            } else {
                st = getCachedAuthToken(context, realm);
                if (st == null) {
                    if (!isTgtValid2(context, userName) && claimTgtRenewal()) {
                        renewTgt(context, userName);
                    }
                    st = fetchSt(context, realm, userName, null, null, null);
                    if (!AccountTypeUtils.isErrorCode(st)) {
                        String[] parts = st.split(":");
                        HashMap<String, String> userData_ai = new HashMap<>();
                        if (parts.length == 4) {
                            userData_ai.put("TgtData", parts[2]);
                            userData_ai.put("TgtDatattl", parts[3]);
                            userData_ai.put("TgtDatatime", String.valueOf(currentTimeSeconds()));
                        }
                        userData_ai.put(E_2.o(realm, "authtoken"), parts[0]);
                        userData_ai.put(realm + "authtokenTtl", parts[1]);
                        userData_ai.put(realm + "authtokenTime", String.valueOf(currentTimeSeconds()));
                        AiModelManager.getInstance().getClass();
                        CursorQueries.writeUserData(context, userData_ai);
                        st = e_2.b(true, parts[0], parts[1]).getSt();
                    }
                }
            }
            // When no ST is available the failure is only logged. The allow list and account
            // visibility are left as they were.
            if (AccountTypeUtils.isErrorCode(st)) {
                E_2.x("getStData failed", st, "NormalSingleUserAuthHelper");
            } else {
                String deviceId = AccountTypeUtils.getDeviceId(context);
                // Form fields as alternating name and value entries. The ST is sent as lpsust.
                String[] values = new String[]{
                        "lang", AccountTypeUtils.getLang(context),
                        "source", AccountTypeUtils.getSource(context),
                        "deviceidtype", AccountTypeUtils.getDeviceIdType(),
                        "deviceid", deviceId,
                        "devicecategory", "unknown",
                        "devicevendor", Build.MANUFACTURER,
                        "devicefamily", "unknown",
                        "devicemodel", Build.MODEL,
                        "osversion", Build.VERSION.RELEASE,
                        "osname", "Android",
                        "realm", (String) ConfigHolder.get().realm,
                        "lpsust", st,
                        "type", "moto_row"
                };
                HashMap<String, String> dataheaders = new HashMap<>();
                dataheaders.put("Content-Type", "application/x-www-form-urlencoded");
                try {
                    HttpResponse hr_data = c_2.g("client/1.0/package/list", values, dataheaders);
                    if (hr_data.statusCode == 200) {
                        try {
                            String response = hr_data.body();
                            JSONArray dataArray = new JSONObject(response).getJSONArray("Data");
                            AllowList allowList = AllowList.instance();
                            ((ArrayList) allowList.entries).clear();
                            for (int i3 = 0; i3 < dataArray.length(); i3++) {
                                String end = dataArray.getString(i3);
                                ((ArrayList) allowList.entries).add(end);
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (HttpException e2) {
                    // An HTTP failure only logs the error. The visibility step below still runs on
                    // whatever the list already holds.
                    AppScope.logError("getTgtData", e2);
                }
                // The value 1 is AccountManager.VISIBILITY_VISIBLE. Each listed package is given
                // visibility of the first account of the fixed type. Any failure is caught and
                // logged once for the whole loop.
                if (((ArrayList) AllowList.instance().entries).isEmpty()) {
                    Log.e("NormalSingleUserAuthHelper", "Empty allow list");
                } else {
                    try {
                        Account[] accounts = AccountManager.get(context).getAccountsByType("com.motorola.account");
                        for (String pkg : (ArrayList<String>) AllowList.instance().entries) {
                            AccountManager.get(context).setAccountVisibility(accounts[0], pkg, 1);
                        }
                    } catch (Exception e) {
                        Log.e("NormalSingleUserAuthHelper", "setAccountVisibility failed");
                    }
                }
            }
        }
        int flags = 0;
        Log.d("NormalSingleUserAuthHelper", " login broadcast");
        Intent lenovoUserIntent = new Intent("com.motorola.account.LENOVOUSER_STATUS");
        String packageName = context.getPackageName();
        lenovoUserIntent.putExtra("status", String.valueOf(2));
        // Outside the fixed account package, the broadcast is limited to this app's own package.
        // Inside it, any receiver can get it.
        if (!"com.motorola.account".equals(context.getPackageName())) {
            lenovoUserIntent.setPackage(packageName);
        }
        // The flag is read by reflection because it is not part of the public SDK. If the lookup
        // fails, flags stays 0 and the intent is sent without it.
        try {
            flags = Intent.class.getField("FLAG_RECEIVER_INCLUDE_BACKGROUND").getInt(null);
        } catch (NoSuchFieldException e5) {
            e5.printStackTrace();
        } catch (Exception e6) {
            e6.printStackTrace();
        }
        E_2.w("FLAG_RECEIVER_INCLUDE_BACKGROUND = ", flags, "NormalSingleUserAuthHelper");
        if (flags != 0) {
            lenovoUserIntent.addFlags(flags);
        }
        lenovoUserIntent.putExtra("type", loginType);
        context.sendBroadcast(lenovoUserIntent);
    }

    /**
     * Same broadcast as at the end of onLoginSuccess, but with status 1 and no type extra.
     */
    public static void sendLogoutBroadcast(Context context) {
        int flags = 0;
        Intent lenovoUserIntent = new Intent("com.motorola.account.LENOVOUSER_STATUS");
        String packageName = context.getPackageName();
        lenovoUserIntent.putExtra("status", String.valueOf(1));
        if (!"com.motorola.account".equals(context.getPackageName())) {
            lenovoUserIntent.setPackage(packageName);
        }
        try {
            flags = Intent.class.getField("FLAG_RECEIVER_INCLUDE_BACKGROUND").getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        E_2.w("FLAG_RECEIVER_INCLUDE_BACKGROUND = ", flags, "NormalSingleUserAuthHelper");
        if (flags != 0) {
            lenovoUserIntent.addFlags(flags);
        }
        context.sendBroadcast(lenovoUserIntent);
    }

    /**
     * loggedOut is reset after removeAccountExplicitly returns, whether or not the removal
     * succeeded. If the call throws, the flag keeps its value and the exception is only logged.
     */
    public static void removeAccount(Context context, Account account) {
        try {
            boolean removed = AccountManager.get(context).removeAccountExplicitly(account);
            Log.i("NormalSingleUserAuthHelper", " Logout removeAccountExplicitly:" + removed);
            loggedOut = false;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("NormalSingleUserAuthHelper", "removeLenovoAccount : " + e.toString());
        }
    }

    /**
     * In the fixed account package, the account is added directly with only a password, under the
     * class monitor; the user id, TGT and TTL arguments are not used there. Elsewhere,
     * AccountManager.addAccount hands every value to the authenticator in the options bundle. The
     * accountType parameter fills the auth token type slot, while the real account type comes from
     * AccountTypeUtils.
     */
    public static void addAccount(Context context, String accountType, String userId, String userName, String password, String tgtData, String ttl) {
        if ("com.motorola.account".equals(context.getPackageName())) {
            synchronized (SingleUserAuthHelper.class) {
                try {
                    AccountManager accountManager = AccountManager.get(context);
                    Account newAccount = new Account(userName, AccountTypeUtils.getAccountType(context));
                    accountManager.addAccountExplicitly(newAccount, password, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        if (ConfigHolder.canAddAccount(context)) {
            AccountManager manager = AccountManager.get(context);
            Bundle options = new Bundle();
            options.putString("source", AccountTypeUtils.getSource(context));
            options.putString("userId", userId);
            options.putString("username", userName);
            options.putString("password", password);
            options.putString("tgtData", tgtData);
            options.putString("tgtExpiredTime", ttl);
            // Passing an Activity lets AccountManager start the authenticator's own screens.
            // Without one, no screen is launched. The callback is null, so the result is never
            // read.
            if (context instanceof Activity) {
                manager.addAccount(AccountTypeUtils.getAccountType(context), accountType, null, options, (Activity) context, null, null);
            } else {
                manager.addAccount(AccountTypeUtils.getAccountType(context), accountType, null, options, null, null, null);
            }
        }
    }

    /**
     * Returns either a success reply or a USS code. The package defaults to this app's own; a
     * package that cannot be read gives USS-C1000. The signature defaults to a hash of the first
     * signing certificate, and the app name to the package label. The stored TGT is sent to the
     * credential endpoint; with no stored TGT the result is USS-C0202.
     */
    public static String fetchSt(Context context, String realm, String account, String appName, String packageName, String signature) {
        String pkg = packageName;
        String sign = signature;
        if (pkg == null) {
            pkg = context.getPackageName();
        }
        PackageInfo packageInfo = null;
        PackageManager pm = context.getPackageManager();
        try {
            packageInfo = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "USS-C1000";
        } catch (Exception e) {
            e.printStackTrace();
            return "USS-C1000";
        }
        if (sign == null && packageInfo != null) {
            sign = AccountTypeUtils.hashSignature(packageInfo.signatures[0].toByteArray());
        }
        String name = appName;
        if (name == null && packageInfo != null) {
            name = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        }
        String response = null;
        AiModelManager.getInstance().getClass();
        String tgt = AiModelManager.getUserDataOrGlobal(context, "TgtData", account);
        if (tgt == null) {
            response = "USS-C0202";
        } else {
            String[] values = {
                    "source", AccountTypeUtils.getSource(context),
                    "lang", AccountTypeUtils.getLang(context),
                    "lpsutgt", tgt,
                    "realm", realm,
                    "packagename", pkg,
                    "packagesign", sign,
                    "appname", name,
            };
            try {
                // A non-200 status is turned into a code by c_2.h, and an HttpException gives
                // USS-C0203. A 200 body is parsed, and if the parse result is an error code, that
                // code is collapsed to USS-C0200.
                HttpResponse hr = c_2.e(1, "authen/1.2/st/getbycredential", values, null);
                if (hr.statusCode != 200) {
                    response = c_2.h(hr);
                } else {
                    try {
                        response = BitmapUtils.parseResponse(new StringReader(hr.body()));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        response = "USS-0200";
                    }
                    if (AccountTypeUtils.isErrorCode(response)) {
                        response = "USS-C0200";
                    }
                }
            } catch (HttpException e3) {
                AppScope.logError("getStCredentialByServer", e3);
                e3.getMessage();
                response = "USS-C0203";
			}
        }
        // Success replies go straight back. The rest of the method handles only USS codes.
        if (!response.substring(0, 3).equalsIgnoreCase("USS")) {
            return response;
		}
        String lang = AccountTypeUtils.getLang(context);
        String ver = "";
        if ("com.motorola.account".equals(context.getPackageName())) {
            try {
                ver = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).versionName;
            } catch (PackageManager.NameNotFoundException e4) {
                e4.printStackTrace();
            }
        } else {
            ver = "SDKV6.0.020231010";
        }
        // For a USS-0701 code, the text after '#' is used as the server base, and a query with the
        // ticket, app details and version is built onto it. The fixed account package gets the URL
        // back as a formatted result. Other packages require the context to be an Activity,
        // because it is cast and used to show the URL.
        if (response.startsWith("USS-0701")) {
            String[] id = response.split("#");
            String server = null;
            if (id.length > 1) {
                server = id[1];
            }
            String[] value = {"ticket", tgt,
                    "realm", realm,
                    "style", "1",
                    "app_pkg", pkg,
                    "app_name", name,
                    "sign", sign,
                    "lang", lang,
                    "lsf_version", ver};
            StringBuilder sb = E_2.startQuery(server, "?");
            sb.append(c_2.j(value));
            String url = sb.toString();
            if ("com.motorola.account".equals(context.getPackageName())) {
                return E_2.formatResult("USS-0701", url);
            }
            uiWaiting = true;
            Activity uiActivity = (Activity) context;
            uiActivity.runOnUiThread(new UrlLaunchTask(2, context, url));
            // block until the UI task clears uiWaiting
            while (uiWaiting) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return response;
        } else if (!response.equalsIgnoreCase("USS-0120") || loggedOut) {
            return response;
		} else {
            Log.d("NormalSingleUserAuthHelper", "handleGetStRequest USS-0120 logout");
            loggedOut = true;
            refreshSession(context, account, false);
            return response;
        }
    }

    /**
     * Valid from the store time until half the TTL has passed. For example, time 1000 and TTL
     * 86400 stay valid while now is below 44200. A missing or non-numeric time or TTL throws
     * NumberFormatException, which is caught, so the result is false.
     */
    public static boolean isTgtValid2(Context context, String account) {
        long now;
        long tgtTime;
        long tgtTtl;
        AiModelManager.getInstance().getClass();
        String tgtData = AiModelManager.getUserDataOrGlobal(context, "TgtData", account);
        Log.i("NormalSingleUserAuthHelper", "isTgtValid()");
        if (tgtData != null) {
            try {
                AiModelManager.getInstance().getClass();
                String time = AiModelManager.getUserDataOrGlobal(context, "TgtDatatime", account);
                AiModelManager.getInstance().getClass();
                String ttl = AiModelManager.getUserDataOrGlobal(context, "TgtDatattl",
                        account);
                tgtTime = Long.valueOf(time);
                tgtTtl = Long.valueOf(ttl);
                long margin = tgtTime + (tgtTtl / 2);
                now = currentTimeSeconds();
                if (now < tgtTime) {
                    Log.d("NormalSingleUserAuthHelper", "system changed, tgt invalid");
                    return false;
                } else if (now < margin) {
                    Log.i("NormalSingleUserAuthHelper", "oldtgt is valid, use it");
                    return true;
                }
            } catch (NumberFormatException e) {
            }
        }
        return false;
    }

    /**
     * Same steps as getStInfo but returns just the token string, or a USS code on failure. Callers
     * tell the two apart by the USS prefix, as refreshSession does.
     */
    public static String getStToken(Context context, String realm, String account) {
        if (loggedOut) {
            return "USS-C0202";
        }
        if (!isTgtValid2(context, account) && claimTgtRenewal()) {
            renewTgt(context, account);
        }
        String response = fetchSt(context, realm,  account, null, null, null);
        if (AccountTypeUtils.isErrorCode(response)) {
            return response;
        }
        String[] resVal = response.split(":");
        if (resVal == null || resVal.length <= 0) {
            return "USS-C1000";
        }
        HashMap<String, String> values = new HashMap<>();
        if (resVal.length == 4) {
            values.put("TgtData", resVal[2]);
            values.put("TgtDatattl", resVal[3]);
            values.put("TgtDatatime", String.valueOf(currentTimeSeconds()));
        }
        values.put(E_2.o(realm, "authtoken"), resVal[0]);
        values.put(realm + "authtokenTtl", resVal[1]);
        values.put(realm + "authtokenTime", String.valueOf(currentTimeSeconds()));
        AiModelManager.getInstance().getClass();
        CursorQueries.writeUserData(context, values);
        return resVal[0];
    }

    /**
     * Does nothing once loggedOut is set. It gets the ST for the current account, passes the user
     * id to the analytics tracker, stores the nickname and gender, and refreshes the portrait.
     * With no current account, the text USS-C0202 is passed as the user id.
     */
    public static synchronized void refreshUserProfile(Context context, String account) {
        if (!loggedOut) {
            SharedPreferences sp = context.getSharedPreferences("pay_default", 0);
            SharedPreferences.Editor editor = sp.edit();
            String realm = (String) ConfigHolder.get().realm;
            STInfo stInfo = AccountUtils.fetchStInfo(context, realm, AccountUtils.currentAccountName(context), true, null);
            String currentAccountName = AccountUtils.currentAccountName(context);
            String userId = null;
            if (currentAccountName == null) {
                userId = "USS-C0202";
            } else {
        		AiModelManager.getInstance().getClass();
        		userId = AiModelManager.getUserDataOrGlobal(context,"Userid", currentAccountName);
            }
            if (userId != null) {
                AnalyticsTracker.getInstance().setUserId(userId);
            }
            UserInfoResult ukiResp = d_2.m(context, realm, stInfo.getSt());
            // The portrait is fetched only after the user-info call succeeds. An error in either
            // call is just logged.
            if (TextUtils.isEmpty((String) ukiResp.error)) {
                editor.putString("nick_name", (String) ukiResp.nickName);
                editor.commit();
                editor.putString("gender", (String) ukiResp.gender);
                editor.commit();
                PortraitResult urlResp = d_2.b(context, realm, stInfo.getSt());
                if (TextUtils.isEmpty(urlResp.error)) {
                    String oldPortraitVer = sp.getString("protrait_version", "");
                    // The portrait is downloaded when the server version differs from the saved
                    // one, or when the version matches but the local file is missing. The version
                    // is saved only after a successful decode, so a failed download is tried again
                    // on the next call.
                    if (!oldPortraitVer.equalsIgnoreCase(urlResp.version)) {
                        String url = urlResp.url;
                        if (!TextUtils.isEmpty(url)) {
                            Bitmap bm = null;
                            try (InputStream in = new URL(url).openStream()) {
                                bm = BitmapFactory.decodeStream(in);
                            } catch (Exception e) {
                            }
                            if (bm != null) {
                                // The portrait is saved under the account argument, although the
                                // token above was fetched for the current account name.
                                AccountTypeUtils.savePortrait(context, bm, account);
                                editor.putString("protrait_version", urlResp.version);
                                editor.commit();
                            }
                        }
                    } else {
                        String portrait = AccountTypeUtils.getPortraitPath(context, account);
                        if (TextUtils.isEmpty(portrait) || !(new File(portrait)).exists()) {
                            String url = urlResp.url;
                            if (!TextUtils.isEmpty(url)) {
                                Bitmap bm = null;
                                try (InputStream in = new URL(url).openStream()) {
                                    bm = BitmapFactory.decodeStream(in);
                                } catch (Exception e) {
                                }
                                if (bm != null) {
                                    AccountTypeUtils.savePortrait(context, bm, account);
                                    editor.putString("protrait_version", urlResp.version);
                                    editor.commit();
                                }
                            }
                        }
                    }
                } else {
                    Log.i("NormalSingleUserAuthHelper", CoroutineUtils.startBuilder("getPortraitUrl error:").append(urlResp.error).toString());
                }
            } else {
                Log.i("NormalSingleUserAuthHelper", CoroutineUtils.startBuilder("getUki error:").append((String) ukiResp.error).toString());
            }
        }
    }

    /**
     * If the ST is empty or contains "uss" in any case, the account is logged out, and notify is
     * passed on as logout's fromNotification flag. logout is also static synchronized, and the
     * monitor is reentrant, so calling it while holding the lock is allowed.
     */
    public static synchronized void refreshSession(Context context, String account, boolean notify) {
        String st = getStToken(context, (String) ConfigHolder.get().realm, account);
        if (TextUtils.isEmpty(st) || st.toLowerCase().contains("uss")) {
            logout(context, account, notify);
            return;
        }
        SessionCallback cb = new SessionCallback(context, account, notify);
        c_2.n(st);
        MetricsHolder.registry.getClass();
        MetricsRegistry.dispatcher.track(context, "usou", cb);
    }

    /**
     * Wipes the stored user data. In the fixed account package it removes the first account of the
     * type whose name matches, ignoring case. It deletes provider rows only if the first push
     * package, or failing that the second, is installed. It ends by clearing loggedOut.
     */
    public static void clearLocalAccount(Context context, String accountName) {
        AiModelManager.getInstance().getClass();
        CursorQueries.clearUserData(context);
        AiModelManager.getInstance().getClass();
        CursorQueries.clearUserData(context);
        if ("com.motorola.account".equals(context.getPackageName())) {
            try {
                Account[] accounts = AccountManager.get(context).getAccountsByType(AccountTypeUtils.getAccountType(context));
                for (Account account : accounts) {
                    if (account.name.equalsIgnoreCase(accountName)) {
                        removeAccount(context, account);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PackageInfo tempPkgInfo = null;
        try {
            tempPkgInfo = context.getPackageManager().getPackageInfo("com.lenovo.leos.pushengine", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The second package is looked up only when the first is absent. Either one being present
        // leads to the same delete.
        if (tempPkgInfo == null || tempPkgInfo.packageName == null) {
            try {
                tempPkgInfo = context.getPackageManager().getPackageInfo("com.lenovo.leos.pushsetting", PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e2) {
                tempPkgInfo = null;
            }
            if (tempPkgInfo != null && tempPkgInfo.packageName != null) {
                context.getContentResolver().delete(userDataUri, "(sid=\"LenovoUser\")", null);
            }
        } else {
            context.getContentResolver().delete(userDataUri, "(sid=\"LenovoUser\")", null);
        }
        loggedOut = false;
    }

    /**
     * Callers claim the renewal through claimTgtRenewal before calling this. The finally block
     * clears tgtRenewing even when loggedOut is already set, parsing throws, or an error code
     * comes back, so a failed renewal never blocks later ones.
     */
    public static void renewTgt(Context context, String account) {
        try {
        if (!loggedOut) {
    		AiModelManager.getInstance().getClass();
    		String tgtData = AiModelManager.getUserDataOrGlobal(context, "TgtData", account);
    		String response = null;
    		if (tgtData == null) {
    			response = "USS-C0202";
    		} else {
    			String lang = AccountTypeUtils.getLang(context);
    			String[] values = { 
    					"source", AccountTypeUtils.getSource(context),
    					"lang", lang, 
    					"lpsutgt", tgtData
    			};
    			HashMap<String, String> dataheaders = new HashMap<>();
    			dataheaders.put("Content-Type", "application/x-www-form-urlencoded");
    			try {
    				// Posts the stored TGT to the renew endpoint with a form content type. A
    				// non-200 status becomes a code via c_2.h, and an HttpException gives
    				// USS-C0203.
    				HttpResponse hr = c_2.e(2, "authen/1.2/tgt/renew", values, dataheaders);
    				if (hr.statusCode == 200) {
    					try {
    						XmlPullParserFactory factory= XmlPullParserFactory.newInstance();
    						factory.setNamespaceAware(true);
    						XmlPullParser parser = factory.newPullParser();
    						parser.setInput(new StringReader(hr.body()));
    						int eventType = parser.getEventType();
    						while (eventType != XmlPullParser.END_DOCUMENT) {
    							// Only the first TicketInfo element is read. Its Value, TTL and
    							// Userid children are joined as "value:ttl:userid"; if any child
    							// is missing, response stays null and becomes USS-C0200 below.
    							if (eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("TicketInfo")) {  
                                    String data = null;
                                    String time = null;
                                    String userid = null;
                                    while (true) {
                                        eventType = parser.next();
                                        if (eventType == XmlPullParser.START_TAG) {
                                            if (parser.getName().equalsIgnoreCase("Value")) {
                                                data = parser.nextText();
                                            } else if (parser.getName().equalsIgnoreCase("TTL")) {
                                                time = parser.nextText();
                                            } else if (parser.getName().equalsIgnoreCase("Userid")) {
                                                userid = parser.nextText();
                                            }
                                        } else if (eventType == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("TicketInfo")) {
                                            if (data != null && time != null && userid != null) {
                                                response = data + ":" + time + ":" + userid;
                                            }
                                            break;
                                        }
                                    }
                                    // only the first TicketInfo element is read
                                    break;
                                }
                                eventType = parser.next();
    						}
    					} catch (Exception e) {
    						e.printStackTrace();
    					}
    					if (response == null) {
    						response = "USS-C0200";
    					}
    				} else {
    					response = c_2.h(hr);
    				}
    			} catch (HttpException e) {
    				response = "USS-C0203";
    				AppScope.logError("getNewTgtData", e);
    			}
    		}
            // The flag is cleared before the new values are stored. This lets another thread claim
            // a renewal while this one is still writing.
            if (tgtRenewing) {
                tgtRenewing = false;
            }
            if (!response.substring(0, 3).equalsIgnoreCase("USS")) {
                // The renewed TGT replaces TgtData, and the store time is reset, which restarts
                // the half-TTL window checked by isTgtValid2. In the fixed account package,
                // UserName and IsLogon are written again as well.
                String[] resVal = response.split(":");
                if (!(resVal[0] == null || resVal[1] == null || resVal[2] == null)) {
                    HashMap<String, String> values = new HashMap<>();
                    values.put("TgtData", resVal[0]);
                    values.put("TgtDatattl", resVal[1]);
                    values.put("Userid", resVal[2]);
                    values.put("TgtDatatime", String.valueOf(currentTimeSeconds()));
                    if ("com.motorola.account".equals(context.getPackageName())) {
                        values.put("UserName", account);
                        values.put("IsLogon", "1");
                    }
        			AiModelManager.getInstance().getClass();
        			CursorQueries.writeUserData(context, values);
                }
            } else if (response.equalsIgnoreCase("USS-0120") && !loggedOut) {
                Log.d("NormalSingleUserAuthHelper", "renewTgtData USS-0120 logout");
                loggedOut = true;
                refreshSession(context, account, false);
            }
        }
        } finally {
            tgtRenewing = false;
        }
    }

    /**
     * Plain pass-through to login, so it holds the same class monitor.
     */
    public static LoginResult doLogin(Context context, String user, String password, int loginType, String accountType) {
        return login(context, user, password, loginType, accountType);
    }

    /**
     * Plain pass-through to addAccount with the same package-dependent behaviour.
     */
    public static void saveAccount(Context context, String accountType, String userId, String userName, String password, String tgtData, String ttl) {
        addAccount(context, accountType, userId, userName, password, tgtData, ttl);
    }

    /**
     * Runs the full onLoginSuccess path, including the status broadcast, for a login whose tickets
     * were obtained elsewhere.
     */
    public static void saveThirdPartyAccount(int loginType, Context context, String userName, String tgtData, String ttl, String userId) {
        onLoginSuccess(loginType, context, userName, tgtData, ttl, userId);
    }
}
