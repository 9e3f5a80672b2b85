/*
 * Registers or logs in an account and then completes the signup with metrics, a name and an
 * avatar. onPreExecute calls callback.start. doInBackground checks account, source and device id,
 * builds the "accounts/1.4/regLogin" URL and form fields for c_2.g, and parses a colon-separated
 * reply into the stored account and login state. Each step writes the shared stInfos string with
 * either a reply or an error code. On error the task sets errorCode and cancels itself, so
 * onCancelled reports onError. On success it resolves stInfo, sends metrics, then sets the names
 * and portrait, whose failures are only logged, and onPostExecute passes stInfo to onLoginSuccess.
 */
package account.login;

import app.actions.AppScope;
import androidx.lifecycle.E_2;
import app.ai.BitmapUtils;
import account.auth.SingleUserAuthHelper;
import common.CoroutineUtils;
import app.drawable.AccountTypeUtils;
import app.drawable.ConfigHolder;
import app.drawable.Md5Util;
import app.metrics.MetricPayload;
import app.di.util.AccountUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.lenovo.lsf.lenovoid.STInfo;

import http.HttpException;
import http.HttpResponse;
import http.PortraitResult;

import java.util.HashMap;

/** Регистрация и авторизация аккаунта. */
public final class RegisterAndLoginTask extends AsyncTask<String, Boolean, STInfo> {

    public final Bitmap portrait;
    public final String areaCode;
    /**
     * Realm for the post-login token and metrics; when it is null, both are skipped.
     */
    public final String realm;
    public final String password;
    public final String source;
    public final String firstName;
    public final String lastName;
    public final String account;
    /**
     * Passed to each AccountUtils.getStInfo call made after a successful registration.
     */
    public final String authToken;
    public final LoginStatusCallback callback;

    public Context context;
    /**
     * Copied from stInfos on failure and handed to callback.onError by onCancelled.
     */
    public String errorCode;
    /**
     * Stays null on failure and is set only in the success branch, which onPostExecute delivers.
     */
    public STInfo stInfo;

    public RegisterAndLoginTask(
        Context context,
        LoginStatusCallback callback,
        String password,
        String source,
        String account,
        String areaCode,
        String realm,
        String authToken,
        String firstName,
        String lastName,
        Bitmap portrait) {

        this.context = context;
        this.callback = callback;
        this.password = password;
        this.source = source;
        this.account = account;
        this.realm = realm;
        this.areaCode = areaCode;
        this.authToken = authToken;
        this.firstName = firstName;
        this.lastName = lastName;
        this.portrait = portrait;
    }

    @Override
    public final void onPreExecute() {
        // callback is never null-checked in this class, so every callback use here requires a
        // non-null callback.
        callback.start();
    }

