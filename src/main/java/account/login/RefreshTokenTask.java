/*
 * Completes a login after two-step verification: it obtains an answer for the nickname, registers
 * the account locally and reports to a TokenCallback. Fields are assigned directly before execute.
 * The account bookkeeping runs while holding the SingleUserAuthHelper class lock. Metrics for the
 * OTP and login durations are sent after the lock is released. The callback receives an empty
 * string on success and a USS error code otherwise.
 */
package account.login;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.ui.TwoStepVerifyByCodeActivity;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import account.auth.SingleUserAuthHelper;
import account.auth.UrlLaunchTask;
import app.metrics.MetricPayload;

public final class RefreshTokenTask extends AsyncTask<String, Void, String> {
   public TwoStepVerifyByCodeActivity activity;
   public TokenCallback callback;
   public String account;
   public String nickname;

   @Override
   public final String doInBackground(String... params) {
      TwoStepVerifyByCodeActivity activity = this.activity;
      String nickname = this.nickname;
      String account = this.account;
      Uri userDataUri = SingleUserAuthHelper.userDataUri;
      String stUserName;
      int status;
      String result;
      // Locking on the SingleUserAuthHelper class serialises this update with any other code that
      // synchronises on the same class.
      synchronized (SingleUserAuthHelper.class) {
         Log.i("NormalSingleUserAuthHelper", "nickname refreshTgt:1");
         boolean empty = TextUtils.isEmpty(nickname);
         stUserName = null;
         status = 1;
         // An empty nickname fails at once with USS-C0103, before any request is made.
         if (empty) {
            result = "USS-C0103";
            Log.i("NormalSingleUserAuthHelper", "nickname refreshTgt:USS-C0103");
         } else if (TextUtils.isEmpty("password")) {
            result = "USS-C0101";
            Log.i("NormalSingleUserAuthHelper", "nickname refreshTgt:USS-C0101");
         } else {
            result = d_2.e(activity, nickname);
            // An answer starting with USS in any letter case is an error and is returned
            // unchanged.
            if (!result.substring(0, 3).equalsIgnoreCase("USS")) {
               // A good answer is colon-separated: parts[0] is the tgt, parts[1] and parts[2]
               // follow, and an optional fourth part names the user. For a1:b2:c3 only three parts
               // exist, so the nickname becomes the user name.
               String[] parts = result.split(":");
               String tgt = parts[0];
               if (tgt != null) {
                  String secondPart = parts[1];
                  if (secondPart != null) {
                     String thirdPart = parts[2];
                     if (thirdPart != null) {
                        stUserName = parts.length > 3 ? parts[3] : null;
                        if (stUserName == null) {
                           stUserName = nickname;
                        }

                        // The argument orders differ between the two calls: addAccount takes the
                        // third part before the user name and takes the tgt and second part last,
                        // while onLoginSuccess takes the parts in order.
                        SingleUserAuthHelper.addAccount(activity, account, thirdPart, stUserName, "password", tgt, secondPart);
                        SingleUserAuthHelper.onLoginSuccess(2, activity, stUserName, parts[0], parts[1], parts[2]);
                        // result briefly holds the tgt. Then a UrlLaunchTask for the nickname
                        // starts on its own thread and is not awaited.
                        result = parts[0];
                        (new Thread(new UrlLaunchTask(1, activity, nickname))).start();
                        // status 0 is the only thing that lets the metrics block below run.
                        status = 0;
                     } else {
                        result = "USS-C0200";
                        Log.i("NormalSingleUserAuthHelper", "nickname refreshTgt:USS-C0200");
                     }
                  } else {
                     result = "USS-C0200";
                     Log.i("NormalSingleUserAuthHelper", "nickname refreshTgt:USS-C0200");
                  }
               } else {
                  result = "USS-C0200";
                  Log.i("NormalSingleUserAuthHelper", "nickname refreshTgt:USS-C0200");
               }
            }
         }
      }

      if (status == 0) {
         MetricPayload[] payloads = new MetricPayload[3];
         // Durations since get_OTP_time and start_login_time use long division before the float
         // conversion, so 3999 ms counts as 3 seconds.
         float otpSeconds = (System.currentTimeMillis() - c_2.a(this.activity, "get_OTP_time")) / 1000L;
         float loginSeconds = (System.currentTimeMillis() - c_2.a(this.activity, "start_login_time")) / 1000L;
         // The service ticket is fetched here only to attach it to the metrics report.
         STInfo info = SingleUserAuthHelper.getStWithCache(this.activity, this.account, stUserName, null, null, null);
         TwoStepVerifyByCodeActivity reportActivity = this.activity;
         String st = info.getSt();
         payloads[0] = new MetricPayload((int) loginSeconds, "suen");
         payloads[1] = new MetricPayload("ntsiia");
         payloads[2] = new MetricPayload((int) otpSeconds, "sucoe");
         c_2.l(reportActivity, st, payloads);
         // Success is signalled by an empty string, which replaces the tgt so the tgt never
         // reaches the callback.
         result = "";
      }

      return result;
   }

   @Override
   public final void onPostExecute(String result) {
      TokenCallback callback = this.callback;
      if (callback != null) {
         callback.onResult(result);
      }

   }

   @Override
   public final void onPreExecute() {
      TokenCallback callback = this.callback;
      if (callback != null) {
         callback.start();
      }

   }
}
