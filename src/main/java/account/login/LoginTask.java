/*
 * Performs a password login in the background and turns its answer into an STInfo for a
 * LoginCallback. Fields are assigned directly before execute, because there is no constructor. If
 * the answer needs MFA, the STInfo built by e_2.b from false and that answer is returned at once.
 * Otherwise a non-empty rememberFlag leads to a service-ticket fetch, metrics and an account data
 * write. An empty rememberFlag only stores the user name under DataCache. onPostExecute forwards
 * whatever STInfo results, including the MFA case.
 */
package account.login;

import android.accounts.Account;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lsf.lenovoid.STInfo;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import account.auth.SingleUserAuthHelper;
import app.ai.AiModelManager;
import app.drawable.AccountTypeUtils;
import app.metrics.MetricPayload;
import http.LoginResult;
import provider.CursorQueries;

public final class LoginTask extends AsyncTask<Void, Void, STInfo> {
   public Context context;
   public LoginCallback callback;
   public String userName;
   public String rememberFlag;
   public String loginToken;
   public STInfo stInfo;
   public String password;

   @Override
   public final STInfo doInBackground(Void... params) {
      long startTime = System.currentTimeMillis();
      String userName = this.userName;
      // Account type 2 is passed for a phone-style user name and 1 otherwise.
      int accountType = AccountTypeUtils.isPhoneAccount(userName) ? 2 : 1;
      String password = this.password;
      Context context = this.context;
      String rememberFlag = this.rememberFlag;
      LoginResult loginResult = SingleUserAuthHelper.doLogin(context, userName, password, accountType, rememberFlag);
      String token = loginResult.stOrError;
      STInfo info;
      // isMfaRequired chooses the branch from the raw stOrError value alone.
      if (AccountTypeUtils.isMfaRequired(token)) {
         AccountTypeUtils.isPhoneAccount(userName);
         info = e_2.b(false, token, null);
      } else {
         Log.i("g", "Login success !");
         // Elapsed time since the stored start_login_time uses long division before widening to
         // float, so 2500 ms gives 2.0, not 2.5.
         float loginSeconds = (System.currentTimeMillis() - c_2.a(context, "start_login_time")) / 1000L;
         Log.d("g", "loginTime:" + (System.currentTimeMillis() - startTime));
         AccountTypeUtils.isPhoneAccount(userName);
         AccountTypeUtils.isPhoneAccount(userName);
         new ParamMap();
         if (!TextUtils.isEmpty(rememberFlag)) {
            AiModelManager.getInstance().getClass();
            // The user name is saved under the UserName key before the ticket lookup, so it
            // persists even if that lookup fails.
            CursorQueries.putString(context, "UserName", userName);
            String userId = loginResult.userName;
            // The ticket request is keyed by rememberFlag, by loginResult.userName as the user id,
            // and by loginToken; the answer is kept in this.stInfo.
            this.stInfo = SingleUserAuthHelper.getStWithCache(this.context, this.rememberFlag, userId, null, this.loginToken, null);
            // A failed ticket lookup returns that STInfo immediately and skips the metrics and
            // account data writes.
            if (!this.stInfo.isStinfo()) {
               AccountTypeUtils.isPhoneAccount(userName);
               return this.stInfo;
            }

            Log.d("g", "stTime:" + (System.currentTimeMillis() - startTime));
            // Metrics go out with the new service ticket and the truncated login duration in
            // seconds.
            c_2.l(context, this.stInfo.getSt(), new MetricPayload("ntsiia"), new MetricPayload((int) loginSeconds, "suen"));
            AccountTypeUtils.isPhoneAccount(userName);
            new ParamMap();
            AccountTypeUtils.isPhoneAccount(userName);
            AiModelManager manager = AiModelManager.getInstance();
            Account account = e_2.e(context, userName);
            manager.getClass();
            AiModelManager.writeAccountData(context, "LenovoUser", "UserName", userName, account);
         } else {
            AiModelManager manager = AiModelManager.getInstance();
            Account account = e_2.e(context, userName);
            manager.getClass();
            AiModelManager.writeAccountData(context, "DataCache", "UserName", userName, account);
            // Without a realm no service ticket is fetched: the login's own answer is the result,
            // as in RegisterAndLoginTask.
            this.stInfo = e_2.b(true, token, null);
         }

         info = this.stInfo;
      }

      return info;
   }

   @Override
   public final void onPostExecute(STInfo info) {
      LoginCallback callback = this.callback;
      if (callback != null) {
         // This is called in the MFA case too, so the receiver must inspect the STInfo to tell the
         // outcomes apart.
         callback.onLoginSuccess(info);
      }

   }
}
