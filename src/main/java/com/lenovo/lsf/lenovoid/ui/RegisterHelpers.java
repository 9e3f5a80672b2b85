/*
 * Click and text handlers of the e-mail registration screens. Links inside text are LinkSpan
 * subclasses that only forward a click to a runnable, so the gating rules live in the runnables:
 * the resend link checks the screen's countdown flag, and the privacy and terms links open a web
 * view on one page with a different type. The captcha dialog's buttons and the verify-code watcher
 * call the first screen's static accessors. The last three watchers clear the errors of the
 * account, password and confirmation fields of the RegisterAccountByEmail screen.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;

import app.drawable.UiUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A clickable part of a text that runs the given action. */
class LinkSpan extends ClickableSpan {
    /**
     * Any Runnable works, including the lambdas of the privacy and terms spans; it runs on each
     * tap with no debounce.
     */
    private final Runnable action;

    LinkSpan(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(View widget) {
        // A ClickableSpan only receives this call when its TextView handles link clicks, for
        // example through LinkMovementMethod.
        action.run();
    }
}

/** Closes the dialog that reported a missing network. */
class NoNetworkDialogListener implements Function0<Unit> {
    @Override
    public Unit invoke() {
        UiUtils.dismissDialog();
        // Java code implementing a Kotlin Unit-returning function must return Unit.INSTANCE
        // explicitly.
        return Unit.INSTANCE;
    }
}

/** Opens the privacy statement or the terms of use. */
final class PrivacyClickHandler {
    private final Activity activity;

    PrivacyClickHandler(Activity activity) {
        this.activity = activity;
    }

    void open(String type) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The type is appended as is, without URL encoding; the shown callers pass only "privacy"
        // or "terms".
        intent.putExtra("url", "https://help.example/hc/apps/settings/index.php?type=" + type);
        activity.startActivity(intent);
    }
}

final class PrivacySpan extends LinkSpan {
    PrivacySpan(RegisterAccountByEmailFirstStepActivity owner, PrivacyClickHandler handler) {
        super(() -> handler.open("privacy"));
    }
}

final class TermsSpan extends LinkSpan {
    TermsSpan(RegisterAccountByEmailFirstStepActivity owner, PrivacyClickHandler handler) {
        super(() -> handler.open("terms"));
    }
}

/** Sends the code again once the countdown allows it. */
final class ResendCodeListener implements Runnable {
    private final RegisterAccountByEmailFirstStepActivity owner;

    ResendCodeListener(RegisterAccountByEmailFirstStepActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A tap during the countdown does nothing and is not remembered.
        if (RegisterAccountByEmailFirstStepActivity.isResendEnabled(owner)) {
            RegisterAccountByEmailFirstStepActivity.sendVerifyCode(owner);
        }
    }
}

final class ResendCodeSpan extends LinkSpan {
    ResendCodeSpan(RegisterAccountByEmailFirstStepActivity owner, ResendCodeListener listener) {
        super(listener);
    }
}

final class VerifyCodeWatcher extends AfterTextWatcher {
    private final RegisterAccountByEmailFirstStepActivity owner;

    VerifyCodeWatcher(RegisterAccountByEmailFirstStepActivity owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        RegisterAccountByEmailFirstStepActivity.getVerifyCodeLayout(owner).setError(null);
    }
}

final class CancelCaptchaListener implements View.OnClickListener {
    private final RegisterAccountByEmailFirstStepActivity owner;

    CancelCaptchaListener(RegisterAccountByEmailFirstStepActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        RegisterAccountByEmailFirstStepActivity.cancelTasks(owner);
    }
}

/** Sends the code again with the typed captcha. */
final class CaptchaConfirmListener implements View.OnClickListener {
    private final RegisterAccountByEmailFirstStepActivity owner;
    private final EditText captchaInput;

    CaptchaConfirmListener(RegisterAccountByEmailFirstStepActivity owner, EditText captchaInput) {
        this.owner = owner;
        this.captchaInput = captchaInput;
    }

    @Override
    public void onClick(View v) {
        // Spaces are trimmed, so a blank answer leaves the dialog unchanged; a non-blank one is
        // stored with setSessionKey before the send starts, so the send can use it.
        String text = captchaInput.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            RegisterAccountByEmailFirstStepActivity.setSessionKey(owner, text);
            RegisterAccountByEmailFirstStepActivity.sendCaptchaVerifyCode(owner);
        }
    }
}

final class CaptchaImageRefreshListener implements View.OnClickListener {
    private final RegisterAccountByEmailFirstStepActivity owner;

    CaptchaImageRefreshListener(RegisterAccountByEmailFirstStepActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Reloads the captcha into the dialog's current image view and error text, with the
        // screen's activity as context.
        RegisterAccountByEmailFirstStepActivity.loadCaptcha(RegisterAccountByEmailFirstStepActivity.getSelfActivity(owner),
                RegisterAccountByEmailFirstStepActivity.getCaptchaImage(owner), RegisterAccountByEmailFirstStepActivity.getCaptchaErrorText(owner), owner);
    }
}

/** The "sign in" link of the registration screen: the sign-in screen for the typed name. */
final class BaseNote implements Runnable {
    private final RegisterAccountByEmail owner;

    BaseNote(RegisterAccountByEmail owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RegisterAccountByEmail.startPsLogin(owner);
    }
}

final class SignInSpan extends LinkSpan {
    SignInSpan(RegisterAccountByEmail owner, BaseNote handler) {
        super(handler);
    }
}

final class RemoteDataStore extends AfterTextWatcher {
    private final RegisterAccountByEmail owner;

    RemoteDataStore(RegisterAccountByEmail owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each of these three watchers clears only the error of its own field, so fixing one field
        // leaves the messages of the others in place.
        RegisterAccountByEmail.getAccountLayout(owner).setError(null);
    }
}

final class RemoteFile extends AfterTextWatcher {
    private final RegisterAccountByEmail owner;

    RemoteFile(RegisterAccountByEmail owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        RegisterAccountByEmail.getPasswordLayout(owner).setError(null);
    }
}

final class ConfirmPasswordWatcher extends AfterTextWatcher {
    private final RegisterAccountByEmail owner;

    ConfirmPasswordWatcher(RegisterAccountByEmail owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        RegisterAccountByEmail.getConfirmLayout(owner).setError(null);
    }
}
