/*
 * Resets an account password with a verification code in the background and reports success or a
 * numeric error to a ModifyPasswordCallback. Fields are assigned directly before execute.
 * doInBackground sends the MD5 hex of the new password, plus device, source, language and realm
 * details, as form fields. The response is reduced to an int: 0 for HTTP 200, -201 with no device
 * id, -203 on transport failure, else the number after a USS- prefix, or the raw status.
 * onPostExecute routes 0 to onSuccess and any other value to onErrorCode.
 */
package account.login;

import app.actions.AppScope;

import android.os.AsyncTask;
import android.os.Build;

import androidx.lifecycle.E_2;

import com.lenovo.lsf.lenovoid.ui.FindPasswordSecondStepActivity;

import java.io.StringReader;
import java.util.HashMap;

import app.ai.BitmapUtils;
import app.drawable.AccountTypeUtils;
import app.drawable.ConfigHolder;
import app.drawable.Md5Util;
import common.CoroutineUtils;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import http.HttpException;
import http.HttpResponse;

public final class ModifyPasswordTask extends AsyncTask<Void, Void, Integer> {
   public String account;
   public FindPasswordSecondStepActivity activity;
   public ModifyPasswordCallback callback;
   public String password;
   public String verifyCode;

   @Override
   public final Integer doInBackground(Void... params) {
      FindPasswordSecondStepActivity activity = this.activity;
      String deviceId = AccountTypeUtils.getDeviceId(activity);
      int status;
      // Without a device id no request is made at all.
      if (deviceId == null) {
         status = -201;
      } else {
         String[] query = new String[2];
         String account = this.account;
         String encryptedAccount = d_2.f(account);
         // form holds alternating keys and values, 11 pairs in 22 slots; each key must stay
         // directly before its value.
         String[] form = new String[22];
         form[0] = "type";
         String lang = AccountTypeUtils.getLang(activity);
         String source = AccountTypeUtils.getSource(activity);
         String deviceIdType = AccountTypeUtils.getDeviceIdType();
         String osVersion = Build.VERSION.RELEASE;
         Md5Util.getInstance().getClass();
         String passwordHash = Md5Util.md5Hex(this.password);
         form[1] = String.valueOf(2);
         form[2] = "verifycode";
         String realm = (String) ConfigHolder.get().realm;
         form[3] = this.verifyCode;
         form[4] = "password";
         form[5] = passwordHash;
         form[6] = "passwordEncryptionType";
         form[7] = "1";
         form[8] = "deviceidtype";
         form[9] = deviceIdType;
         form[10] = "deviceid";
         form[11] = deviceId;
         form[12] = "source";
         form[13] = source;
         form[14] = "areacode";
         // The area code is always sent empty.
         form[15] = "";
         form[16] = "osVersion";
         form[17] = osVersion;
         form[18] = "lang";
         form[19] = lang;
         form[20] = "realm";
         form[21] = realm;
         // As in AccountExistTask, the query holds the result of d_2.f on the account first and
         // the raw account second.
         query[0] = encryptedAccount;
         query[1] = account;
         String url = CoroutineUtils.newBuilder("accounts/1.4/mpwd?").append(c_2.j(query)).toString();
         HashMap headers = new HashMap();
         headers.put("Content-Type", "application/x-www-form-urlencoded");

         HttpResponse response;
         try {
            response = c_2.g(url, form, headers);
         } catch (HttpException e) {
            AppScope.i("modifyPassword", e);
            status = -203;
            return status;
         }

         status = response.statusCode;
         if (status != 200) {
            String errorCode;
            try {
               // The error body is parsed for an error code; if parsing fails, errorCode stays
               // null and the HTTP status remains the result.
               errorCode = BitmapUtils.parseErrorCode(new StringReader(response.getBody()));
            } catch (Exception e) {
               e.printStackTrace();
               errorCode = null;
            }

            // For a code like USS-0123, the first three letters are compared case-insensitively
            // and the text from index 4 is parsed, giving 123. A code without that prefix leaves
            // the HTTP status in place.
            if (errorCode != null && errorCode.substring(0, 3).equalsIgnoreCase("USS")) {
               status = Integer.valueOf(errorCode.substring(4));
            }
         } else {
            // HTTP 200 is normalised to 0, the only value onPostExecute treats as success.
            status = 0;
         }

         E_2.w("handleStatusCodeRetInt : ", status, "HttpUtil");
      }

      return status;
   }

   @Override
   public final void onPostExecute(Integer result) {
      int code = result;
      ModifyPasswordCallback callback = this.callback;
      // With a null callback both outcomes are dropped silently.
      if (code == 0) {
         if (callback != null) {
            callback.onSuccess();
         }
      } else if (callback != null) {
         callback.onErrorCode(code);
      }

   }
}
