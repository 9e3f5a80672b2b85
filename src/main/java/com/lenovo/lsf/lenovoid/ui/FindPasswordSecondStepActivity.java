/*
 * Lets the user set a new password for an account whose verification code was supplied by an
 * earlier screen, then signs in with that password. onClick checks the two entries against a chain
 * of patterns and, if they pass, starts a ModifyPasswordTask. Its callback either shows an error
 * for the returned code or calls startResetTask, which runs ResetPasswordTask to log in on a
 * background thread and, when realmId is set, fetch a service ticket. When that task finishes it
 * sets a result and sends the finish broadcast through closeAllActivity. The loginTask and
 * resetTask fields are non-null only while their task runs, so a repeated tap cannot start a
 * second one, and one progress dialog stays open across both tasks.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bumptech.glide.c_2;
import com.lenovo.lsf.lenovoid.R;
import com.lenovo.lsf.lenovoid.STInfo;
import account.auth.SingleUserAuthHelper;
import common.CoroutineUtils;
import app.drawable.AccountTypeUtils;
import app.drawable.UiUtils;
import account.login.ModifyPasswordCallback;
import account.login.ModifyPasswordTask;
import app.metrics.MetricPayload;
import res.ResourceUtil;
import http.LoginResult;
import app.di.util.AccountUtils;

public class FindPasswordSecondStepActivity extends NewBaseActivity implements
        View.OnClickListener {
    private static final String TAG = "FindPasswordSecondStepActivity";
    private ImageView backButton;
    private TextInputLayout passwordLayout;
    private TextInputLayout confirmLayout;
    private TextInputEditText passwordEdit;
    private TextInputEditText confirmEdit;
    private TextView nextButton;
    /**
     * Taken from the "captcha" extra and passed unchanged to ModifyPasswordTask.
     */
    private String verifyCode;
    private FindPasswordSecondStepActivity activity;
    /**
     * Non-null only while a password change is in flight; onClick starts a new one only when this
     * is null, and both callback methods clear it.
     */
    private ModifyPasswordTask loginTask;
    private String currentAccount;
    /**
     * Set from the password field on every tap of the next button, before validation;
     * ResetPasswordTask reads it on its background thread to log in and puts it in the result
     * intent.
     */
    private String password;
    /**
     * Non-null while the login runs; startResetTask checks it and onPostExecute clears it, so only
     * one login task exists at a time.
     */
    private ResetPasswordTask resetTask;
    /**
     * Taken from the "realm_id" extra; when empty, no ticket is fetched after login and the result
     * carries no st, ret or ttl extras.
     */
    private String realmId;

    /**
     * Logs in with the new password once it has been changed.
     */
    public final class ResetPasswordTask extends AsyncTask<Void, Void, LoginResult> {
        /**
         * Stays null unless the login succeeds and realmId is non-empty; onPostExecute adds the
         * ticket extras only when it is set.
         */
        private STInfo stInfo = null;

        ResetPasswordTask() {
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public LoginResult doInBackground(Void... params) {
            // The account stored before this login; if it is non-empty and differs from
            // currentAccount ignoring case, refreshSession is called for it with false before the
            // new login.
            String loginName = AccountUtils
                    .getLoginAccountName(FindPasswordSecondStepActivity.this);
            if (!currentAccount.equalsIgnoreCase(loginName)
                    && !TextUtils.isEmpty(loginName)) {
                Log.d(TAG, "user use different account find password logout");
                SingleUserAuthHelper.refreshSession(FindPasswordSecondStepActivity.this, loginName, false);
            }
            // Category 2 is used when currentAccount is recognised as a phone number, 1 for any
            // other account.
            int loginCategory = AccountTypeUtils.isPhoneNumber(currentAccount) ? 2
                    : 1;
            LoginResult result = SingleUserAuthHelper.login(
                    FindPasswordSecondStepActivity.this, currentAccount,
                    password, loginCategory, realmId);

            // The ticket is requested for the name stored after this login, not for
            // currentAccount, so it follows whatever account the login left in place.
            if (!result.failed && !TextUtils.isEmpty(realmId)) {
                String loginAccount = AccountUtils
                        .getLoginAccountName(FindPasswordSecondStepActivity.this);
                stInfo = AccountUtils.fetchStInfo(
                        FindPasswordSecondStepActivity.this, realmId,
                        loginAccount, true, null);
                String st = stInfo.getSt();
                // Metrics go out only when a non-empty ticket came back. The "start_login_time"
                // key read below is the same one onClick writes just before the change starts, so
                // uslt spans both the change and the login.
                if (!TextUtils.isEmpty(st)) {
                    // elapsed seconds since the OTP was requested and since the login started
                    float uft = (System.currentTimeMillis() - c_2.a(activity,
                            "get_OTP_time")) / 1000L;
                    float uslt = (System.currentTimeMillis() - c_2.a(activity,
                            "start_login_time")) / 1000L;
                    c_2.l(activity, st, new MetricPayload[] {
                            new MetricPayload("ufpf"),
                            new MetricPayload(Integer.valueOf((int) uft), "sucoe"),
                            new MetricPayload("ntsiia"),
                            new MetricPayload(Float.valueOf(uslt), "suen") });
                }
            }
            return result;
        }

        @Override
        public void onPostExecute(LoginResult result) {
            // The guard is cleared first so startResetTask can start another login later; the
            // dialog opened in onClick is closed here because the success path of the change
            // leaves it open.
            resetTask = null;
            dismissProgressDialog();
            Intent intent = new Intent();

            // On success the new credentials, plus the ticket when one was fetched, go into the
            // result with code 10003, and the same intent is broadcast to every screen listening
            // for the finish action.
            if (!result.failed) {
                intent.putExtra("UserName", currentAccount);
                intent.putExtra("Password", password);
                if (stInfo != null) {
                    intent.putExtra("st", stInfo.getSt());
                    intent.putExtra("ret", stInfo.isStinfo());
                    intent.putExtra("ttl", stInfo.getStTTL());
                }
                setResult(10003, intent);

                closeAllActivity(intent);

                // The slide animation is applied only in the "com.motorola.account" package, with
                // no realm, and when hasLogin finds no stored account name.
                if (("com.motorola.account".equals(getPackageName()))
                        && TextUtils.isEmpty(realmId)
                        && !hasLogin()) {
                    FindPasswordSecondStepActivity.this.overridePendingTransition(
                            R.anim.slide_in_left, R.anim.slide_out_left);
                }
            } else {
                // On failure the dialog is shown, result code 53 is set, and an empty finish
                // broadcast is still sent.
                new ErrorDialog(activity, ResourceUtil.getResourceId(activity, "string",
                        "motoid_lsf_expired_identity_login_again")).show();
                setResult(53);
                closeAllActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps less than 500 ms after the last accepted tap are dropped.
        if (isFastDoubleClick()) {
            return;
        }

        final int id = v.getId();
        if (id == ResourceUtil.getResourceId(activity, "id", "img_back")) {
            goBack();
        } else if (id == ResourceUtil.getResourceId(activity, "id", "btn_next")) {
            // Captured before the network check, so the field changes even when no request
            // follows.
            password = passwordEdit.getText().toString();
            // With no network the user only gets a dialog and the entries are not validated.
            if (!CoroutineUtils.isNetworkAvailable(this)) {
                String message = getString(ResourceUtil.getResourceId(activity, "string",
                        "motoid_lsf_error_net_exception"));
                UiUtils.showLenovoDialog(this, getString(ResourceUtil.getResourceId(activity, "string",
                        "motoid_lsf_network_error")), message, ResourceUtil.getResourceId(activity, "string",
                        "motoid_lsf_lenovouser_btn_ok"), new NoteViewModel());
                return;
            }
            String pwd = passwordEdit.getText().toString();
            String rePwd = confirmEdit.getText().toString();

            // Both entries must match and be non-empty. Every validation error appears on the
            // password layout, never on the confirm layout.
            if (!pwd.equals(rePwd) || "".equals(pwd) || pwd.length() == 0) {
                showError(
                        ResourceUtil.getResourceId(activity, "string", "com_lenovo_lsf_erro_password"),
                        passwordEdit);
            } else {
                // Checks run in order and only the first failure is reported; this one rejects
                // leading or trailing whitespace, for example " Abcd1234".
                if (CoroutineUtils.matchesPattern(password,
                        "(^\\s+.*)|(.*\\s+$)")) {
                    showError(
                            ResourceUtil.getResourceId(activity, "string",
                                    "com_lenovo_lsf_check_password_space_first_last"),
                            passwordEdit);
                } else if (CoroutineUtils.matchesPattern(
                        password, "^.*[^\\x00-\\xff].*$")) {
                    showError(
                            ResourceUtil.getResourceId(activity, "string",
                                    "com_lenovo_lsf_check_password_special"),
                            passwordEdit);
                } else if (CoroutineUtils.matchesPattern(
                        password,
                        "^.*[^a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-].*$")) {
                    showError(
                            ResourceUtil.getResourceId(activity, "string",
                                    "com_lenovo_lsf_check_password_special"),
                            passwordEdit);
                } else if (CoroutineUtils.matchesPattern(password,
                        "^.*(.)\\1{2,}.*$")) {
                    showError(
                            ResourceUtil.getResourceId(activity, "string",
                                    "com_lenovo_lsf_check_password_repeat"),
                            passwordEdit);
                } else if (!CoroutineUtils.matchesPattern(
                        password,
                        "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![a-z0-9]+$)(?![a-z\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)(?![0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]+$)[a-zA-Z0-9\\s\\{\\}\\[\\]\\(\\)\\|\\/~#?!@$%^`&*\\\\+=\\\\.,<>\"';:_-]{8,20}$")) {
                    showError(
                            ResourceUtil.getResourceId(activity, "string",
                                    "com_lenovo_lsf_check_password_rules"),
                            passwordEdit);
                } else if (loginTask == null) {
                    showProgressDialog(getString(ResourceUtil.getResourceId(activity, "string",
                            "motoid_lsf_updating")));

                    c_2.m(activity, "start_login_time", System.currentTimeMillis());
                    ModifyPasswordCallback lr = new ModifyPasswordCallback() {
                        @Override
                        public void onSuccess() {
                            // The change succeeded; the progress dialog is left open for the login
                            // that follows.
                            loginTask = null;
                            startResetTask(FindPasswordSecondStepActivity.this);
                        }

                        @Override
                        public void onErrorCode(int errCode) {
                            // Every error path clears the guard and closes the dialog first, so
                            // the user can edit the entries and tap again.
                            loginTask = null;
                            dismissProgressDialog();
                            // Codes 103, 140, 135 and -203 each get their own message. 111 opens
                            // AccountAbnormalActivity with the code formatted as "uss-111". 151
                            // shows a dialog and also opens that activity with "uss-151". Any
                            // other code gets a generic login error.
                            if (errCode == 103) {
                                new ErrorDialog(
                                        FindPasswordSecondStepActivity.getActivity(
                                                FindPasswordSecondStepActivity.this),
                                        ResourceUtil.getResourceId(
                                                FindPasswordSecondStepActivity.getActivity(
                                                        FindPasswordSecondStepActivity.this),
                                                "string", "motoid_lsf_error_uss_0103"))
                                        .show();
                            } else if (errCode == 140) {
                                new ErrorDialog(
                                        FindPasswordSecondStepActivity.getActivity(
                                                FindPasswordSecondStepActivity.this),
                                        ResourceUtil.getResourceId(
                                                FindPasswordSecondStepActivity.getActivity(
                                                        FindPasswordSecondStepActivity.this),
                                                "string", "motoid_lsf_string_wrong_captcha_return"))
                                        .show();
                            } else if (errCode == 111) {
                                showAccountLocked(
                                        String.format("uss-%d", errCode),
                                        FindPasswordSecondStepActivity.getAccount(
                                                FindPasswordSecondStepActivity.this));

                            } else if (errCode == 135) {
                                new ErrorDialog(
                                        FindPasswordSecondStepActivity
                                                .getActivity(FindPasswordSecondStepActivity
                                                        .this),
                                        ResourceUtil.getResourceId(
                                                FindPasswordSecondStepActivity.getActivity(
                                                        FindPasswordSecondStepActivity.this),
                                                "string", "motoid_lsf_error_uss_0135"))
                                        .show();
                            } else if (errCode == 151) {
                                new ErrorDialog(
                                        FindPasswordSecondStepActivity.getActivity(
                                                FindPasswordSecondStepActivity.this),
                                        ResourceUtil.getResourceId(
                                                FindPasswordSecondStepActivity.getActivity(
                                                        FindPasswordSecondStepActivity.this),
                                                "string", "motoid_lsf_error_uss_0151"))
                                        .show();
                                showAccountLocked(
                                        String.format("uss-%d", errCode),
                                        FindPasswordSecondStepActivity.getAccount(
                                                FindPasswordSecondStepActivity.this));
                            } else if (errCode == -203) {
                                new ErrorDialog(
                                        FindPasswordSecondStepActivity
                                                .getActivity(FindPasswordSecondStepActivity
                                                        .this),
                                        ResourceUtil.getResourceId(
                                                FindPasswordSecondStepActivity.getActivity(
                                                        FindPasswordSecondStepActivity.this),
                                                "string", "motoid_lsf_no_network"))
                                        .show();
                            } else {
                                new ErrorDialog(
                                        FindPasswordSecondStepActivity.getActivity(
                                                FindPasswordSecondStepActivity.this),
                                        ResourceUtil.getResourceId(
                                                FindPasswordSecondStepActivity.getActivity(
                                                        FindPasswordSecondStepActivity.this),
                                                "string", "motoid_lsf_lenovouser_login_error20"))
                                        .show();
                            }
                        }
                    };
                    // execute receives no arguments, so every input reaches the task through these
                    // fields.
                    String account = currentAccount;
                    loginTask = new ModifyPasswordTask();
                    loginTask.activity = activity;
                    loginTask.account = account;
                    loginTask.verifyCode = verifyCode;
                    loginTask.password = password;
                    loginTask.callback = lr;
                    loginTask.execute(new Void[0]);
                }
            }
        }
    }

    /**
     * Only an edit whose id is et_password gets an error, and it is set on passwordLayout; any
     * other edit passed in is ignored.
     */
    private void showError(int errorResId, TextInputEditText textInputEditText) {
        if (textInputEditText.getId() == ResourceUtil.getResourceId(activity, "id", "et_password")) {
            passwordLayout.setError(getString(errorResId));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This self-reference is what the static getActivity accessor hands to the error callback
        // and what the resource lookups below use.
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(activity, "layout",
                "motoid_lsf_activity_reset_password_step_2"));

        Intent intent = getIntent();
        // current_account and captcha are passed to ModifyPasswordTask; realm_id decides whether a
        // ticket is fetched after login.
        currentAccount = intent.getStringExtra("current_account");
        verifyCode = intent.getStringExtra("captcha");
        realmId = intent.getStringExtra("realm_id");
        backButton = findViewById(ResourceUtil.getResourceId(activity, "id", "img_back"));
        passwordLayout = findViewById(ResourceUtil.getResourceId(activity, "id", "til_password"));
        confirmLayout = (TextInputLayout) findViewById(ResourceUtil.getResourceId(activity, "id",
                "til_password_confirm"));
        passwordEdit = findViewById(ResourceUtil.getResourceId(activity, "id", "et_password"));
        confirmEdit = findViewById(ResourceUtil.getResourceId(activity, "id", "et_password_confirm"));
        nextButton = findViewById(ResourceUtil.getResourceId(activity, "id", "btn_next"));
        // Each watcher is given this activity; the static accessors below read its private fields
        // from code that holds only an activity reference.
        passwordEdit.addTextChangedListener(new NoteCanvasLayer(this));
        confirmEdit.addTextChangedListener(new BottomMenuItem(this));
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    public static void clearLoginTask(FindPasswordSecondStepActivity owner) {
        owner.loginTask = null;
    }

    /**
     * Does nothing while a login task is already running, so a repeated success callback cannot
     * start a second login.
     */
    public static void startResetTask(FindPasswordSecondStepActivity owner) {
        if (owner.resetTask == null) {
            owner.resetTask = owner.new ResetPasswordTask();
            owner.resetTask.execute();
        }
    }

    /**
     * Getter for activity
     *
     * @return activity
     */
    public static FindPasswordSecondStepActivity getActivity(
            FindPasswordSecondStepActivity owner) {
        return owner.activity;
    }

    /**
     * The error callback uses this to pass the account to showAccountLocked.
     */
    public static String getAccount(FindPasswordSecondStepActivity owner) {
        return owner.currentAccount;
    }

    /**
     * Getter for confirmLayout
     *
     * @return confirmLayout
     */
    public static TextInputLayout getConfirmLayout(
            FindPasswordSecondStepActivity owner) {
        return owner.confirmLayout;
    }

    /**
     * Getter for passwordLayout
     *
     * @return passwordLayout
     */
    public static TextInputLayout getPasswordLayout(
            FindPasswordSecondStepActivity owner) {
        return owner.passwordLayout;
    }

    /**
     * Getter for passwordEdit
     *
     * @return passwordEdit
     */
    public static TextInputEditText getPasswordEdit(
            FindPasswordSecondStepActivity owner) {
        return owner.passwordEdit;
    }

    /**
     * Getter for confirmEdit
     *
     * @return confirmEdit
     */
    public static TextInputEditText getConfirmEdit(
            FindPasswordSecondStepActivity owner) {
        return owner.confirmEdit;
    }

    /**
     * Getter for nextButton
     *
     * @return nextButton
     */
    public static TextView getNextButton(
            FindPasswordSecondStepActivity owner) {
        return owner.nextButton;
    }

    /**
     * Getter for password
     *
     * @return password
     */
    public static String getPassword(FindPasswordSecondStepActivity owner) {
        return owner.password;
    }

    /**
     * Getter for realmId
     *
     * @return realm Id
     */
    public static String getRealmId(FindPasswordSecondStepActivity owner) {
        return owner.realmId;
    }

    /**
     * Clears resetTask
     *
     * @param owner the activity whose task is cleared
     */
    public static void clearResetTask(FindPasswordSecondStepActivity owner) {
        owner.resetTask = null;
    }
}
