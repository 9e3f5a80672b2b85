/*
 * Listeners of the two password-recovery screens. Text watchers clear the error of the field they
 * watch as soon as it changes, so a message from a failed check never outlives the input it
 * judged. The resend runnable, wrapped in a clickable span, and the captcha dialog's buttons call
 * back into the first screen's static accessors: cancel drops its tasks, OK stores the typed
 * captcha and asks for the code again, and refresh loads a new image.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/** The typed code changed: its error goes. */
final class CaptchaCallback extends AfterTextWatcher {
    private final FindPasswordFirstStepActivity activity;

    CaptchaCallback(FindPasswordFirstStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        FindPasswordFirstStepActivity.getCodeLayout(activity).setError(null);
    }
}

/** Asks for a new code once the countdown allows it. */
final class ResendCallback implements Runnable {
    private final FindPasswordFirstStepActivity activity;

    ResendCallback(FindPasswordFirstStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // While a request is still running, a tap is ignored rather than queued, so the user has
        // to tap again later.
        if (FindPasswordFirstStepActivity.isRequestFinished(activity)) {
            FindPasswordFirstStepActivity.requestOtp(activity);
        }
    }
}

final class ResendClickSpan extends LinkSpan {
    ResendClickSpan(FindPasswordFirstStepActivity activity, ResendCallback callback) {
        super(callback);
    }
}

final class CaptchaTextWatcher extends AfterTextWatcher {
    private final android.widget.TextView okButton;

    CaptchaTextWatcher(FindPasswordFirstStepActivity activity, android.widget.TextView okButton) {
        this.okButton = okButton;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Same rule as the captcha watcher of the other screens: any length above zero enables OK,
        // spaces included.
        okButton.setEnabled(s.length() > 0);
    }
}

final class CaptchaCancelListener implements View.OnClickListener {
    private final FindPasswordFirstStepActivity activity;

    CaptchaCancelListener(FindPasswordFirstStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FindPasswordFirstStepActivity.cancelTasks(activity);
    }
}

/** Asks for the code again with the typed captcha. */
final class CaptchaOkListener implements View.OnClickListener {
    private final FindPasswordFirstStepActivity activity;
    private final EditText captchaInput;

    CaptchaOkListener(FindPasswordFirstStepActivity activity, EditText captchaInput) {
        this.activity = activity;
        this.captchaInput = captchaInput;
    }

    @Override
    public void onClick(View v) {
        // Trimming means a captcha of only spaces counts as empty and the click does nothing; for
        // example "  ab12 " is sent as "ab12".
        String text = captchaInput.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            // The typed answer goes to setSessionToken, while the image's own token was stored
            // through setSessionId by the load callback.
            FindPasswordFirstStepActivity.setSessionToken(activity, text);
            // The answer is stored before the request starts, so the request sees it.
            FindPasswordFirstStepActivity.requestCaptchaOtp(activity);
        }
    }
}

final class CaptchaRefreshListener implements View.OnClickListener {
    private final FindPasswordFirstStepActivity activity;

    CaptchaRefreshListener(FindPasswordFirstStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Restarts the captcha load with the dialog's own image view and error text.
        FindPasswordFirstStepActivity.startCaptchaTask(FindPasswordFirstStepActivity.getActivity(activity),
                FindPasswordFirstStepActivity.getCaptchaImage(activity), FindPasswordFirstStepActivity.getCaptchaError(activity), activity);
    }
}

/** The new password changed: its error goes. */
final class NoteCanvasLayer extends AfterTextWatcher {
    private final FindPasswordSecondStepActivity activity;

    NoteCanvasLayer(FindPasswordSecondStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the new-password layout is cleared; the repeated field has its own watcher below.
        FindPasswordSecondStepActivity.getPasswordLayout(activity).setError(null);
    }
}

/** The repeated password changed: its error goes. */
final class BottomMenuItem extends AfterTextWatcher {
    private final FindPasswordSecondStepActivity activity;

    BottomMenuItem(FindPasswordSecondStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        FindPasswordSecondStepActivity.getConfirmLayout(activity).setError(null);
    }
}

/** Closes the dialog that reported a missing network. */
final class NoteViewModel extends NoNetworkDialogListener {
}
