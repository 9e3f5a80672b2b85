/*
 * Asks the server in the background whether an account name exists and hands the integer answer to
 * a callback. onPreExecute calls start on the UI thread. doInBackground builds the query and an
 * MD5 request signature and performs the call. onPostExecute passes the parsed integer, or -203
 * after an HTTP failure, to onResult. A null callback means neither notification is made.
 */
package account.login;

import app.actions.AppScope;

import android.os.AsyncTask;
import android.util.Log;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;

import app.drawable.Md5Util;
import common.CoroutineUtils;
import http.HttpException;

import java.security.MessageDigest;
import java.util.HashMap;

public final class AccountExistTask extends AsyncTask<Void, Void, Integer> {
   public final String accountName;
   public final AccountExistCallback callback;

   public AccountExistTask(String accountName, AccountExistCallback callback) {
      this.accountName = accountName;
      this.callback = callback;
   }

   @Override
   public final Integer doInBackground(Void... params) {
      // The query carries two values: first the result of d_2.f on the name, then the raw name;
      // both go to c_2.j to form the query string.
      String[] query = new String[2];
      String accountName = this.accountName;
      query[0] = d_2.f(accountName);
      query[1] = accountName;
      String url = CoroutineUtils.newBuilder("accounts/1.4/getIsExistBtName?").append(c_2.j(query)).toString();
      HashMap headers = new HashMap();
      headers.put("Content-Type", "application/x-www-form-urlencoded");
      Md5Util md5Util = Md5Util.getInstance();
      // The signature input is the lower-cased name followed by a fixed suffix, so names that
      // differ only in case produce the same sign.
      String signSource = accountName.toLowerCase() + "lenovo.getIsExistBtName4sdk";
      md5Util.getClass();
      String sign;
      if (signSource == null) {
         sign = null;
      } else {
         try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(signSource.getBytes());
            byte[] hash = digest.digest();
            StringBuilder hex = new StringBuilder(hash.length * 2);

            // Each byte becomes two digits, high nibble first. Masking with 15 after the shift
            // removes sign extension: byte -85 (0xAB) gives -85 >> 4 = -6, and -6 & 15 = 10; then
            // -85 & 15 = 11, so positions 10 and 11 of the digit table are used.
            for (int i = 0; i < hash.length; ++i) {
               char[] digits = Md5Util.LOWER_HEX_DIGITS;
               hex.append(digits[hash[i] >> 4 & 15]);
               hex.append(digits[hash[i] & 15]);
            }

            sign = hex.toString();
         } catch (Exception e) {
            e.printStackTrace();
            // A digest failure sends an empty sign instead of aborting the request.
            sign = "";
         }
      }

      String[] signParam = new String[]{"sign", sign};
      int exist;
      try {
         exist = CoroutineUtils.parseIntResponse(c_2.e(2, url, signParam, headers));
         Log.d("LenovoIdServerApi", "isAccountExist exist = " + exist);
      } catch (HttpException e) {
         AppScope.d("isAccountExist", e);
         // Any HttpException reaches the caller as -203 instead of propagating.
         exist = -203;
      }

      return exist;
   }

   @Override
   public final void onPostExecute(Integer result) {
      AccountExistCallback callback = this.callback;
      if (callback != null) {
         callback.onResult(result);
      }

   }

   @Override
   public final void onPreExecute() {
      AccountExistCallback callback = this.callback;
      if (callback != null) {
         callback.start();
      }

   }
}
