/*
 * Fetches a Google OAuth access token for the given account off the UI thread, then hands it to
 * ThirdSsoLoginTask to finish the login. onPreExecute shows the progress dialog, and
 * doInBackground calls GoogleAuthUtil.getToken with the profile and email scope. onPostExecute
 * either relabels the same dialog and starts the login task, or dismisses the dialog when the
 * token is null. Recoverable auth failures and I/O failures post runnables to the UI thread, while
 * other auth failures are only printed; in every failure case the task returns null.
 */
package app.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.auth.UserRecoverableAuthException;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;

import app.drawable.UiUtils;

import java.io.IOException;

import app.journal.text.TaskRunnable;

import app.ai.BitmapUtils;

import ui.CaptchaCancelListener;

public final class GoogleTokenTask extends AsyncTask<Void, Void, String> {
    public final String accountName;

    public final Activity activity;

    public final String appPackageName;

    public final String appSign;

    public final LoginCallback callback;

    public final String rid;

    public final String scope = "oauth2:profile email";

    public ProgressDialog progressDialog;

    public GoogleTokenTask(Activity activity, ProgressDialog progressDialog, String accountName, String rid, String appPackageName, String appSign, LoginCallback callback) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.accountName = accountName;
        this.rid = rid;
        this.appPackageName = appPackageName;
        this.appSign = appSign;
        this.callback = callback;
    }

    @Override
    public final String doInBackground(Void[] voids) {
        String access_token = null;
        try {
            // getToken makes a network round trip and blocks, which is why it is called here on
            // the background thread rather than on the UI thread.
            access_token = GoogleAuthUtil.getToken(this.activity, this.accountName, this.scope);
        } catch (UserRecoverableAuthException e) {
            // A recoverable auth failure is handed to a runnable on the UI thread. The method then
            // continues to return the still-null token.
            this.activity.runOnUiThread(new CaptchaCancelListener(this, 27, e));
        } catch (GoogleAuthException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            this.activity.runOnUiThread(new TaskRunnable(2, this));
        }
        return access_token;
    }

    @Override
    public final void onPostExecute(String token) {
        if (token != null) {
            ProgressDialog dialog = this.progressDialog;
            Context context = this.activity;
            UiUtils.setProgressTips(dialog, context.getResources().getString(BitmapUtils.getResourceId(context, "string", "motoid_lsf_login_common_logining")));
            // Passes an empty appKey and a null idToken, so the login task takes its access-token
            // path. The dialog already showing is passed along and reused, because
            // ThirdSsoLoginTask creates its own dialog only when given null.
            new ThirdSsoLoginTask(this.activity, this.progressDialog, "", this.appPackageName, this.rid, this.appSign, token, null, "google", this.callback).execute(new Void[0]);
        } else if (this.progressDialog != null) {
            try {
                this.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Clearing the field in finally leaves no stale dialog reference, even if dismiss
                // throws.
                this.progressDialog = null;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        ProgressDialog progressDialog = this.progressDialog;
        Context context = this.activity;
        UiUtils.showProgressDialog(context, progressDialog, context.getResources().getString(BitmapUtils.getResourceId(context, "string", "motoid_lsf_third_google_fetching_token")));
    }
}
