// Stand-in for the Lenovo ID SDK (com.lenovo.lsf.lenovoid), which cannot be had here: the SDK's
// password sign-in screen, plain, over the app's own sign-in task (account.login.LoginTask) and
// its Lenovo ID screens (registration, password reset, two-step verification, Google sign-in).
package com.lenovo.lsf.lenovoid.ui;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.login.LoginTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.drawable.ConfigHolder;
import app.drawable.ErrorMessages;

import com.google.android.gms.common.AccountPicker;
import com.lenovo.lsf.lenovoid.OnSTInfoListener;
import com.lenovo.lsf.lenovoid.STInfo;

/**
 * Name, password, "Sign in"; links to registration and password reset; "Sign in with Google" picks
 * one of the device's Google accounts and signs in with it (PsLoginFirstGmailActivity). A finished
 * sign-in hands its ticket to the waiting listener and ends the screen ("ret", "st", "ttl", "name"); an account
 * with two-step verification goes through TwoStepVerifyByCodeActivity first; an error code shows
 * its message. A sign-in finished by registration or password reset ends it the same way.
 */
public class PsLoginActivity extends Activity {
    static final String SECOND_STEP = "USS-0x0207";
    static final int PICK_GOOGLE_ACCOUNT = 2;
    private static OnSTInfoListener infoListener;
    private EditText nameInput;
    private EditText passwordInput;
    private TextView errorText;
    private String rid;
    /** A sign-in finished on another screen (registration, password reset) ends this one too. */
    private final BroadcastReceiver finished = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finishWith(intent.getBooleanExtra("ret", false), intent.getStringExtra("st"), intent.getStringExtra("ttl"));
        }
    };

    public static void setInfoListener(OnSTInfoListener listener) {
        infoListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rid = getIntent().getStringExtra("rid");
        if (TextUtils.isEmpty(rid)) {
            rid = ConfigHolder.get().realm;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        nameInput = new EditText(this);
        nameInput.setHint("E-mail");
        nameInput.setText(getIntent().getStringExtra("username"));
        passwordInput = new EditText(this);
        passwordInput.setHint("Password");
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn());
        errorText = new TextView(this);
        TextView register = new TextView(this);
        register.setText("Create account");
        register.setOnClickListener(v -> startActivity(new Intent(this, RegisterAccountByEmail.class)
                .putExtra("rid", rid).putExtra("package_name", getIntent().getStringExtra("package_name"))));
        register.setEnabled(getIntent().getBooleanExtra("show_regist", true));
        Button google = new Button(this);
        google.setText("Sign in with Google");
        google.setOnClickListener(v -> startActivityForResult(AccountPicker.newChooseAccountIntent(null, null,
                new String[]{"com.google"}, false, null, null, null, null), PICK_GOOGLE_ACCOUNT));
        TextView forgot = new TextView(this);
        forgot.setText("Forgot password");
        forgot.setOnClickListener(v -> startActivity(new Intent(this, FindPasswordFirstStepActivity.class)
                .putExtra("current_account", nameInput.getText().toString().trim()).putExtra("realm_id", rid)));
        layout.addView(nameInput);
        layout.addView(passwordInput);
        layout.addView(signIn);
        layout.addView(google);
        layout.addView(errorText);
        layout.addView(register);
        layout.addView(forgot);
        setContentView(layout);
        LocalBroadcastManager.getInstance(this).registerReceiver(finished, new IntentFilter("MOTOID_LOGIN_FINISHED"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finished);
        super.onDestroy();
    }

    private void signIn() {
        LoginTask task = new LoginTask();
        task.context = this;
        task.userName = nameInput.getText().toString().trim();
        task.password = passwordInput.getText().toString();
        task.rememberFlag = rid;
        task.loginToken = getIntent().getStringExtra("package_name");
        task.callback = this::onSignedIn;
        errorText.setText("");
        task.execute();
    }

    private void onSignedIn(STInfo info) {
        if (info.isStinfo()) {
            finishWith(true, info.getSt(), info.getStTTL());
        } else if (SECOND_STEP.equalsIgnoreCase(info.getErrorCode())) {
            startActivityForResult(new Intent(this, TwoStepVerifyByCodeActivity.class)
                    .putExtra("current_account", nameInput.getText().toString().trim()).putExtra("rid", rid), 1);
        } else {
            String code = String.valueOf(info.getErrorCode()).replaceFirst("(?i)^USS-C?0*", "");
            errorText.setText(ErrorMessages.getInstance().getErrorMessage(this, code));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_GOOGLE_ACCOUNT && resultCode == RESULT_OK) {
            startActivity(new Intent(this, PsLoginFirstGmailActivity.class).putExtra("rid", rid)
                    .putExtra("google_account", data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME))
                    .putExtra("appPackageName", getIntent().getStringExtra("package_name")));
        } else if (data != null && data.getBooleanExtra("ret", false)) {
            finishWith(true, data.getStringExtra("st"), data.getStringExtra("ttl"));
        }
    }

    private void finishWith(boolean ret, String st, String ttl) {
        if (isFinishing()) {
            return;
        }
        STInfo info = new STInfo();
        info.setStinfo(ret);
        info.setSt(st);
        info.setStTTL(ttl);
        if (infoListener != null) {
            infoListener.onFinished(info);
            infoListener = null;
        }
        Intent result = new Intent("MOTOID_LOGIN_FINISHED").setPackage(getPackageName())
                .putExtra("ret", ret).putExtra("st", st).putExtra("ttl", ttl).putExtra("name", nameInput.getText().toString().trim());
        setResult(RESULT_OK, result);
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        finish();
    }
}
