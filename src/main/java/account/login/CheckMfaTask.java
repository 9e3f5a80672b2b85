/*
 * Submits a two-step verification code in the background and reports the outcome as a string. The
 * request is signed from the user name, the preMfaCode held in MfaSession, and the realm and sign
 * key from ConfigHolder, so MfaSession must already carry a preMfaCode. On HTTP 200 the response's
 * preStCode is stored back into MfaSession and null is returned. Otherwise the result is an error
 * code string. The activity reference is dropped just before the callback receives the result.
 */
package account.login;

import app.actions.AppScope;

import android.os.AsyncTask;
import android.util.Log;

import com.bumptech.glide.c_2;
import com.lenovo.lsf.lenovoid.ui.TwoStepVerifyByCodeActivity;

import app.drawable.AccountTypeUtils;
import app.drawable.ConfigHolder;
import app.drawable.MfaSession;
import common.CoroutineUtils;
import http.HttpException;
import http.HttpResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckMfaTask extends AsyncTask<String, Void, String> {
   public final String areaCode;
   public TwoStepVerifyByCodeActivity activity;
   public final TokenCallback callback;
   public final String userName;
   public final String verifyCode;

   public CheckMfaTask(TwoStepVerifyByCodeActivity activity, String userName, String verifyCode, TokenCallback callback) {
      this.activity = activity;
      this.callback = callback;
      this.userName = userName;
      this.verifyCode = verifyCode;
      // The area code is always empty for this task; the constructor takes none.
      this.areaCode = "";
   }

   @Override
   public final String doInBackground(String... params) {
      TwoStepVerifyByCodeActivity activity = this.activity;
      String verifyCode = this.verifyCode;
      String areaCode = this.areaCode;
      AccountTypeUtils.getSource(activity);
      String deviceId = AccountTypeUtils.getDeviceId(activity);
      String deviceIdType = AccountTypeUtils.getDeviceIdType();
      String userName = this.userName;
      // The sign input is the plain concatenation userName + preMfaCode + realm + signKey, in that
      // order and with no separators.
      CharSequence signSource = CoroutineUtils.newBuilder(userName).append((String) MfaSession.get().preMfaCode).append((String) ConfigHolder.get().realm).append((String) ConfigHolder.get().signKey);
      String sign = AccountTypeUtils.computeSign(signSource.toString());

      String body;
      try {
         JSONObject request = new JSONObject();
         request.put("userName", userName);
         request.put("deviceId", deviceId);
         request.put("deviceId_type", deviceIdType);
         request.put("areaCode", areaCode);
         request.put("verifyCode", verifyCode);
         request.put("preMfaCode", (String) MfaSession.get().preMfaCode);
         // authType is 0 for a phone-style user name and 1 for any other.
         request.put("authType", !AccountTypeUtils.isPhoneAccount(userName) ? 1 : 0);
         request.put("lenovoid_realm", (String) ConfigHolder.get().realm);
         request.put("sign", sign);
         body = request.toString();
      } catch (Exception e) {
         // A failure while building the JSON body yields the same USS-C0203 code as a transport
         // failure.
         return "USS-C0203";
      }

      HashMap headers = new HashMap();
      headers.put("Content-Type", "application/json");
      headers.put("Request-Type", "clientSdk");

      HttpResponse response;
      try {
         response = c_2.f("mfa/1.0/checkMfa", body, headers);
      } catch (HttpException e) {
         AppScope.d("getCheckCodeMfa", e);
         return "USS-C0203";
      }

      // Only status 200 counts as success, and its null return tells the callback there is no
      // error. If the body lacks preStCode, getString throws JSONException, which becomes
      // USS-C0203.
      if (response.statusCode == 200) {
         try {
            String preStCode = (new JSONObject(response.getBody())).getString("preStCode");
            MfaSession.get().preStCode = preStCode;
         } catch (JSONException e) {
            return "USS-C0203";
         }
      } else {
         try {
            String errorBody = response.getBody();
            Log.d("HttpJsonParser", "parseError:".concat(errorBody));
            try {
               // A non-200 response returns the server's Code field. optString returns an empty
               // string when that field is missing; a body that is not JSON gives USS-C0203.
               return new JSONObject(errorBody).optString("Code");
            } catch (Exception e) {
               e.printStackTrace();
               return "USS-C0203";
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return null;
   }

   @Override
   public final void onPostExecute(String result) {
      // Clearing the activity before notifying releases the finished task's hold on it.
      this.activity = null;
      this.callback.onResult(result);
   }

   @Override
   public final void onPreExecute() {
      // callback is used without a null check, so the constructor must receive one.
      this.callback.start();
   }
}
