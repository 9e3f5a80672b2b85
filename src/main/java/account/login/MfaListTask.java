/*
 * Queries the server for the MFA status of the pending login and returns it as an MfaListResult to
 * an MfaListCallback. The request is signed from MfaSession's preMfaCode and from ConfigHolder's
 * realm and sign key. The result starts with an empty list and a null errorCode.
 * CoroutineUtils.parseMfaStatus fills it from a 200 response, and failures set errorCode instead.
 * onPreExecute does nothing, so the callback sees only the final result.
 */
package account.login;

import app.actions.AppScope;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.c_2;
import common.CoroutineUtils;
import app.drawable.AccountTypeUtils;
import app.drawable.ConfigHolder;
import app.drawable.MfaSession;
import http.HttpException;
import http.HttpResponse;
import http.MfaListResult;

public final class MfaListTask extends AsyncTask<Void, Void, MfaListResult> {
   public final MfaListCallback callback;

   public MfaListTask(MfaListCallback callback) {
      this.callback = callback;
   }

   @Override
   public final MfaListResult doInBackground(Void... params) {
      Log.d("h", "get mfa list");
      MfaListResult result = new MfaListResult();
      result.mfaList = new ArrayList<>();
      String code = null;
      result.errorCode = null;
      HashMap headers = new HashMap();
      headers.put("Content-Type", "application/json");

      String body;
      try {
         JSONObject request = new JSONObject();
         request.put("preMfaCode", (String) MfaSession.get().preMfaCode);
         request.put("lenovoid_realm", (String) ConfigHolder.get().realm);
         // The sign input is preMfaCode + realm + signKey, concatenated with no separators.
         StringBuilder signSource = new StringBuilder();
         signSource.append((String) MfaSession.get().preMfaCode);
         signSource.append((String) ConfigHolder.get().realm);
         signSource.append((String) ConfigHolder.get().signKey);
         request.put("sign", AccountTypeUtils.computeSign(signSource.toString()));
         body = request.toString();
      } catch (JSONException e) {
         // A JSON build failure returns the fresh result, which the callback sees as an empty list
         // with a null errorCode.
         return result;
      }

      HttpResponse response;
      try {
         response = c_2.f("mfa/1.0/queryMfaStatus", body, headers);
         if (response.statusCode == 200) {
            CoroutineUtils.parseMfaStatus(response, result);
            return result;
         }
      } catch (HttpException e) {
         AppScope.d("queryMFAStatus", e);
         // A transport failure maps to USS-C0203.
         result.errorCode = "USS-C0203";
         return result;
      }

      try {
         String errorBody = response.getBody();
         Log.d("HttpJsonParser", "parseError:".concat(errorBody));
         try {
            // For a non-200 response the server's Code field becomes errorCode: a missing field
            // gives an empty string, and a body that is not JSON gives USS-C0203.
            code = new JSONObject(errorBody).optString("Code");
         } catch (Exception e) {
            e.printStackTrace();
            code = "USS-C0203";
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      Log.d("LenovoIdServerApi", "queryMFAStatus exist = " + code);
      result.errorCode = code;
      return result;
   }

   @Override
   public final void onPreExecute() {
   }

   @Override
   public final void onPostExecute(MfaListResult result) {
      MfaListCallback callback = this.callback;
      if (callback != null) {
         callback.onMfaList(result);
      }

   }
}
