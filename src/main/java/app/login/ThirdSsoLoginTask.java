/*
 * Exchanges a third-party sign-in token for a login ticket from the account server, stores the
 * resulting account, and reports the outcome to a LoginCallback on the UI thread. doInBackground
 * takes the id-token path when idToken is non-empty and the access-token path otherwise. Both
 * paths send the same device parameters and differ only in the token field and the endpoint
 * version. Throughout, result.errorCode carries either a code starting with USS on failure or the
 * ticket itself on success, and onPostExecute branches on that prefix. When rid is set, a service
 * ticket is fetched in the background, and its flag decides whether the login counts as
 * successful.
 */
package app.login;

import account.auth.SingleUserAuthHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.E_2;

import com.bumptech.glide.c_2;

import com.lenovo.lsf.lenovoid.STInfo;

import app.actions.AppScope;

import app.drawable.AccountTypeUtils;
import app.drawable.ConfigHolder;
import app.drawable.UiUtils;

import http.HttpException;
import http.HttpResponse;
import http.LoginResult;

import java.util.HashMap;

import app.metrics.MetricPayload;

import app.ai.AiModelManager;
import app.ai.BitmapUtils;

public final class ThirdSsoLoginTask extends AsyncTask<Void, Void, LoginResult> {
    public String accessToken = null;

    public String appKey = null;

    public String appPackageName = null;

    public String appSign = null;

    public final Context context;

    public final LoginCallback callback;

    public String idToken = null;

    /**
     * May arrive already showing from the caller. onPreExecute creates a dialog only when this is
     * null, and onPostExecute dismisses it and clears the field.
     */
    public ProgressDialog progressDialog;

    public String rid = null;

    /**
     * Starts as an empty STInfo and is replaced in doInBackground only when rid is non-empty.
     * Otherwise onPostExecute marks this default as valid before passing it to the callback.
     */
    public STInfo stInfo = new STInfo();

    public String thirdPartyName = null;

