/*
 * Listeners of the two-step verification screen, which checks a code and then finishes the
 * sign-in. The captcha dialog's close, OK and refresh buttons, the code watcher and the resend
 * link call the screen's static accessors. Checking a code is a chain of two callbacks: the check
 * callback shows the progress dialog and, on a pass, starts the ticket refresh without hiding it;
 * the refresh callback then hides it and reports success or an error. A runnable that fetches the
 * caller's service ticket returns to the main thread to finish the screen.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import account.auth.SingleUserAuthHelper;
import account.login.TokenCallback;

import app.ai.BitmapUtils;

import com.lenovo.lsf.lenovoid.STInfo;

final class CaptchaDialogCloseListener implements View.OnClickListener {
    private final TwoStepVerifyByCodeActivity activity;

    CaptchaDialogCloseListener(TwoStepVerifyByCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TwoStepVerifyByCodeActivity.closeCaptchaDialog(activity);
    }
}

/** Sends the code again with the typed captcha. */
final class CaptchaOkClickListener implements View.OnClickListener {
    private final TwoStepVerifyByCodeActivity activity;
    private final EditText captchaInput;

    CaptchaOkClickListener(TwoStepVerifyByCodeActivity activity, EditText captchaInput) {
        this.activity = activity;
        this.captchaInput = captchaInput;
    }

    @Override
    public void onClick(View v) {
        String text = captchaInput.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            // The trimmed answer goes into the public captchaValue field before the send starts,
            // so startCaptchaSend can read it; blank input leaves both untouched.
            activity.captchaValue = text;
            TwoStepVerifyByCodeActivity.startCaptchaSend(activity);
        }
    }
}

final class CaptchaRefreshClickListener implements View.OnClickListener {
    private final TwoStepVerifyByCodeActivity activity;

    CaptchaRefreshClickListener(TwoStepVerifyByCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Loads a new captcha into the dialog's image view and error text.
        TwoStepVerifyByCodeActivity.startCaptchaLoad(TwoStepVerifyByCodeActivity.getActivityContext(activity),
                TwoStepVerifyByCodeActivity.getCaptchaImage(activity), TwoStepVerifyByCodeActivity.getCaptchaErrorText(activity), activity);
    }
}

final class CodeInputWatcher extends AfterTextWatcher {
    private final TwoStepVerifyByCodeActivity activity;

    CodeInputWatcher(TwoStepVerifyByCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        TwoStepVerifyByCodeActivity.getCodeInputLayout(activity).setError(null);
    }
}

/** Sends a new code once the countdown allows it. */
final class ResendListener implements Runnable {
    private final TwoStepVerifyByCodeActivity activity;

    ResendListener(TwoStepVerifyByCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A tap while resending isn't allowed is dropped, not deferred.
        if (TwoStepVerifyByCodeActivity.isCanResend(activity)) {
            TwoStepVerifyByCodeActivity.sendVerifyCode(activity);
        }
    }
}

final class ResendSpan extends LinkSpan {
    ResendSpan(TwoStepVerifyByCodeActivity activity, ResendListener listener) {
        super(listener);
    }
}

/** The code was checked: a passed check trades the sign-in for its ticket, a failed one is shown. */
final class CheckMfaCallback implements TokenCallback {
    private final TwoStepVerifyByCodeActivity activity;

    CheckMfaCallback(TwoStepVerifyByCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
        // This progress dialog is not hidden on a passed check; RefreshTokenCallback.onResult
        // dismisses it.
        activity.showProgressDialog(activity.getString(BitmapUtils.getResourceId(activity, "string", "motoid_lsf_login_common_logining")));
    }

    @Override
    public void onResult(String result) {
        TwoStepVerifyByCodeActivity.clearCheckMfaTask(activity);
        // A null result means the code passed, and the progress dialog stays up while the ticket
        // refresh runs.
        if (result == null) {
            TwoStepVerifyByCodeActivity.startRefreshToken(activity);
            return;
        }
        activity.dismissProgressDialog();
        // USS-0140 in any letter case marks the code field; any other non-null result, including
        // other server codes, shows the no-network dialog.
        if ("USS-0140".equalsIgnoreCase(result)) {
            TwoStepVerifyByCodeActivity.getCodeInputLayout(activity).setError(activity.getString(
                    BitmapUtils.getResourceId(activity, "string", "motoid_lsf_lenovouser_register_error5")));
        } else {
            new ErrorDialog(activity, BitmapUtils.getResourceId(activity, "string", "motoid_lsf_no_network")).show();
        }
    }
}

/** The sign-in got its ticket ("") or an error code. */
final class RefreshTokenCallback implements TokenCallback {
    private final TwoStepVerifyByCodeActivity activity;

    RefreshTokenCallback(TwoStepVerifyByCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
    }

    @Override
    public void onResult(String result) {
        // The screen's task reference is cleared whichever way the result goes.
        TwoStepVerifyByCodeActivity.clearRefreshTokenTask(activity);
        activity.dismissProgressDialog();
        // Null and "" both count as success; any other string, whatever its code, shows the same
        // login error.
        if (TextUtils.isEmpty(result)) {
            TwoStepVerifyByCodeActivity.onVerifySuccess(activity);
        } else {
            new ErrorDialog(activity, BitmapUtils.getResourceId(activity, "string", "motoid_lsf_lenovouser_login_error23")).show();
        }
    }
}

/** Fetches the caller's service ticket off the main thread and ends the screen with it. */
final class RidLoginRunnable implements Runnable {
    private final TwoStepVerifyByCodeActivity activity;

    RidLoginRunnable(TwoStepVerifyByCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on whatever thread calls run; the ticket lookup happens there, and only the finish
        // moves to the UI thread.
        STInfo info = SingleUserAuthHelper.getStWithCache(activity, TwoStepVerifyByCodeActivity.getRid(activity),
                TwoStepVerifyByCodeActivity.getCurrentAccount(activity), null,
                TwoStepVerifyByCodeActivity.getAppPackageName(activity), TwoStepVerifyByCodeActivity.getAppSign(activity));
        // On success the ticket and its lifetime go back; on failure the error code takes the
        // ticket's place in the same argument.
        activity.runOnUiThread(() -> activity.finishWithResult(info.isStinfo(),
                info.isStinfo() ? info.getSt() : info.getErrorCode(), info.getStTTL()));
    }
}
