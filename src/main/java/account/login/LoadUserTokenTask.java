/*
 * Reads a stored user data value for an account off the UI thread and passes it to a
 * TokenCallback, calling start first and onResult last.
 */
package account.login;

import android.content.Context;
import android.os.AsyncTask;

import app.di.util.AccountUtils;

public final class LoadUserTokenTask extends AsyncTask<String, Void, String> {
   public final String account;
   public final TokenCallback callback;
   public Context context;

   public LoadUserTokenTask(Context context, String account, TokenCallback callback) {
      this.context = context;
      this.account = account;
      this.callback = callback;
   }

   @Override
   public final String doInBackground(String... params) {
      return AccountUtils.getUserDataValue(this.context, this.account);
   }

   @Override
   public final void onPostExecute(String result) {
      // The context is cleared after the read so the finished task keeps no reference to it;
      // callback is dereferenced without a check, so it must be non-null.
      this.context = null;
      this.callback.onResult(result);
   }

   @Override
   public final void onPreExecute() {
      this.callback.start();
   }
}
