/*
 * Runs a Google sign-in for the account named in the launching intent, trades the returned server
 * auth code for a service token through ThirdSsoLoginTask, and hands that token back to the
 * caller. onCreate reads the request extras, registers loginReceiver for MOTOID_LOGIN_FINISHED,
 * builds the GoogleApiClient and opens the Google sign-in screen. onActivityResult either starts
 * the task with the auth code or shows an error and finishes. onLoginResult, the LoginCallback
 * method this activity gives the task, signs out of Google and broadcasts the outcome locally.
 * loginReceiver passes it to setLoginResult, which sets the activity result and finishes. In the
 * com.motorola.account package an AccountAuthenticatorResponse from the intent is answered once,
 * then cleared.
 */
package com.lenovo.lsf.lenovoid.ui;

import app.di.util.AccountUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.login.LoginCallback;
import app.login.ThirdSsoLoginTask;
import app.ai.BitmapUtils;
import app.accountutil.SsoUtils;
import app.drawable.AccountTypeUtils;
import app.drawable.UiUtils;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.lenovo.lsf.lenovoid.STInfo;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class PsLoginFirstGmailActivity extends AppCompatActivity implements LoginCallback , GoogleApiClient.OnConnectionFailedListener{

    private static final String TAG = "PsLoginFirstGmailActivity";

    /**
     * Taken from the "rid" extra and passed on to ThirdSsoLoginTask with the auth code.
     */
    private String requestId;
    /**
     * Built in the constructor so it already exists when onCreate registers it; onDestroy
     * unregisters it and sets it to null, so it is never unregistered twice.
     */
    public BroadcastReceiver loginReceiver;
    /**
     * Stays null unless Google login is enabled in onCreate, so the failure path in
     * onActivityResult checks for null before dismissing it.
     */
    private ProgressDialog progressDialog;

    private GoogleApiClient mGoogleApiClient;
    private String mAccountName;

    private String appPackageName;
    private String appSign;
    private Context context;

    /**
     * Non-null only in the com.motorola.account package when the intent carries one; each
     * answering path sets it back to null, so the caller hears one reply at most.
     */
    private AccountAuthenticatorResponse response = null;
    /**
     * Stays null until setLoginResult fills it; the other finishing paths then see null and report
     * ERROR_CODE_CANCELED.
     */
    private Bundle result = null;


    public PsLoginFirstGmailActivity() {
        super();
        this.loginReceiver = new BroadcastReceiver() {

            @Override
            public final void onReceive(final Context context, final Intent intent) {
                String st = intent.getStringExtra("st");
                String ttl = intent.getStringExtra("ttl");
                boolean ret = intent.getBooleanExtra("ret", false);
                // Only ret, st and ttl are read; the "name" extra sent by onLoginResult is not
                // used here.
                setLoginResult(ret, com.bumptech.glide.e_2.b(ret, st, ttl));
            }
        };
    }

    /**
     * Also called from onCreate with success false and a null info; that branch never reads info.
     * Outside com.motorola.account no activity result is set, only an error is logged before
     * finishing.
     */
    public final void setLoginResult(final boolean success, final STInfo info) {
        if ("com.motorola.account".equals(this.getPackageName())) {
            Intent intent = new Intent();
            String publicAName = AccountUtils.getAccountName(this);
            if (success) {
                // When no Account comes back, the name from AccountUtils is kept.
                Account account = com.bumptech.glide.e_2.e(this, publicAName);
                if (account != null) {
                    publicAName = account.name;
                }
                // These literal keys equal AccountManager.KEY_ACCOUNT_NAME, KEY_ACCOUNT_TYPE and
                // KEY_AUTHTOKEN, so the extras bundle can go straight to the authenticator
                // response.
                intent.putExtra("authAccount", publicAName);
                intent.putExtra("accountType", AccountTypeUtils.getAccountType(this));
                intent.putExtra("authtoken", info.getSt());
                result = intent.getExtras();
                setResult(RESULT_OK, intent);
            } else {
                // The intent has no extras here, and Intent.getExtras returns null in that case,
                // so result becomes null and the response below gets ERROR_CODE_CANCELED.
                result = intent.getExtras();
                setResult(RESULT_CANCELED, intent);
            }
        } else {
            Log.e(TAG, "get st error!!!!");
        }
        if ("com.motorola.account".equals(this.getPackageName())) {
            if (response != null) {
                if (result != null)
                    response.onResult(result);
                else
                    response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
                response = null;
            }
        }
        super.finish();
    }

    @Override
    public final void onLoginResult(final boolean result, final String accountname, final STInfo info) {
        // Revoke and sign-out run only while the client is connected; the outcome is then
        // broadcast rather than handled here, and loginReceiver picks it up.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient);
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new SignOutResultCallback());
        }
        mAccountName = accountname;
        String token;
        String tokenTTL;
        if (info.isStinfo()) {
            token = info.getSt();
            tokenTTL = info.getStTTL();
        } else {
            token = info.getErrorCode();
            tokenTTL = null;
        }
        Intent intent = new Intent();
        intent.putExtra("st", token);
        intent.putExtra("ttl", tokenTTL);
        intent.putExtra("name", mAccountName);
        intent.putExtra("ret", result);
        String packageName = this.getPackageName();
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        // Must match the action registered in onCreate, or loginReceiver never fires.
        intent.setAction("MOTOID_LOGIN_FINISHED");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public final void onIntentRequired(Intent intent) {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient);
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ClearResultCallback());
        }
        Log.i("G", "user binding start.");
        startActivity(intent);
    }

    /**
     * Request code for the Google sign-in screen, matched in onActivityResult.
     */
    static final int RC_SIGN_IN = 1002;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Status status = signInResult.getStatus();
            Log.d(TAG, "handleSignInResult:" + status.isSuccess());
            if (status.isSuccess()) {
                // Signed in successfully
                Log.d(TAG, "STATUS MSG: " + status.toString());
                // Available because onCreate asked for a server auth code with
                // requestServerAuthCode; it is exchanged under the "google" provider.
                String authCode = signInResult.getSignInAccount().getServerAuthCode();
                UiUtils.setProgressTips(progressDialog, getResources().getString(BitmapUtils.getResourceId(
                        this, "string", "motoid_lsf_login_common_logining")));

                // Same client id string as the sign-in options built in onCreate.
                String clientId = "YOUR_CLIENT_ID.apps.googleusercontent.com";
                new ThirdSsoLoginTask(this, progressDialog, clientId, appPackageName, requestId, appSign,
                        null, authCode, "google", this).execute();

            } else {
                // Only the NullPointerException catch leaves the field as it is; the other catches
                // still clear it after a failed dismiss.
                try {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    progressDialog = null;
                } catch (IllegalArgumentException illegalArgumentException) {
                    Log.d(TAG, illegalArgumentException.toString());
                    progressDialog = null;
                } catch (AndroidRuntimeException androidRuntimeException) {
                    Log.d(TAG, androidRuntimeException.toString());
                    progressDialog = null;
                } catch (NullPointerException nullPointerException) {
                    Log.d(TAG, nullPointerException.toString());
                }
                // Sign-in failed, show an error.
                Log.d(TAG, "STATUS MSG: " + status.toString());
                final ErrorDialog errorDialog = ErrorDialog.create(this, getResources().getString(BitmapUtils.getResourceId(this, "string", "motoid_lsf_third_google_failure_normal")));
                errorDialog.show();
                // No result has been set on this path, so a pending response is answered with
                // ERROR_CODE_CANCELED.
                if ("com.motorola.account".equals(this.getPackageName())) {
                    if (response != null) {
                        if (result != null)
                            response.onResult(result);
                        else
                            response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
                        response = null;
                    }
                }
                super.finish();
            }
        }
    }

    @Override
    public final void onBackPressed(){
        super.onBackPressed();
        if ("com.motorola.account".equals(this.getPackageName())) {
            if (response != null) {
                if (result != null)
                    response.onResult(result);
                else
                    response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
                response = null;
            }
        }
        super.finish();
    }

    /**
     * Needed as the listener for enableAutoManage; it is empty, so connection failures are not
     * acted on here.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Window features must be requested before any content is set, so this stays at the top of
        // onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.d(TAG, "protected void onCreate()");

        if ("com.motorola.account".equals(this.getPackageName())) {
            response = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
            // Tells AccountManager the request is still in progress while sign-in runs.
            if (response != null)
                response.onRequestContinued();
        }

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            this.requestId = bundle.getString("rid");
            AccountTypeUtils.source = bundle.getString("source");
        }
        this.appPackageName = intent.getStringExtra("appPackageName");
        this.appSign = intent.getStringExtra("appSign");

        String accountName = intent.getStringExtra("google_account");

        // Registered before the empty-account check below, so onDestroy always has a registration
        // to remove.
        IntentFilter filter = new IntentFilter();
        filter.addAction("MOTOID_LOGIN_FINISHED");
        LocalBroadcastManager.getInstance(this).registerReceiver(
                this.loginReceiver, filter);

        context = getApplicationContext();

        // With no account name, the activity finishes at once with no token, and a pending
        // response gets a cancel.
        if (TextUtils.isEmpty(accountName)) {
            setLoginResult(false, null);
            return;
        }

        // Sign-in options for the given account, with id token and server auth code requested
        String clientId = "YOUR_CLIENT_ID.apps.googleusercontent.com";
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(clientId)
                .requestServerAuthCode(clientId)
                .setAccountName(accountName)
                .build();

        // Build an API client for the sign-in API, auto-managed by this activity
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // When Google login is disabled, no sign-in screen opens and no dialog is shown, so the
        // activity stays open.
        if (AccountTypeUtils.isGoogleLoginEnabled(this)) {
            startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_SIGN_IN);
            // The dialog is dismissed on a failed sign-in, or handed to ThirdSsoLoginTask on
            // success.
            if (progressDialog == null)
                progressDialog = new ProgressDialog(this);
            UiUtils.showProgressDialog(getBaseContext(), progressDialog, this.getString(BitmapUtils.getResourceId(
                    context, "string", "motoid_lsf_login_common_logining")));
        }
    }

    @Override
    public final void onDestroy() {
        Log.d(TAG, "protected void onDestroy()");
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        // The same connected-only revoke and sign-out as in onLoginResult, here with
        // RevokeResultCallback.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient);
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new RevokeResultCallback());
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d(TAG, "protected void onResume()");
        // The account name comes from SsoUtils inside com.motorola.account and from AccountUtils
        // elsewhere; a non-empty name means a login exists, so the activity finishes without
        // answering response.
        String publicAName = "com.motorola.account".equals(this.getPackageName()) ? SsoUtils.getAccountName(this) : AccountUtils.getAccountName(this);
        if (!TextUtils.isEmpty(publicAName)) {
            finish();
        }
    }
}
