/*
 * Requests an SMS verification code in the background and reports the outcome to an
 * SmsCodeCallback. The area code is fixed at +86 whatever the account. The verify code and token
 * are volatile and are cleared in onPostExecute after use. A null answer is reported through
 * onNoResult. A cancelled task reports through onCancelled, which AsyncTask calls instead of
 * onPostExecute.
 */
package account.login;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.d_2;
import com.lenovo.lsf.lenovoid.ui.NewBaseActivity;

public final class SendSmsCodeTask extends AsyncTask<String, String, String> {
   public final String account;
   public final String areaCode;
   public final SmsCodeCallback callback;
   public final int countryType;
   public final Context context;
   public volatile String token = "";
   public volatile String verifyCode = "";

   public SendSmsCodeTask(NewBaseActivity activity, SmsCodeCallback callback, String account, int countryType, String verifyCode, String token) {
      this.callback = callback;
      this.context = activity;
      this.account = account;
      this.countryType = countryType;
      this.areaCode = "+86";
      this.verifyCode = verifyCode;
      this.token = token;
   }

   @Override
   public final String doInBackground(String... params) {
      return d_2.d(this.countryType, this.context, this.account, this.areaCode, this.verifyCode, this.token);
   }

   @Override
   public final void onCancelled() {
      super.onCancelled();
      this.callback.onCancelled();
   }

   @Override
   public final void onPostExecute(String result) {
      this.verifyCode = "";
      this.token = "";
      if (result == null) {
         this.callback.onNoResult();
      } else {
         this.callback.onResult(result);
      }
   }

   @Override
   public final void onPreExecute() {
      // Every hook uses callback without a null check, so one must be supplied.
      this.callback.onStart();
   }
}
