/*
 * Shared pieces of the captcha dialogs of the sign-in screens: text watchers that override only
 * afterTextChanged, a timer task that raises the keyboard, and image callbacks that show a loaded
 * captcha and hand its token to the screen that asked. The timer task's run comes off the timer's
 * own thread, so it posts its work to the field's view before it touches focus or the input
 * method. The image callbacks split the work: the shared showImage decides what to display, and
 * each subclass's keep decides where the token goes in its screen.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ai.BitmapUtils;

import java.util.TimerTask;

/** A text watcher that only acts after a change. */
abstract class AfterTextWatcher implements TextWatcher {
    /**
     * Left empty together with onTextChanged, so subclasses implement only afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

/** The captcha dialog's OK button works once something is typed. */
final class CaptchaInputWatcher extends AfterTextWatcher {
    private final TextView okButton;

    CaptchaInputWatcher(NewBaseActivity owner, TextView okButton) {
        this.okButton = okButton;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any character counts, so a field holding only spaces still enables the button.
        okButton.setEnabled(s.length() > 0);
    }
}

/** Opens the keyboard for the captcha field once the dialog's window can take focus. */
class KeyboardTask extends TimerTask {
    private final EditText editText;

    KeyboardTask(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        // TimerTask.run executes on the Timer's own thread, and post moves the focus and keyboard
        // work onto the thread that owns the view.
        editText.post(() -> {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 asks for the keyboard with no extra behaviour, and focus is requested first
            // so the input method has a focused view to attach to.
            imm.showSoftInput(editText, 0);
        });
    }
}

final class HeightUpdateCoroutine extends KeyboardTask {
    HeightUpdateCoroutine(RegisterAccountByEmailFirstStepActivity owner, EditText editText) {
        super(editText);
    }
}

final class FocusTimerTask extends KeyboardTask {
    FocusTimerTask(TwoStepVerifyByCodeActivity owner, EditText editText) {
        super(editText);
    }
}

final class ImageCallback extends KeyboardTask {
    ImageCallback(FindPasswordFirstStepActivity owner, EditText editText) {
        super(editText);
    }
}

/** Shows a loaded captcha image and keeps its token for the request that answers it. */
abstract class CaptchaImageCallback implements account.login.ImageCallback {
    private final ImageView imageView;
    private final TextView errorText;

    CaptchaImageCallback(ImageView imageView, TextView errorText) {
        this.imageView = imageView;
        this.errorText = errorText;
    }

    abstract void keep(String token);

    @Override
    public void showImage(Drawable image, String token) {
        // The token is handed over before the image check, so a failed load still passes its token
        // to the screen.
        keep(token);
        if (image != null) {
            imageView.setImageDrawable(image);
        } else {
            // On a null image the previous picture stays in the view and only the error text
            // changes; the string id is looked up by name at run time.
            errorText.setText(BitmapUtils.getResourceId(errorText.getContext(), "string", "motoid_lsf_no_network"));
        }
    }
}

final class AltCaptchaListener extends CaptchaImageCallback {
    private final RegisterAccountByEmailFirstStepActivity owner;

    AltCaptchaListener(RegisterAccountByEmailFirstStepActivity context, ImageView imageView, TextView errorText, RegisterAccountByEmailFirstStepActivity owner) {
        super(imageView, errorText);
        this.owner = owner;
    }

    @Override
    void keep(String token) {
        RegisterAccountByEmailFirstStepActivity.clearCaptchaTask(owner);
        RegisterAccountByEmailFirstStepActivity.setSessionToken(owner, token);
    }
}

final class CaptchaLoadCallback extends CaptchaImageCallback {
    private final TwoStepVerifyByCodeActivity twoStep;
    private final FindPasswordFirstStepActivity findPassword;

    CaptchaLoadCallback(TwoStepVerifyByCodeActivity context, ImageView imageView, TextView errorText, TwoStepVerifyByCodeActivity owner) {
        super(imageView, errorText);
        this.twoStep = owner;
        this.findPassword = null;
    }

    CaptchaLoadCallback(FindPasswordFirstStepActivity context, ImageView imageView, TextView errorText, FindPasswordFirstStepActivity owner) {
        super(imageView, errorText);
        this.twoStep = null;
        this.findPassword = owner;
    }

    @Override
    void keep(String token) {
        // Each constructor sets exactly one owner field, so a two-step owner takes this branch and
        // every other instance takes the password-recovery branch.
        if (twoStep != null) {
            TwoStepVerifyByCodeActivity.clearCaptchaLoadTask(twoStep);
            twoStep.captchaToken = token;
        } else {
            FindPasswordFirstStepActivity.clearCaptchaTask(findPassword);
            FindPasswordFirstStepActivity.setSessionId(findPassword, token);
        }
    }
}