    public ThirdSsoLoginTask(Context context, ProgressDialog progressDialog, String appKey, String appPackageName, String rid, String appSign, String accessToken, String idToken, String thirdPartyName, LoginCallback callback) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.appKey = appKey;
        this.appPackageName = appPackageName;
        this.rid = rid;
        this.appSign = appSign;
        this.accessToken = accessToken;
        this.idToken = idToken;
        this.thirdPartyName = thirdPartyName;
        this.callback = callback;
    }

    public final void showToast(String msg) {
        Toast.makeText(this.context, msg, 0).show();
    }

    /**
     * The result's errorCode starts as USS-C0201. It stays that way when no device id is
     * available, in which case no request is made and only the saving check at the end runs.
     */
    private static LoginResult thirdSsoLoginAndBind(Context context, String appKey, String accessToken, String thirdPartyName) {
        String versionName = "";
        LoginResult result = new LoginResult();
        result.errorCode = "USS-C0201";
        String deviceId = AccountTypeUtils.getDeviceId(context);
        // The labeled block lets the HttpException path skip the response handling and jump to the
        // account-saving check, with errorCode already set.
        request: {
            if (deviceId != null) {
                String lang = AccountTypeUtils.getLanguage(context);
                String source = AccountTypeUtils.getSource(context);
                String deviceIdType = AccountTypeUtils.getDeviceIdType();
                String vendor = Build.MANUFACTURER;
                String model = Build.MODEL;
                String osVersion = Build.VERSION.RELEASE;
                try {
                    // If the package info lookup fails, versionName stays empty and sdkversion is
                    // sent as an empty string.
                    versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String realm = (String) ConfigHolder.getInstance().realm;
                // Names and values alternate in this flat array, each name paired with the element
                // after it. Entries must be added or removed in pairs, or every later name shifts
                // onto the wrong value.
                String[] params = new String[] {
                        "thirdpartyname", thirdPartyName,
                        "source", source,
                        "deviceidtype", deviceIdType,
                        "deviceid", deviceId,
                        "devicecategory", "unknown",
                        "devicevendor", vendor,
                        "devicefamily", "unknown",
                        "devicemodel", model,
                        "lang", lang,
                        "osversion", osVersion,
                        "sdkversion", versionName,
                        "appkey", appKey,
                        "accesstoken", accessToken,
                        "realm", realm
                };
                Log.e("LenovoIdServerApi", "getTgtRegBind thirdpartyname = " + thirdPartyName);
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                HttpResponse response;
                try {
                    response = c_2.e(2, "authenthird/1.0/tgt/getTgtRegBind", params, headers);
                } catch (HttpException e) {
                    // On HttpException the error is logged, USS-C0203 is recorded, and the block
                    // is left without looking at any response.
                    AppScope.logError("thirdSsoLoginAndBind", e);
                    e.getMessage();
                    result.errorCode = "USS-C0203";
                    break request;
                }
                int statusCode = response.statusCode;
                // A 200 response is parsed as a login result. Its ticket is accepted only when
                // both tgt and ttl are present; otherwise USS-C0200 marks an incomplete answer.
                if (statusCode == 200) {
                    result = BitmapUtils.parseLoginResult(response);
                    String tgt = result.tgt;
                    // On success the ticket is carried in errorCode
                    if (tgt != null && result.ttl != null) {
                        result.errorCode = tgt;
                    } else {
                        result.errorCode = "USS-C0200";
                    }
                } else {
                    // For any other status the body is parsed for an error code. When that code is
                    // empty, or isErrorCode does not accept it, it is replaced by the value E_2.l
                    // returns for the USS-0 prefix and the HTTP status.
                    result = BitmapUtils.parseErrorResult(response);
                    if (TextUtils.isEmpty(result.errorCode)) {
                        result.errorCode = E_2.l("USS-0", statusCode);
                    } else if (!AccountTypeUtils.isErrorCode(result.errorCode)) {
                        result.errorCode = E_2.l("USS-0", statusCode);
                    }
                }
            }
        }
        // Runs on every path, including the early exits, and only results whose errorCode
        // isErrorCode does not accept reach the saving step. All four of tgt, email, userId and
        // ttl must be present. The account is then stored both as the main account and as a
        // third-party account whose type is mapped from thirdPartyName; otherwise USS-C0200
        // replaces the ticket.
        if (!AccountTypeUtils.isErrorCode(result.errorCode)) {
            String tgt = result.tgt;
            String email = result.email;
            String userId = result.userId;
            String ttl = result.ttl;
            if (tgt != null && email != null && userId != null && ttl != null) {
                int accountType = AccountTypeUtils.getAccountType(thirdPartyName);
                SingleUserAuthHelper.saveAccount(context, null, userId, email, null, tgt, ttl);
                SingleUserAuthHelper.saveThirdPartyAccount(accountType, context, email, tgt, ttl, userId);
            } else {
                result.errorCode = "USS-C0200";
            }
        }
        return result;
    }

    /**
     * Follows the same flow and error-code rules as thirdSsoLoginAndBind. It differs only in
     * sending the idtoken parameter instead of accesstoken and in using the 1.1 endpoint path.
     */
    private static LoginResult thirdSsoLoginAndBindIdToken(Context context, String appKey, String idToken, String thirdPartyName) {
        String versionName = "";
        LoginResult result = new LoginResult();
        result.errorCode = "USS-C0201";
        String deviceId = AccountTypeUtils.getDeviceId(context);
        request: {
            if (deviceId != null) {
                String lang = AccountTypeUtils.getLanguage(context);
                String source = AccountTypeUtils.getSource(context);
                String deviceIdType = AccountTypeUtils.getDeviceIdType();
                String vendor = Build.MANUFACTURER;
                String model = Build.MODEL;
                String osVersion = Build.VERSION.RELEASE;
                try {
                    versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String realm = (String) ConfigHolder.getInstance().realm;
                String[] params = new String[] {
                        "thirdpartyname", thirdPartyName,
                        "source", source,
                        "deviceidtype", deviceIdType,
                        "deviceid", deviceId,
                        "devicecategory", "unknown",
                        "devicevendor", vendor,
                        "devicefamily", "unknown",
                        "devicemodel", model,
                        "lang", lang,
                        "osversion", osVersion,
                        "sdkversion", versionName,
                        "appkey", appKey,
                        "idtoken", idToken,
                        "realm", realm
                };
                Log.e("LenovoIdServerApi", "thirdSsoLoginAndBindIdToken thirdpartyname = " + thirdPartyName);
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                HttpResponse response;
                try {
                    response = c_2.e(2, "authenthird/1.1/tgt/getTgtRegBind", params, headers);
                } catch (HttpException e) {
                    AppScope.logError("thirdSsoLoginAndBindIdToken", e);
                    e.getMessage();
                    result.errorCode = "USS-C0203";
                    break request;
                }
                int statusCode = response.statusCode;
                if (statusCode == 200) {
                    result = BitmapUtils.parseLoginResult(response);
                    String tgt = result.tgt;
                    // On success the ticket is carried in errorCode
                    if (tgt != null && result.ttl != null) {
                        result.errorCode = tgt;
                    } else {
                        result.errorCode = "USS-C0200";
                    }
                } else {
                    result = BitmapUtils.parseErrorResult(response);
                    if (TextUtils.isEmpty(result.errorCode)) {
                        result.errorCode = E_2.l("USS-0", statusCode);
                    } else if (!AccountTypeUtils.isErrorCode(result.errorCode)) {
                        result.errorCode = E_2.l("USS-0", statusCode);
                    }
                }
            }
        }
        if (!AccountTypeUtils.isErrorCode(result.errorCode)) {
            String tgt = result.tgt;
            String email = result.email;
            String userId = result.userId;
            String ttl = result.ttl;
            if (tgt != null && email != null && userId != null && ttl != null) {
                int accountType = AccountTypeUtils.getAccountType(thirdPartyName);
                SingleUserAuthHelper.saveAccount(context, null, userId, email, null, tgt, ttl);
                SingleUserAuthHelper.saveThirdPartyAccount(accountType, context, email, tgt, ttl, userId);
            } else {
                result.errorCode = "USS-C0200";
            }
        }
        return result;
    }

    @Override
    public final LoginResult doInBackground(Void[] voids) {
        LoginResult result;
        if (TextUtils.isEmpty(this.idToken)) {
            result = thirdSsoLoginAndBind(this.context, this.appKey, this.accessToken, this.thirdPartyName);
        } else {
            result = thirdSsoLoginAndBindIdToken(this.context, this.appKey, this.idToken, this.thirdPartyName);
        }
        if (!TextUtils.isEmpty(this.rid)) {
            this.stInfo = SingleUserAuthHelper.getStWithCache(this.context, this.rid, result.email, null, this.appPackageName, this.appSign);
        }
        return result;
    }

    @Override
    public final void onPostExecute(LoginResult result) {
        // The dialog is dismissed before any toast or callback. A dismissal failure is only
        // printed, and finally still clears the field.
        if (this.progressDialog != null) {
            try {
                this.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.progressDialog = null;
            }
        }
        String errorCode = result.errorCode;
        String username = result.email;
        String rid = this.rid;
        String thirdPartyName = this.thirdPartyName;
        // Failure is recognized by a USS prefix compared without regard to case. Anything else,
        // including a null code or the ticket placed in errorCode on success, goes to the success
        // branch.
        if (errorCode != null && errorCode.substring(0, 3).equalsIgnoreCase("USS")) {
            Log.e("ThirdSsoLoginTask", "thirdSsoLogin ret data = " + errorCode);
            // Each recognized error code shows its own localized toast, looked up by resource
            // name. Unlisted USS codes show a generic error text.
            if (errorCode.equalsIgnoreCase("USS-0111")) {
                showToast(this.context.getResources().getString(BitmapUtils.getResourceId(this.context, "string", "motoid_lsf_error_uss_0111")));
            } else if (errorCode.equalsIgnoreCase("USS-0105")) {
                showToast(this.context.getResources().getString(BitmapUtils.getResourceId(this.context, "string", "motoid_lsf_error_uss_0105")));
            } else if (errorCode.equalsIgnoreCase("USS-0135")) {
                showToast(this.context.getResources().getString(BitmapUtils.getResourceId(this.context, "string", "motoid_lsf_error_uss_0135")));
            } else if (errorCode.equalsIgnoreCase("USS-0210")) {
                showToast(this.context.getResources().getString(BitmapUtils.getResourceId(this.context, "string", "motoid_lsf_error_uss_0210")));
            } else if (errorCode.equalsIgnoreCase("USS-0230")) {
                showToast(this.context.getResources().getString(BitmapUtils.getResourceId(this.context, "string", "motoid_lsf_error_uss_0230")));
            } else if (errorCode.equalsIgnoreCase("USS-0214") || errorCode.equalsIgnoreCase("USS-0213")) {
                showToast(this.context.getResources().getString(BitmapUtils.getResourceId(this.context, "string", "motoid_lsf_error_uss_0214")));
                Intent newIntent = new Intent();
                newIntent.putExtra("accesstoken", this.accessToken);
                newIntent.putExtra("email", result.email);
                newIntent.putExtra("existed", result.email != null ? "1" : "0");
                newIntent.putExtra("name", thirdPartyName);
                newIntent.putExtra("screenname", result.screenName);
                newIntent.putExtra("profileimageurl", result.profileImageUrl);
                newIntent.putExtra("appkey", this.appKey);
                newIntent.putExtra("sso", true);
                newIntent.putExtra("rid", rid);
                newIntent.putExtra("appPackageName", this.appPackageName);
                newIntent.putExtra("appSign", this.appSign);
                this.callback.onIntentRequired(newIntent);
            } else {
                showToast(this.context.getResources().getString(BitmapUtils.getResourceId(this.context, "string", "motoid_lsf_lenovouser_login_error23")));
            }
        } else {
            // Elapsed login time in whole seconds. The long difference is divided by 1000 before
            // it becomes a float, so 12,345 ms since the stored start time gives 12.0, which is
            // later cast to int for the payload.
            long aTime = c_2.a(this.context, "start_third_login_time");
            float cTime = (System.currentTimeMillis() - aTime) / 1000L;
            // Without rid no service ticket was requested, so the default stInfo is flagged valid
            // and the login is reported as successful. With rid, success depends on the flag of
            // the fetched ticket.
            if (TextUtils.isEmpty(rid)) {
                "google".equals(thirdPartyName);
                // The email is written to the DataCache account data under UserName before the
                // callback fires.
                AiModelManager.getInstance().writeAccountData(this.context, "DataCache", "UserName", result.email, null);
                this.stInfo.setStinfo(true);
                this.callback.onLoginResult(true, username, this.stInfo);
                c_2.l(this.context, this.stInfo.getSt(), new MetricPayload(Integer.valueOf((int) cTime), "suen"), new MetricPayload("ntsiia"));
            } else if (this.stInfo.isStinfo()) {
                "google".equals(thirdPartyName);
                AiModelManager.getInstance().writeAccountData(this.context, "DataCache", "UserName", result.email, null);
                this.callback.onLoginResult(true, username, this.stInfo);
                c_2.l(this.context, this.stInfo.getSt(), new MetricPayload(Integer.valueOf((int) cTime), "suen"), new MetricPayload("ntsiia"));
            } else {
                // A failed service-ticket lookup reports failure to the callback but still makes
                // the same c_2.l call with the timing payload.
                this.callback.onLoginResult(false, username, this.stInfo);
                c_2.l(this.context, this.stInfo.getSt(), new MetricPayload(Integer.valueOf((int) cTime), "suen"), new MetricPayload("ntsiia"));
            }
        }

    }

    @Override
    public final void onPreExecute() {
        // Creates and shows a dialog only when none was supplied. A dialog passed in, as
        // GoogleTokenTask does, is reused with whatever text it already shows.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.context);
            ProgressDialog progressDialog = this.progressDialog;
            Context context = this.context;
            UiUtils.showProgressDialog(context, progressDialog, context.getResources().getString(BitmapUtils.getResourceId(context, "string", "motoid_lsf_login_common_logining")));
        }
    }
}