    @Override
    public final STInfo doInBackground(String[] params) {
        // Регистрация.
        Context context = this.context;
        Uri userDataUri = SingleUserAuthHelper.userDataUri;

        // Cleared only after a reply has been parsed and the account stored; every other path
        // keeps it true and ends in cancellation.
        boolean isError = true;
        // Holds an error code or a raw reply until parsing, then only the reply's first field.
        String stInfos;

        String account = this.account;
        // A missing account or a missing source each yield their own code before any request is
        // made.
        if (TextUtils.isEmpty(account)) {
            stInfos = "USS-C0103";
        } else {
            String source = this.source;
            if (TextUtils.isEmpty(source)) {
                stInfos = "USS-C0101";
            } else {
                // Номер с "+" передаётся без кода страны.
                String account2 = account.startsWith("+")
                    ? account.substring(3, account.length())
                    : account;

                // Without a device id nothing is sent, and the code still goes through the
                // isErrorCode check below, like any reply.
                String deviceId = AccountTypeUtils.getDeviceId(context);
                if (deviceId == null) {
                    stInfos = "USS-C0201";
                } else {
                    // Built from the trimmed account; c_2.j turns it into the text appended after
                    // "regLogin?", while the form fields travel separately in postData2.
                    String[] postData = {d_2.f(account2), account2};
                    try {
                        String simNum = AccountTypeUtils.getLang(context);
                        String deviceType = AccountTypeUtils.getDeviceIdType();
                        String brand = Build.MANUFACTURER;
                        String model = Build.MODEL;
                        String osver = Build.VERSION.RELEASE;

                        // Name and value pairs alternate. source is sent as "code", reglocation as
                        // null, and the password as its MD5 hex with passwordEncryptionType "1".
                        String[] postData2 = {
                            "lang", simNum,
                            "code", source,
                            "source", AccountTypeUtils.getSource(context),
                            "deviceidtype", deviceType,
                            "deviceid", deviceId,
                            "devicecategory", "unknown",
                            "devicevendor", brand,
                            "devicefamily", "unknown",
                            "devicemodel", model,
                            "osversion", osver,
                            "areacode", areaCode,
                            "reglocation", null,
                            "password", Md5Util.getInstance().md5Hex(password),
                            "passwordEncryptionType", "1",
                        };

                        StringBuilder urlBuilder = CoroutineUtils.newUrlBuilder("accounts/1.4/regLogin?");
                        urlBuilder.append(c_2.j(postData));

                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/x-www-form-urlencoded");

                        String url = urlBuilder.toString();
                        HttpResponse httpResponse = c_2.g(url, postData2, headers);

                        boolean isOk = httpResponse.statusCode == 200;
                        if (!isOk) {
                            // The text from c_2.h goes through the same isErrorCode check as a
                            // parsed reply.
                            String errorMsg = c_2.h(httpResponse);
                            E_2.logMessage("regLogin failed: ", errorMsg, "LenovoIdServerApi");
                            stInfos = errorMsg;
                        } else {
                            stInfos = BitmapUtils.parseLoginResponse(httpResponse);
                            // A reply that parseLoginResponse turns into null is given the same
                            // code as a malformed reply.
                            if (stInfos == null) {
                                stInfos = "USS-C0200";
                            }
                        }
                    } catch (HttpException ex) {
                        // A network failure maps to a fixed code; the exception is only logged.
                        stInfos = "USS-C0203";
                        AppScope.logError("regLogin", ex);
                    }
                }

                // A non-error string is split as stk:uid:ust with an optional account fourth; for
                // example "a:b:c:d" gives stk a, uid b, ust c and account d.
                if (!AccountTypeUtils.isErrorCode(stInfos)) {
                    String[] resp = stInfos.split(":");
                    if (resp[0] != null && resp[1] != null) {
                        if (resp[2] != null) {
                            String stk = resp[0];
                            String uid = resp[1];
                            String ust = resp[2];
                            // With no fourth field the account as entered, including any "+"
                            // prefix, is stored instead of the trimmed one.
                            String account3 = resp.length > 3 ? resp[3] : null;

                            // From here stInfos holds only the first field, which is later passed
                            // to e_2.b on the fallback paths.
                            stInfos = stk;
                            if (account3 == null) {
                                account3 = account;
                            }
                            SingleUserAuthHelper.addAccount(context, "", ust, account3, source, stk, uid);

                            int isijia = AccountTypeUtils.isRegionOverseas(account3) ? 2 : 1;
                            SingleUserAuthHelper.onLoginSuccess(isijia, context, account3, resp[0], resp[1], resp[2]);

                            isError = false;
                        } else {
                            stInfos = "USS-C0200";
                        }
                    } else {
                        stInfos = "USS-C0200";
                    }
                }
            }
        }

        // Ошибка.
        if (isError) {
            Log.d("RegisterAndLoginTask", "regist: fail");
            errorCode = stInfos;
            // With cancel(false), AsyncTask calls onCancelled instead of onPostExecute, so the
            // returned stInfo is never delivered.
            cancel(false);
            return stInfo;
        } else {
            Log.d("RegisterAndLoginTask", "regist: success");

            String authToken = this.authToken;

            // Данные статистики.
            String loginRealm = realm;
            // With a null realm, no token is fetched and no metrics are sent; stInfo is built from
            // stInfos with e_2.b.
            if (loginRealm != null) {
                String userId = AccountUtils.getUserId(context);
                STInfo stInfo2 = AccountUtils.getStInfo(context, loginRealm, userId, true, authToken);

                stInfo = stInfo2;
                // If no valid token comes back, stInfo falls back to the one built from the
                // reply's first field.
                if (!stInfo2.isStinfo()) {
                    stInfo = e_2.b(true, stInfos, null);
                }

                // Elapsed time since the timestamp stored under this key; dividing by 1000L is
                // integer division, so 2500 ms gives 2.0.
                long time1 = System.currentTimeMillis() - c_2.a(context, "get_OTP_time");
                float timeInSec1 = time1 / 1000L;

                long time2 = System.currentTimeMillis() - c_2.a(context, "start_login_time");
                float timeInSec2 = time2 / 1000L;

                MetricPayload[] metricPayloadArray = {
                    new MetricPayload(loginRealm, "suca"),
                    new MetricPayload("ntsuia"),
                    new MetricPayload((int) timeInSec1, "sucoe"),
                    new MetricPayload("ntsiia"),
                    new MetricPayload(timeInSec2, "suen"),
                };
                // Uses stInfo's ST, which may come from the e_2.b fallback.
                c_2.l(context, stInfo.getSt(), metricPayloadArray);
            } else {
                stInfo = e_2.b(true, stInfos, null);
            }

            // Установка имени и фамилии.
            String firstName = this.firstName;
            String lastName = this.lastName;
            // Both names must be non-empty; a single name is never sent.
            if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
                String userId = AccountUtils.getUserId(context);
                // Uses the configured realm, not this.realm, so this step runs even when the
                // metrics step was skipped.
                STInfo stInfo2 = AccountUtils.getStInfo(context, (String) ConfigHolder.getConfig().realm, userId, true, authToken);

                if (stInfo2.isStinfo()) {
                    // Stays at this code if the request throws, becomes null on a 200, or takes
                    // the parsed body when it is non-empty. It is only logged, so it never changes
                    // the login result.
                    String status = "USS-C0203";
                    String[] postData = {
                        "lpsust", stInfo2.getSt(),
                        "realm", (String) ConfigHolder.getConfig().realm,
                        "source", AccountTypeUtils.getSource(context),
                        "lang", AccountTypeUtils.getLang(context),
                        "firstname", firstName,
                        "lastname", lastName,
                    };

                    try {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/x-www-form-urlencoded");

                        HttpResponse httpResponse = c_2.e(2, "/userkeyinfo/1.0/set", postData, headers);
                        if (httpResponse.statusCode == 200) {
                            status = null;
                        } else {
                            String error = CoroutineUtils.parseBody(httpResponse);
                            if (!TextUtils.isEmpty(error)) {
                                status = error;
                            }
                        }
                    } catch (HttpException ignored) {
                    }
                    Log.i("RegisterAndLoginTask", "Set uki after signup:" + status);
                }
            }

            // Установка аватара.
            Bitmap portrait = this.portrait;
            // Runs whether or not the name step succeeded.
            if (portrait != null) {
                String encodeBitmap = AccountTypeUtils.encodeBitmap(portrait);

                String userId = AccountUtils.getUserId(context);
                String realm = (String) ConfigHolder.getConfig().realm;
                STInfo stInfo2 = AccountUtils.getStInfo(context, realm, userId, true, authToken);

                // A null encoding skips both the upload and the local save.
                if (encodeBitmap != null) {
                    PortraitResult portraitResult = d_2.h(
                        context, (String) ConfigHolder.getConfig().realm, stInfo2.getSt(), encodeBitmap);

                    // Saved locally under the account value whatever portraitResult.error holds;
                    // the error is only logged.
                    AccountTypeUtils.savePortrait(context, portrait, account);
                    Log.i("RegisterAndLoginTask", "set portrait result:" + portraitResult.error);
                }
            }

            // AsyncTask delivers this to onProgressUpdate on the main thread.
            publishProgress(true);
            return stInfo;
        }
    }

    @Override
    public final void onProgressUpdate(Boolean[] result) {
        callback.getClass();
    }

    @Override
    public final void onCancelled() {
        // Dropping the context once the task ends keeps the finished task from holding it;
        // onPostExecute does the same before its callback.
        context = null;
        callback.onError(errorCode);
    }

    @Override
    public final void onPostExecute(STInfo result) {
        context = null;
        callback.onLoginSuccess(result);
    }
}
