/*
 * Drives an email sign-up screen: it checks the typed email and password, asks AccountExistTask
 * whether the email can be registered, and passes the details to the next registration activity.
 * It can also sign up through Google, either with the device account picker or with a browser flow
 * whose redirect comes back through onNewIntent. Routes that end with an outcome funnel into
 * setLoginResult, which notifies the static OnSTInfoListener once, sets the activity result and
 * answers a pending AccountAuthenticatorResponse before finishing. Results arrive by three paths:
 * onActivityResult for child activities, a local login-finished broadcast registered in onCreate
 * and removed in onDestroy, and the LoginCallback methods. onCreate must run before any click,
 * since it binds the views and reads the realm and package extras that later requests reuse.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.login.AccountExistCallback;
import account.login.AccountExistTask;
import androidx.core.app.ActivityOptionsCompat;
import account.auth.SingleUserAuthHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import browser.CustomTabsBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lenovo.lsf.lenovoid.OnSTInfoListener;
import com.lenovo.lsf.lenovoid.R;
import com.lenovo.lsf.lenovoid.STInfo;
import app.ai.AiModelManager;
import common.ResourceUtils;
import androidx.core.content.ContextCompat;
import app.drawable.AccountTypeUtils;
import app.drawable.UiUtils;
import app.login.GoogleTokenTask;
import app.login.LoginCallback;
import app.login.ThirdSsoLoginTask;
import app.metrics.MetricPayload;
import com.google.android.gms.common.AccountPicker;
import provider.CursorQueries;
import common.CoroutineUtils;
import androidx.core.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterAccountByEmail extends NewBaseActivity implements View.OnClickListener, LoginCallback {
    private static final String TAG = RegisterAccountByEmail.class.getSimpleName();
    private ImageView backImage;
    private TextInputLayout accountLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout confirmLayout;
    private TextInputEditText accountInput;
    private TextInputEditText passwordInput;
    private TextInputEditText confirmInput;
    private CheckBox yearsOldCheckBox;
    private TextView nextButton;
    private TextView signInText;
    private TextView privacyPolicyText;
    /**
     * Holds the email as entered (trimmed) on Next, or the user name handed back by onLoginResult;
     * setLoginResult falls back to it when no matching device account is returned.
     */
    private String email;

    private RelativeLayout yearsOldLayout;
    private RelativeLayout googleLayout;
    private RegisterAccountByEmail activity;
    /**
     * Set only when the running package equals the account-type string; setLoginResult and finish
     * answer it and then null it, so the request gets at most one reply.
     */
    private AccountAuthenticatorResponse authenticatorResponse = null;
    /**
     * Set to "google" just before the Google flow starts, and copied into the redirect data by
     * onNewIntent as third_login_accountType.
     */
    private String thirdLoginType;

    /**
     * Non-null while an existence check exists; onClick builds a new task only when this is null,
     * and the callback, clearRegisterTask and onDestroy reset it.
     */
    private AccountExistTask registerTask;

    /**
     * Raw password text from the last Next tap; the rule patterns check it and it is forwarded to
     * the first registration step.
     */
    private String password;

    /**
     * Realm from the realm_id extra, or from rid when that is empty; when it is null,
     * performRegistration skips the token request.
     */
    private String realmId;

    private String packageName;

    private boolean calledFromSignup;

    /**
     * Extras of the result intent built in setLoginResult; it stays null on failure because an
     * intent with no extras returns null, and that makes the authenticator get a cancel.
     */
    private Bundle resultBundle = null;

    /**
     * Static, so it outlives any single instance; every caller nulls it right after onFinished, so
     * one assignment is notified at most once.
     */
    private static OnSTInfoListener infoListener;

    /**
     * The listener is read when the screen ends with an outcome, in setLoginResult or
     * onBackPressed.
     */
    public static void setInfoListener(OnSTInfoListener infoListener) {
        RegisterAccountByEmail.infoListener = infoListener;
    }

    /**
     * Handles the local login-finished broadcast: the ret flag plus the st and ttl strings become
     * an STInfo that setLoginResult turns into the final result, ending this screen. A missing ret
     * counts as failure.
     */
    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String st = intent.getStringExtra("st");
            String ttl = intent.getStringExtra("ttl");
            boolean isStInfo = intent.getBooleanExtra("ret", false);
            STInfo info = com.bumptech.glide.e_2.b(isStInfo, st, ttl);
            setLoginResult(isStInfo, info);
        }
    };

    /**
     * Ends the screen with its outcome. On success the result intent carries the account name,
     * account type, token and token ttl with RESULT_OK (-1); on failure it carries nothing and
     * uses RESULT_CANCELED (0).
     */
    public final void setLoginResult(boolean isStInfo, STInfo info) {
        // Notify and clear the listener, so a later path such as a second broadcast cannot report
        // again.
        if(infoListener != null){
            infoListener.onFinished(info);
            infoListener = null;
        }
        Intent result = new Intent();
        if (isStInfo) {
            // Prefer the name of an account returned for this email; if none comes back, the typed
            // email is used as the account name.
            Account acc = com.bumptech.glide.e_2.e(this, email);
            result.putExtra("authAccount", acc != null ? acc.name : email);
            result.putExtra("accountType", "com.motorola.account");
            result.putExtra("authtoken", info.getSt());
            result.putExtra("authtoken_ttl", info.getStTTL());
            resultBundle = result.getExtras();
            setResult(-1, result);
        } else {
            // getExtras returns null here because nothing was added, so the authenticator branch
            // below replies with onError.
            resultBundle = result.getExtras();
            setResult(0, result);
        }
        // Only the account package answers the authenticator; clearing the response afterwards
        // keeps finish, or a second call, from replying twice.
        if ("com.motorola.account".equals(getPackageName())) {
            if (authenticatorResponse != null) {
                if (resultBundle != null) {
                    authenticatorResponse.onResult(resultBundle);
                } else {
                    authenticatorResponse
                            .onError(AccountManager.ERROR_CODE_CANCELED,
                                    "canceled");
                }
                authenticatorResponse = null;
            }
        }
        // Calls the base finish directly, skipping this class's override, whose authenticator work
        // has just been done above.
        RegisterAccountByEmail.super.finish();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When running as the account package, an AccountManager request may be waiting;
        // onRequestContinued tells it that this UI is now handling the request.
        if ("com.motorola.account".equals(getPackageName())) {
            authenticatorResponse = getIntent().getParcelableExtra(
                    AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
            if (authenticatorResponse != null) {
                authenticatorResponse.onRequestContinued();
            }
        }
        activity = this;
        // Layout, view ids and strings are looked up by name through ResourceUtils, so the layout
        // must define every name used below.
        setContentView(ResourceUtils.getResId(activity,"layout","motoid_lsf_activity_regist_email"));
        packageName = getIntent().getStringExtra("package_name");
        realmId = getIntent().getStringExtra("realm_id");
        // Callers may pass the realm under either key; realm_id wins when it is non-empty.
        if (TextUtils.isEmpty(realmId)) {
            realmId = getIntent().getStringExtra("rid");
        }
        calledFromSignup = getIntent().getBooleanExtra("call_from_signup_api", false);

        backImage = findViewById(ResourceUtils.getResId(activity, "id", "img_back"));
        accountLayout = findViewById(ResourceUtils.getResId(activity, "id", "til_account"));
        passwordLayout = findViewById(ResourceUtils.getResId(activity, "id", "til_password"));
        confirmLayout = findViewById(ResourceUtils.getResId(activity, "id", "til_password_confirm"));
        accountInput = findViewById(ResourceUtils.getResId(activity, "id", "et_account"));
        passwordInput = findViewById(ResourceUtils.getResId(activity, "id", "et_password"));
        confirmInput = findViewById(ResourceUtils.getResId(activity, "id", "et_password_confirm"));
        TextView passwordTipText = findViewById(ResourceUtils.getResId(activity, "id", "tv_password_tip"));
        yearsOldCheckBox = findViewById(ResourceUtils.getResId(activity, "id", "cb_years_old_restriction"));
        nextButton = findViewById(ResourceUtils.getResId(activity, "id", "btn_next"));
        privacyPolicyText = findViewById(ResourceUtils.getResId(activity, "id", "tv_privacy_policy"));
        googleLayout = findViewById(ResourceUtils.getResId(activity, "id", "re_login_third_google"));
        signInText = findViewById(ResourceUtils.getResId(activity, "id", "tv_sign_in"));
        yearsOldLayout = findViewById(ResourceUtils.getResId(activity, "id", "rel_years_old_restriction"));
        // LinkMovementMethod is what lets the ClickableSpan set below receive taps.
        signInText.setMovementMethod(LinkMovementMethod.getInstance());
        TextView textView = signInText;
        BaseNote smartLinkTextView = new BaseNote(this);
        String firstPart = getString(ResourceUtils.getResId(activity, "string", "motoid_lsf_already_have_account"));
        String secondPart = getString(ResourceUtils.getResId(activity, "string", "motoid_lsf_sign_in"));
        String fullText = firstPart + " " + secondPart;
        SpannableString spannableString = new SpannableString(fullText);
        // The span runs from the end of the first part to the end of the text, covering the
        // joining space and the sign-in words; e.g. a 24-char first part and a 7-char second part
        // give 32 chars and a span from 24 to 32.
        int start = firstPart.length();
        int end = spannableString.length();
        ClickableSpan clickableSpan = new SignInSpan(this, smartLinkTextView);
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);

        backImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        googleLayout.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        yearsOldLayout.setOnClickListener(this);
        accountInput.addTextChangedListener(new RemoteDataStore(this));
        passwordInput.addTextChangedListener(new RemoteFile(this));
        confirmInput.addTextChangedListener(new ConfirmPasswordWatcher(this));

        // Listens for the login-finished broadcast until onDestroy unregisters it; the receiver
        // ends the screen through setLoginResult.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MOTOID_LOGIN_FINISHED");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * Completes sign-up from the redirect data parsed in onNewIntent; params must hold un, userid,
     * lpsutgt, ttl and name. A background task stores the account and the user name; with a realm
     * it also fetches a token and reports that outcome, and without one it reports success with an
     * empty STInfo.
     */
    @SuppressLint("StaticFieldLeak")
    private void performRegistration(final HashMap<String, String> params) {
        // The dialog is created and shown on the first call; later calls reuse it and only reset
        // its tip text.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            UiUtils.showProgressDialog(getBaseContext(), progressDialog,
                    getString(ResourceUtils.getResId(activity, "string", "motoid_lsf_login_common_logining")));
        } else {
            UiUtils.setProgressTips(progressDialog, getString(ResourceUtils.getResId(activity, "string", "motoid_lsf_login_common_logining")));
            progressDialog.show();
        }

        // The realm decides whether a token is requested; it is passed as the task argument and
        // read back as realms[0].
        if (realmId != null) {
            new AsyncTask<String, Void, STInfo>() {
                @Override
                protected STInfo doInBackground(String... realms) {
                    String realmId = realms[0];
                    String email = params.get("un");
                    // Account, login record and saved user name are written off the main thread,
                    // in this order, before the token request.
                    SingleUserAuthHelper.addAccount(RegisterAccountByEmail.this, getRealmId(RegisterAccountByEmail.this), params.get("userid"),
                            email, null,
                            params.get("lpsutgt"), params.get("ttl"));
                    SingleUserAuthHelper.onLoginSuccess(AccountTypeUtils.decodeNickname(params.get("name")),
                            RegisterAccountByEmail.this, email, params.get("lpsutgt"), params.get("ttl"),
                            params.get("userid"));
                    AiModelManager.getInstance();
                    CursorQueries.saveValue(RegisterAccountByEmail.this, "UserName", email);
                    // The token is requested for the realm and the caller package read in
                    // onCreate.
                    return SingleUserAuthHelper.getStWithCache(RegisterAccountByEmail.this,
                            realmId, email, null, getCallerPackage(RegisterAccountByEmail.this), null);
                }

                @Override
                protected void onPostExecute(STInfo stInfo) {
                    // The dialog is dismissed under the UiUtils class lock and any exception from
                    // dismiss is logged rather than thrown; dismissProgressDialog then runs the
                    // base class cleanup.
                    Dialog shownDialog = progressDialog;
                    synchronized (UiUtils.class) {
                        if (shownDialog != null) {
                            try {
                                shownDialog.dismiss();
                            } catch (Exception e) {
                                Log.d("DialogUtil", e.toString());
                            }
                        }
                    }
                    dismissProgressDialog();
                    String userName = params.get("un");
                    // Only a successful token is reported to metrics first; either way
                    // onLoginResult ends the screen through setLoginResult.
                    if (stInfo.isStinfo()) {
                        // Send SUCA metrics when the ST is received.
                        com.bumptech.glide.c_2.l(RegisterAccountByEmail.getActivity(RegisterAccountByEmail.this),
                                stInfo.getSt(),
                                new MetricPayload("ntsuia"),
                                new MetricPayload(getRealmId(RegisterAccountByEmail.this), "suca"));
                        onLoginResult(true, userName, stInfo);
                    } else {
                        onLoginResult(false, userName, stInfo);
                    }
                }
            }.execute(realmId);
        } else {
            // Without a realm no token is fetched, so doInBackground returns null and
            // onPostExecute does not read its argument.
            @SuppressLint("StaticFieldLeak") AsyncTask<String, Void, STInfo> asyncTask = new AsyncTask<String, Void, STInfo>() {
                @Override
                protected STInfo doInBackground(String... realms) {
                    String email = params.get("un");
                    SingleUserAuthHelper.addAccount(RegisterAccountByEmail.this, getRealmId(RegisterAccountByEmail.this), params.get("userid"),
                            email, null,
                            params.get("lpsutgt"), params.get("ttl"));
                    SingleUserAuthHelper.onLoginSuccess(AccountTypeUtils.decodeNickname(params.get("name")),
                            RegisterAccountByEmail.this, email, params.get("lpsutgt"), params.get("ttl"),
                            params.get("userid"));
                    AiModelManager.getInstance();
                    CursorQueries.saveValue(RegisterAccountByEmail.this, "UserName", email);
                    return null;
                }

                @Override
                protected void onPostExecute(STInfo stInfo) {
                    Dialog shownDialog = progressDialog;
                    synchronized (UiUtils.class) {
                        if (shownDialog != null) {
                            try {
                                shownDialog.dismiss();
                            } catch (Exception e) {
                                Log.d("DialogUtil", e.toString());
                            }
                        }
                    }
                    dismissProgressDialog();
                    String userName = params.get("un");
                    // Success is reported with a fresh STInfo, so the authtoken and ttl extras are
                    // taken from an empty object.
                    onLoginResult(true, userName, new STInfo());
                    finish();
                }
            };
            asyncTask.execute();
        }

    }

    @Override
    public final void onLoginResult(boolean isStInfo, String userName, STInfo info) {
        email = userName;
        setLoginResult(isStInfo, info);
    }

    @Override
    public final void finish() {
        if ("com.motorola.account".equals(getPackageName())) {
            if (authenticatorResponse != null) {
                if (resultBundle != null) {
                    authenticatorResponse.onResult(resultBundle);
                } else {
                    authenticatorResponse
                            .onError(AccountManager.ERROR_CODE_CANCELED,
                                    "canceled");
                }
                authenticatorResponse = null;
            }
        }
        super.finish();
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 10003) {
                // A missing ret extra counts as failure; either way setLoginResult ends this
                // screen.
                boolean isSuccess = data.getBooleanExtra("ret", false);
                String st = data.getStringExtra("st");
                String ttl = data.getStringExtra("ttl");
                STInfo info = com.bumptech.glide.e_2.b(isSuccess, st, ttl);
                setLoginResult(isSuccess, info);
            } else if (requestCode == 1000) {
                String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                Log.i("G", accountName + " was chosen");
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                }
                // The chosen Google account goes to GoogleTokenTask together with the realm, the
                // caller package and this activity as its LoginCallback.
                new GoogleTokenTask(this, progressDialog, accountName, realmId, packageName, null, this).execute();
            } else if (requestCode == 1001) {
                String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                Log.d("G", accountName + " was granted");
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                }
                new GoogleTokenTask(this, progressDialog, accountName, realmId, packageName, null, this).execute();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public final void onIntentRequired(Intent googleSignInIntent) {
    }

    @Override
    public final void onBackPressed() {
        if(infoListener != null){
            STInfo info = new STInfo();
            info.setStinfo(false);
            info.setErrorCode("USS-C0001");
            infoListener.onFinished(info);
            infoListener = null;
        }
        super.onBackPressed();
    }

    @Override
    public final void onClick(View view) {
        if (isFastDoubleClick()) {
            return;
        } else if (view.getId() == ResourceUtils.getResId(activity, "id", "img_back")) {
            onBackPressed();
        } else if (view.getId() == ResourceUtils.getResId(activity, "id", "rel_years_old_restriction")) {
            yearsOldCheckBox.setChecked(!yearsOldCheckBox.isChecked());
        } else if (view.getId() == ResourceUtils.getResId(activity, "id", "btn_next")) {
            // The password is read untrimmed, so leading or trailing spaces reach the whitespace
            // rule below; only the email is trimmed.
            password = passwordInput.getText().toString();
            email = accountInput.getText().toString().trim();

            // Checks run in a fixed order and the first failure shows its message and returns, so
            // a tap shows at most one error.
            if (!CoroutineUtils.isNetworkAvailable(this)) {
                String msg = getString(ResourceUtils.getResId(activity,"string","motoid_lsf_no_network"));
                UiUtils.showLenovoDialog(this,getString(ResourceUtils.getResId(activity, "string", "motoid_lsf_network_error")),
                        msg,ResourceUtils.getResId(activity, "string", "motoid_lsf_lenovouser_btn_ok"),new NoNetworkDialogListener());
                return;
            }

            if (email.length() == 0) {
                showInputError(ResourceUtils.getResId(activity, "string", "motoid_lsf_error_empty_email"), accountInput);
                return;
            }
            // Accepts a local part of letters, digits, _, - and dots, then @, then either one or
            // more labels each ending in a dot or a bracketed three-octet prefix, and ends with
            // 2–4 letters or 1–3 digits plus an optional ]. A host written as labels followed by
            // org passes; a domain with no dot fails.
            Pattern compile = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
            Matcher matcher = compile.matcher(email);
            if (!matcher.matches()) {
                showInputError(ResourceUtils.getResId(activity, "string", "motoid_lsf_error_wrong_email"), accountInput);
                return;
            }
            String password = passwordInput.getText().toString();
            String passwordConfirm = confirmInput.getText().toString();
            // Rejects a mismatch with the confirm field or an empty password; the message is shown
            // on the password field.
            if (!password.equals(passwordConfirm)
                    || "".equals(password) || password.length() == 0) {
                showInputError(ResourceUtils.getResId(activity, "string", "com_lenovo_lsf_erro_password"), passwordInput);
                return;
            }
            // Leading or trailing whitespace fails, e.g. " abc" or "abc ".
            if (CoroutineUtils.matches(this.password, "(^\\s+.*)|(.*\\s+$)")) {
                showInputError(ResourceUtils.getResId(activity, "string", "com_lenovo_lsf_check_password_space_first_last"), passwordInput);
                return;
            }
            // Any character above code point 0xFF fails, such as a CJK character or an emoji.
            if (CoroutineUtils.matches(this.password, "^.*[^\\x00-\\xff].*$")) {
                showInputError(ResourceUtils.getResId(activity, "string", "com_lenovo_lsf_check_password_special"), passwordInput);
                return;
            }
            // Any character outside letters, digits, whitespace and the listed punctuation fails,
            // e.g. an accented letter such as é, which passed the previous check because it lies
            // at or below 0xFF.
            if (CoroutineUtils.matches(this.password, "^.*[^a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-].*$")) {
                showInputError(ResourceUtils.getResId(activity, "string", "com_lenovo_lsf_check_password_special"), passwordInput);
                return;
            }
            // Three or more identical characters in a row fail, e.g. "aaa" or "111"; two in a row
            // pass.
            if (CoroutineUtils.matches(this.password, "^.*(.)\\1{2,}.*$")) {
                showInputError(ResourceUtils.getResId(activity, "string", "com_lenovo_lsf_check_password_repeat"), passwordInput);
                return;
            }
            // The lookaheads reject passwords made only of letters, only upper case and digits,
            // only upper case and symbols, only lower case and digits, only lower case and
            // symbols, or only digits and symbols, with whitespace counted as a symbol. So at
            // least three of upper, lower, digit and symbol are needed, in 8 to 20 allowed
            // characters: Abcdef12 passes, abcdef12 fails.
            if (!CoroutineUtils.matches(this.password,
                    "^(?![a-zA-Z]+$)"
                            + "(?![A-Z0-9]+$)"
                            + "(?![A-Z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)"
                            + "(?![a-z0-9]+$)"
                            + "(?![a-z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)"
                            + "(?![0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)"
                            + "[a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]{8,20}$")
            ) {
                showInputError(ResourceUtils.getResId(activity, "string", "com_lenovo_lsf_check_password_rules"), passwordInput);
                return;
            }
            // The age box is checked last, so field errors appear before this dialog does.
            if (!yearsOldCheckBox.isChecked()) {
                ErrorDialog dialog = ErrorDialog.create(activity, ResourceUtils.getResId(activity, "string", "motoid_lsf_need_years_old"));
                dialog.show();
                return;
            }
            // A task is built only when none is held; the field is cleared by its callback,
            // clearRegisterTask or onDestroy.
            if (registerTask == null) {
                registerTask = new AccountExistTask(email, new AccountExistCallback() {
                    @Override
                    public void onResult(Integer state) {
                        // Clearing the field first lets the next tap build a fresh task whatever
                        // the outcome.
                        registerTask = null;
                        dismissProgressDialog();
                        // State 103 moves on to the first registration step, forwarding the email,
                        // password, realm, package and authenticator response, and its result
                        // returns under request code 10002. States 0, 100 and -203 each show their
                        // own message, and any other value shows a generic login error.
                        if (state == 103) {
                            Intent psIntent = new Intent(RegisterAccountByEmail.this, RegisterAccountByEmailFirstStepActivity.class);
                            psIntent.putExtra("username", email);
                            psIntent.putExtra("password", getSt(RegisterAccountByEmail.this));
                            psIntent.putExtra("realm_id", realmId);
                            psIntent.putExtra("package_name", packageName);
                            psIntent.putExtra("accountAuthenticatorResponse", authenticatorResponse);
                            startActivityForResult(psIntent, 10002);
                        } else if (state == 0) {
                            ErrorDialog errorDialog = new ErrorDialog(getActivity(RegisterAccountByEmail.this), ResourceUtils.getResId(getActivity(RegisterAccountByEmail.this), "string", "motoid_lsf_account_already_exists"));
                            errorDialog.show();
                        } else if (state == 100) {
                            ErrorDialog errorDialog = new ErrorDialog(getActivity(RegisterAccountByEmail.this), ResourceUtils.getResId(getActivity(RegisterAccountByEmail.this), "string", "motoid_lsf_error_wrong_email"));
                            errorDialog.show();
                        } else if (state == -203) {
                            ErrorDialog errorDialog = new ErrorDialog(getActivity(RegisterAccountByEmail.this), ResourceUtils.getResId(getActivity(RegisterAccountByEmail.this), "string", "motoid_lsf_no_network"));
                            errorDialog.show();
                        } else {
                            ErrorDialog errorDialog = new ErrorDialog(getActivity(RegisterAccountByEmail.this), ResourceUtils.getResId(getActivity(RegisterAccountByEmail.this), "string", "motoid_lsf_lenovouser_login_error20"));
                            errorDialog.show();
                        }
                    }

                    @Override
                    public void start() {
                        // Shows the creating-account progress dialog that onResult later
                        // dismisses.
                        showProgressDialog(getString(ResourceUtils.getResId(getActivity(RegisterAccountByEmail.this), "string", "motoid_lsf_creating_account_text")));
                    }
                });
            }
            registerTask.execute();
        } else if (view.getId() == ResourceUtils.getResId(activity, "id", "re_login_third_google")) {
            // Google sign-up checks the age box before the network, the reverse of the Next
            // button's order.
            if (!yearsOldCheckBox.isChecked()) {
                ErrorDialog errorDialog = ErrorDialog.create(activity, ResourceUtils.getResId(activity, "string", "motoid_lsf_need_years_old"));
                errorDialog.show();
                return;
            }
            if (!CoroutineUtils.isNetworkAvailable(this)) {
                ErrorDialog errorDialog = ErrorDialog.create(activity, ResourceUtils.getResId(activity, "string", "motoid_lsf_no_network"));
                errorDialog.show();
                return;
            }
            thirdLoginType = "google";
            // With Google account support, the device account picker lists only com.google
            // accounts and returns under request code 1000.
            if (AccountTypeUtils.hasGoogleAccountSupport(this)) {
                Intent signInIntent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
                startActivityForResult(signInIntent, 1000);
                Log.i(TAG, "startGoogleApkSignin");
            } else {
                String deviceId = AccountTypeUtils.getDeviceId(this);
                // The redirect value is this package name plus the signup suffix that onNewIntent
                // looks for, so the browser flow comes back to this activity.
                String address = "https://sso-us.example/glbwebauthnv6/phone/sdk/thirdOauth?thirdname=" + thirdLoginType + "&" +
                        "redirect=" + getPackageName() + ".openapp.lenovoid.signup" + "&deviceid=" + deviceId + "&source=" + AccountTypeUtils.getSource(this);
                boolean chromeEnabled;
                // getPackageInfo throws when Chrome is not installed, and an installed but
                // disabled Chrome also counts as unavailable; in both cases the in-app web view is
                // used.
                try {
                    PackageInfo sChrome = getPackageManager()
                            .getPackageInfo("com.android.chrome", PackageManager.GET_ACTIVITIES);
                    chromeEnabled = sChrome.applicationInfo.enabled;
                } catch (Exception e) {
                    chromeEnabled = false;
                }
                if (chromeEnabled) {
                    // Support custom Chrome Tabs
                    CustomTabsBuilder intentBuilder = new CustomTabsBuilder();
                    int colorBg = R.color.moto_lsf_page_background_color;
                    // OR with 0xff000000 forces full alpha for the main toolbar, e.g. 0x00336699
                    // becomes 0xFF336699; the secondary toolbar keeps the color unchanged.
                    Integer customToolbar = ContextCompat.getColor(this, colorBg) | 0xff000000;
                    Integer customSecondaryToolbar = ContextCompat.getColor(this, colorBg);
                    Bundle bundle = new Bundle();
                    bundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", customToolbar);
                    bundle.putInt("android.support.customtabs.extra.SECONDARY_TOOLBAR_COLOR", customSecondaryToolbar);
                    intentBuilder.colorSchemeBundle = bundle;
                    Bundle startAnimations = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_right, R.anim.slide_out_left).toBundle();
                    intentBuilder.startAnimationBundle = startAnimations;
                    Bundle exitAnimations = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    intentBuilder.intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE", exitAnimations);
                    // build yields the intent and its start-options bundle; the intent is pinned
                    // to Chrome and pointed at the sign-in URL before launch.
                    Pair customTabsIntent = intentBuilder.build();
                    ((Intent) customTabsIntent.first).setPackage("com.android.chrome");
                    Uri uriObj = Uri.parse(address);
                    ((Intent) customTabsIntent.first).setData(uriObj);
                    ContextCompat.startActivity(this, (Intent) customTabsIntent.first, (Bundle) customTabsIntent.second);
                } else {
                    // The fallback web view gets the same URL and provider name and returns under
                    // request code 50.
                    Intent intent = new Intent(this, ThirdLoginWebView.class);
                    intent.putExtra("url", address);
                    intent.putExtra("thirdname", thirdLoginType);
                    startActivityForResult(intent, 50);
                }

            }
        } else if (view.getId() == ResourceUtils.getResId(activity, "id", "tv_privacy_policy")) {
            // Opens the privacy policy page in the in-app web view.
            Intent webIntent = new Intent(this, WebViewActivity.class);
            AccountTypeUtils.getRegion(activity);
            webIntent.putExtra("url", "https://help.example/hc/apps/settings/index.php?type=privacy");
            startActivity(webIntent);
        }
    }

    /**
     * The error goes on the layout matching the field's id: the email layout for et_account and
     * the password layout for et_password; a field with any other id shows nothing.
     */
    private void showInputError(int msgId, TextInputEditText inputEditText) {
        if (inputEditText.getId() == ResourceUtils.getResId(activity, "id", "et_account")) {
            accountLayout.setError(getString(msgId));
        } else if (inputEditText.getId() == ResourceUtils.getResId(activity, "id", "et_password")) {
            passwordLayout.setError(getString(msgId));
        }
    }


    /**
     * Static accessors that take an instance and return or change its private fields.
     */
    public static RegisterAccountByEmail getActivity(RegisterAccountByEmail registerAccountByEmail) {
        return registerAccountByEmail.activity;
    }

    public static String getRealmId(RegisterAccountByEmail that) {
        return that.realmId;
    }

    public static String getEmail(RegisterAccountByEmail that) {
        return that.email;
    }


    public static TextInputLayout getAccountLayout(RegisterAccountByEmail that) {
        return that.accountLayout;
    }

    public static TextInputEditText getAccountInput(RegisterAccountByEmail that) {
        return that.accountInput;
    }

    /**
     * Returns the password field, the same value forwarded to the first registration step.
     */
    public static String getSt(RegisterAccountByEmail that) {
        return that.password;
    }

    public static String getCallerPackage(RegisterAccountByEmail that) {
        return that.packageName;
    }

    public static boolean isCalledFromSignup(RegisterAccountByEmail that) {
        return that.calledFromSignup;
    }

    public static AccountAuthenticatorResponse getAuthenticatorResponse(RegisterAccountByEmail that) {
        return that.authenticatorResponse;
    }

    public static TextInputLayout getPasswordLayout(RegisterAccountByEmail that) {
        return that.passwordLayout;
    }

    public static TextInputEditText getPasswordInput(RegisterAccountByEmail that) {
        return that.passwordInput;
    }

    public static TextInputEditText getConfirmInput(RegisterAccountByEmail that) {
        return that.confirmInput;
    }

    public static TextInputLayout getConfirmLayout(RegisterAccountByEmail that) {
        return that.confirmLayout;
    }

    public static TextView getNextButton(RegisterAccountByEmail that) {
        return that.nextButton;
    }

    /**
     * Clearing the task lets the next Next tap construct a new AccountExistTask.
     */
    public static void clearRegisterTask(RegisterAccountByEmail that) {
        that.registerTask = null;
    }


    /**
     * Starts the password login screen for the trimmed email with the realm and package; its
     * RESULT_OK answer under 10003 becomes the final result in onActivityResult.
     */
    public static void startPsLogin(RegisterAccountByEmail that) {
        Intent intent = new Intent(that, PsLoginActivity.class);
        intent.putExtra("username", that.accountInput.getText().toString().trim());
        intent.putExtra("called_from_signup", true);
        intent.putExtra("rid", that.realmId);
        intent.putExtra("package_name", that.packageName);
        that.startActivityForResult(intent, 10003);
    }

    @Override
    public final void onDestroy() {
        if (registerTask != null) {
            registerTask.cancel(true);
            registerTask = null;
        }

        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        if (intent != null) {
            String uriString = intent.getDataString();
            if (uriString != null && uriString.startsWith(getPackageName() + ".openapp.lenovoid.signup")) {
                String st = thirdLoginType;
                String prefix = getPackageName() + ".openapp.lenovoid.signup";
                int prefixIndex = uriString.indexOf(prefix);
                // Skip the prefix and the "://" or "?" separator that follows it
                uriString = uriString.substring(prefix.length() + prefixIndex + 3);
                Log.i(TAG, "data received");
                try {
                    HashMap<String, String> data = new HashMap<>();
                    String[] infoList = uriString.split("&");
                    for (int i = 0; i < infoList.length; i++) {
                        // Splitting stops at the first =, so a value may itself contain =; pairs
                        // without = are dropped, a repeated key keeps its last value, and keys are
                        // trimmed but values are not.
                        String[] dataInfo = infoList[i].split("=", 2);
                        if (dataInfo.length > 1) {
                            data.put(URLDecoder.decode(dataInfo[0], "UTF-8").trim(), URLDecoder.decode(dataInfo[1], "UTF-8"));
                        }
                    }

                    // The provider chosen at launch travels with the parsed data.
                    data.put("third_login_accountType", st);
                    // errors takes precedence over code; when neither is present the redirect
                    // counts as success.
                    String ret = data.get("errors");
                    if (ret == null) {
                        ret = data.get("code");
                    }
                    // Any value other than 200 is an error; 191 and 193 are matched as substrings,
                    // so a value containing 191 selects the first message, and anything else shows
                    // the no-network message.
                    if (ret != null && !"200".equalsIgnoreCase(ret)) {
                        if (ret.contains("191")) {
                            ErrorDialog errorDialog = new ErrorDialog(activity, ResourceUtils.getResId(this, "string", "motoid_lsf_error_uss_0191"));
                            errorDialog.show();
                        } else if (ret.contains("193")) {
                            ErrorDialog errorDialog = new ErrorDialog(activity, ResourceUtils.getResId(this, "string", "motoid_lsf_error_uss_0193"));
                            errorDialog.show();
                        } else {
                            ErrorDialog errorDialog = new ErrorDialog(activity, ResourceUtils.getResId(this, "string", "motoid_lsf_no_network"));
                            errorDialog.show();
                        }
                    } else {
                        String isbinded = data.get("isbd");
                        // isbd 0 signs in through ThirdSsoLoginTask with the returned app key and
                        // access token; isbd 1 completes sign-up from the data via
                        // performRegistration; any other value does nothing.
                        if ("0".equals(isbinded)) {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(this);
                                UiUtils.showProgressDialog(getBaseContext(), progressDialog,
                                        getString(ResourceUtils.getResId(activity, "string", "motoid_lsf_login_common_logining")));
                            } else {
                                progressDialog.show();
                            }
                            String appKey = data.get("appkey");
                            String accessToken = data.get("accesstoken");
                            new ThirdSsoLoginTask(this, progressDialog, appKey, packageName, realmId, null, accessToken, null,
                                    st, this).execute();
                        } else if ("1".equals(isbinded)) {
                            performRegistration(data);
                        }


                    }
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always available on Android, but URLDecoder.decode declares this
                    // checked exception, so it must be caught.
                    Log.i(TAG, e.toString());
                }
            }
        }
        super.onNewIntent(intent);
    }

}
