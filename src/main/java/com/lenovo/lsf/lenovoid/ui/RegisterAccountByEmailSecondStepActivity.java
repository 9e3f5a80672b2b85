package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;

import account.login.LoginStatusCallback;
import account.login.RegisterAndLoginTask;

import app.ai.BitmapUtils;
import app.drawable.ErrorMessages;

import com.lenovo.lsf.lenovoid.STInfo;

/**
 * Last step of e-mail registration: creates the account with the password and the e-mail code of
 * the first step and signs it in. Success ends every sign-in screen with the ticket
 * (MOTOID_LOGIN_FINISHED); a refused code or name goes back to the first step with the error.
 */
public class RegisterAccountByEmailSecondStepActivity extends NewBaseActivity implements LoginStatusCallback {
    private String username;
    private RegisterAndLoginTask registerTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        registerTask = new RegisterAndLoginTask(this, this, intent.getStringExtra("password"), intent.getStringExtra("captcha"),
                username, "", intent.getStringExtra("realm_id"), intent.getStringExtra("package_name"), null, null, null);
        registerTask.execute();
    }

    @Override
    public void start() {
        showProgressDialog(getString(BitmapUtils.getResourceId(this, "string", "motoid_lsf_creating_account_text")));
    }

    @Override
    public void onLoginSuccess(STInfo info) {
        dismissProgressDialog();
        Intent result = new Intent();
        result.putExtra("ret", info.isStinfo());
        result.putExtra("st", info.getSt());
        result.putExtra("ttl", info.getStTTL());
        result.putExtra("name", username);
        setResult(RESULT_OK, result);
        closeAllActivity(result);
        finish();
    }

    /** The refusal goes back to the first step, which shows it at its code ("error"). */
    @Override
    public void onError(String errorCode) {
        dismissProgressDialog();
        String code = errorCode == null ? "-1" : errorCode.replaceFirst("(?i)^USS-C?0*", "");
        String message = "140".equals(code) ? getString(BitmapUtils.getResourceId(this, "string", "motoid_lsf_lenovouser_register_error5"))
                : ErrorMessages.getInstance().getErrorMessage(this, code);
        setResult(RESULT_CANCELED, new Intent().putExtra("error", message));
        finish();
    }
}
