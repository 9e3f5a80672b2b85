/*
 * Runs a two-step verification screen: it requests a code for the account named in the intent,
 * starts a sixty-second count-down once a request succeeds, then offers a resend link, and submits
 * a six-digit entry through CheckMfaTask. Code requests go through SendCodeTask; when the server
 * answers USS-0140 or USS-0160 a captcha dialog opens and CaptchaSendTask repeats the request,
 * reloading the image after a captcha error. A Timer thread posts ticks to CountDownHandler, which
 * updates the text on the UI thread, so countDown is shared between threads. Each task field is
 * null when idle and every start path checks it, so repeated triggers while one runs are ignored.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.accounts.Account;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lenovo.lsf.lenovoid.R;
import app.ai.BitmapUtils;
import app.ai.AiModelManager;
import account.login.CaptchaLoadTask;
import account.login.CheckMfaTask;
import account.login.RefreshTokenTask;
import common.CoroutineUtils;
import session.LoginSession;
import provider.CursorQueries;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * Implements View.OnClickListener for the back and verify buttons, which onCreate registers with
 * this instance.
 */
public class TwoStepVerifyByCodeActivity extends NewBaseActivity implements View.OnClickListener {
    public static final int DEFAULT_FLAGS = 0;
    private static final String TAG = "TwoStepVerifyByCodeActivity";
    /**
     * Server code after which CaptchaSendTask reloads the captcha image and SendCodeTask opens the
     * captcha dialog.
     */
    private static final String USS_CAPTCHA_INVALIABLE = "USS-0160";
    /**
     * Server code that both send tasks answer with the register_error6 dialog, rebuilding the
     * resend link at once instead of starting a count-down.
     */
    private static final String USS_GET_VERIFY_CODE_TOO_FAST = "USS-0151";
    /**
     * Read by both send tasks in doInBackground and set to null at the start of each
     * onPostExecute, so a captcha answer is carried by one request only.
     */
    String captchaToken;
    String captchaValue;
    /**
     * Non-null while a captcha image load is in flight; startCaptchaLoad and showCaptchaDialog
     * start a load only when it is null.
     */
    private CaptchaLoadTask captchaLoadTask;
    /**
     * Set by showCaptchaDialog and set back to null by dismissCaptchaDialog and
     * closeCaptchaDialog, but only after dismiss returns without throwing.
     */
    private AlertDialog captchaDialog;
    /**
     * Points into the most recent captcha dialog's layout; showCaptchaDialog replaces it, together
     * with captchaErrorText, each time it builds a dialog.
     */
    private ImageView captchaImageView;
    private TextView captchaErrorText;
    private ImageView backButton;
    private TextView twoStepCodeText;
    private TextView verifyButton;
    private TextView resendText;
    private TextView currentAccountText;
    private TextInputLayout codeInputLayout;
    private TextInputEditText codeInput;
    /**
     * Null when no code request is running; SendCodeTask.onPostExecute clears it so sendVerifyCode
     * can start another.
     */
    private SendCodeTask sendCodeTask;
    private CaptchaSendTask captchaSendTask;
    private CheckMfaTask checkMfaTask;
    private RefreshTokenTask refreshTokenTask;
    /**
     * Holds this activity; assigned at the top of onCreate and used as the Context for resource
     * lookups, dialogs and tasks.
     */
    private TwoStepVerifyByCodeActivity context;
    /**
     * Optional intent extra; when non-empty, onVerifySuccess continues the login on a background
     * thread instead of finishing the activity itself.
     */
    private String rid = null;
    private String callPackageName = null;
    private String appPackageName;
    private String appSign;
    /**
     * False while the count-down ticks and true after a send finishes or the count-down ends.
     */
    private boolean canResend;
    private String currentAccount;
    /**
     * Seconds left before resending is offered; volatile because the Timer thread reads it while
     * the UI thread decrements it.
     */
    private volatile int countDown = 0;
    /**
     * Created and cleared together with countDownTimer, so both are null when no count-down runs.
     */
    private CountDownTask countDownTask;
    private Timer countDownTimer;
    /**
     * Created in onCreate before the hasLogin check, so stopCountDown and
     * onRetainNonConfigurationInstance always find a handler once onCreate has run.
     */
    private CountDownHandler handler = null;

    // Delivers count-down ticks (what == 0) and the end of the count-down (what == 1) to the UI thread.
    public static final class CountDownHandler extends Handler {
        /**
         * Weak so a message still queued after the activity is gone does not keep it reachable;
         * such a message is dropped at the null check below.
         */
        private final WeakReference<TwoStepVerifyByCodeActivity> activityRef;

        public CountDownHandler(TwoStepVerifyByCodeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message message) {
            TwoStepVerifyByCodeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            TwoStepVerifyByCodeActivity.handleCountDownMessage(activity, message);
        }
    }

    /**
     * Repeats the code request from inside the captcha dialog, sending captchaToken and
     * captchaValue as they stand when doInBackground runs.
     */
    public final class CaptchaSendTask extends AsyncTask {
        private CaptchaSendTask() {
        }

        /**
         * The int argument is ignored; the call just delegates to the private constructor.
         */
        public CaptchaSendTask(int i) {
            this();
        }

        @Override
        public final void onPostExecute(Object result) {
            String str2 = (String) result;
            TwoStepVerifyByCodeActivity.this.dismissProgressDialog();
            TwoStepVerifyByCodeActivity.clearCaptchaSendTask(TwoStepVerifyByCodeActivity.this);
            TwoStepVerifyByCodeActivity.this.captchaToken = null;
            TwoStepVerifyByCodeActivity.this.captchaValue = null;
            TwoStepVerifyByCodeActivity.setCanResend(TwoStepVerifyByCodeActivity.this);
            Log.e(TwoStepVerifyByCodeActivity.TAG, "result :" + str2);
            if (str2 == null) {
                Log.e(TwoStepVerifyByCodeActivity.TAG, "send login code");
                TwoStepVerifyByCodeActivity.startCountDown(TwoStepVerifyByCodeActivity.this);
                TwoStepVerifyByCodeActivity.dismissCaptchaDialog(TwoStepVerifyByCodeActivity.this);
            } else if ("USS-0140".equalsIgnoreCase(str2)) {
                TwoStepVerifyByCodeActivity.getCaptchaErrorText(TwoStepVerifyByCodeActivity.this).setText(BitmapUtils.getResourceId(TwoStepVerifyByCodeActivity.getActivityContext(TwoStepVerifyByCodeActivity.this), "string", "motoid_lsf_error_uss_0140"));
                // The reload starts only when no captchaLoadTask is pending; a call while one is
                // still running is ignored.
                TwoStepVerifyByCodeActivity.startCaptchaLoad(TwoStepVerifyByCodeActivity.getActivityContext(TwoStepVerifyByCodeActivity.this), TwoStepVerifyByCodeActivity.getCaptchaImage(TwoStepVerifyByCodeActivity.this), TwoStepVerifyByCodeActivity.getCaptchaErrorText(TwoStepVerifyByCodeActivity.this), TwoStepVerifyByCodeActivity.this);
            } else if (TwoStepVerifyByCodeActivity.USS_CAPTCHA_INVALIABLE.equalsIgnoreCase(str2)) {
                // Same recovery as USS-0140, but the image load is requested before the error text
                // is set.
                TwoStepVerifyByCodeActivity.startCaptchaLoad(TwoStepVerifyByCodeActivity.getActivityContext(TwoStepVerifyByCodeActivity.this), TwoStepVerifyByCodeActivity.getCaptchaImage(TwoStepVerifyByCodeActivity.this), TwoStepVerifyByCodeActivity.getCaptchaErrorText(TwoStepVerifyByCodeActivity.this), TwoStepVerifyByCodeActivity.this);
                TwoStepVerifyByCodeActivity.getCaptchaErrorText(TwoStepVerifyByCodeActivity.this).setText(BitmapUtils.getResourceId(TwoStepVerifyByCodeActivity.getActivityContext(TwoStepVerifyByCodeActivity.this), "string", "motoid_lsf_lenovouser_register_error5"));
            } else if (TwoStepVerifyByCodeActivity.USS_GET_VERIFY_CODE_TOO_FAST.equalsIgnoreCase(str2)) {
                TwoStepVerifyByCodeActivity.refreshResendLink(TwoStepVerifyByCodeActivity.this);
                new ErrorDialog(TwoStepVerifyByCodeActivity.getActivityContext(TwoStepVerifyByCodeActivity.this), BitmapUtils.getResourceId(TwoStepVerifyByCodeActivity.getActivityContext(TwoStepVerifyByCodeActivity.this), "string", "motoid_lsf_lenovouser_register_error6")).show();
                TwoStepVerifyByCodeActivity.dismissCaptchaDialog(TwoStepVerifyByCodeActivity.this);
            } else {
                TwoStepVerifyByCodeActivity.refreshResendLink(TwoStepVerifyByCodeActivity.this);
                new ErrorDialog(TwoStepVerifyByCodeActivity.getActivityContext(TwoStepVerifyByCodeActivity.this), BitmapUtils.getResourceId(TwoStepVerifyByCodeActivity.getActivityContext(TwoStepVerifyByCodeActivity.this), "string", "motoid_lsf_no_network")).show();
                TwoStepVerifyByCodeActivity.dismissCaptchaDialog(TwoStepVerifyByCodeActivity.this);
            }
        }

        @Override
        public final void onPreExecute() {
            TwoStepVerifyByCodeActivity twoStepVerifyByCodeActivity = TwoStepVerifyByCodeActivity.this;
            twoStepVerifyByCodeActivity.showProgressDialog(twoStepVerifyByCodeActivity.getString(BitmapUtils.getResourceId(TwoStepVerifyByCodeActivity.getActivityContext(twoStepVerifyByCodeActivity), "string", "motoid_lsf_getting_verify_code")));
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Context baseContext = TwoStepVerifyByCodeActivity.this.getBaseContext();
            String currentAccount = TwoStepVerifyByCodeActivity.getCurrentAccount(TwoStepVerifyByCodeActivity.this);
            TwoStepVerifyByCodeActivity twoStepVerifyByCodeActivity = TwoStepVerifyByCodeActivity.this;
            return com.bumptech.glide.d_2.d(16, baseContext, currentAccount, "", twoStepVerifyByCodeActivity.captchaToken, twoStepVerifyByCodeActivity.captchaValue);
        }
    }

    public static TextInputLayout getCodeInputLayout(TwoStepVerifyByCodeActivity activity) {
        return activity.codeInputLayout;
    }

    /**
     * Runs on the UI thread for each CountDownHandler message. What 0 decrements countDown and
     * shows the remaining seconds; any other value ends the count-down by enabling resend, showing
     * the text and rebuilding the clickable link. Example: with countDown at 60 the first tick
     * shows 59, and after sixty ticks the text shows 0.
     */
    public static void handleCountDownMessage(TwoStepVerifyByCodeActivity activity, Message message) {
        if (message.what == 0) {
            // Ticks queued after the counter reached zero are dropped.
            if (activity.countDown <= 0) {
                return;
            }
            activity.countDown--;
            // Resending stays disabled while the seconds run down, even if a send finished and set
            // it true just before.
            activity.canResend = false;
            activity.resendText.setText(String.format(activity.getString(BitmapUtils.getResourceId(activity.context, "string",
                    "motoid_lsf_count_down_tip_text"), Integer.valueOf(activity.countDown))));
        } else {
            activity.canResend = true;
            // 0 is View.VISIBLE.
            activity.resendText.setVisibility(0);
            activity.setupResendLink();
        }
    }

    /**
     * Starts a captcha image load only when none is in flight, so a second call during a load is
     * ignored. The image view and error text go to CaptchaLoadCallback; the task itself is built
     * with activity.context.
     */
    public static void startCaptchaLoad(TwoStepVerifyByCodeActivity context, ImageView imageView, TextView errorText,
            TwoStepVerifyByCodeActivity activity) {
        if (activity.captchaLoadTask == null) {
            activity.captchaLoadTask = new CaptchaLoadTask(activity.context, new CaptchaLoadCallback(context, imageView, errorText, activity));
            activity.captchaLoadTask.execute(new Void[0]);
        }
    }

    public static void clearRefreshTokenTask(TwoStepVerifyByCodeActivity activity) {
        activity.refreshTokenTask = null;
    }

    /**
     * Called after the code is accepted. The session token fields are blanked first. With a
     * non-empty rid the user name is saved and login continues on a new thread running
     * RidLoginRunnable, so the activity is not finished here; without a rid the account is looked
     * up, its user name is written under DataCache, and the activity finishes with ret true and no
     * token.
     */
    public static void onVerifySuccess(TwoStepVerifyByCodeActivity activity) {
        LoginSession session = LoginSession.getInstance();
        session.token = "";
        session.tokenTtl = "";
        if (!TextUtils.isEmpty(activity.rid)) {
            AiModelManager.getInstance();
            CursorQueries.putString(activity.context, "UserName", activity.currentAccount);
            new Thread(new RidLoginRunnable(activity)).start();
        } else {
            AiModelManager.getInstance();
            Account account = com.bumptech.glide.e_2.e(activity.context, activity.currentAccount);
            AiModelManager.writeAccountData(activity.context, "DataCache", "UserName", activity.currentAccount, account);
            activity.finishWithResult(true, null, null);
        }
    }

    public static String getCurrentAccount(TwoStepVerifyByCodeActivity activity) {
        return activity.currentAccount;
    }

    public static TextView getVerifyButton(TwoStepVerifyByCodeActivity activity) {
        return activity.verifyButton;
    }

    public static void clearSendCodeTask(TwoStepVerifyByCodeActivity activity) {
        activity.sendCodeTask = null;
    }

    /**
     * Does nothing while a timer exists, so a second successful send does not restart the count.
     * Otherwise it sets 60 seconds and schedules CountDownTask at once and then every 1000 ms; the
     * first tick fires immediately, so 59 is shown right away.
     */
    public static void startCountDown(TwoStepVerifyByCodeActivity activity) {
        if (activity.countDownTimer == null) {
            activity.countDownTimer = new Timer();
            if (activity.countDownTask == null) {
                activity.countDownTask = activity.new CountDownTask(0);
            }
            activity.countDown = 60;
            activity.countDownTimer.schedule(activity.countDownTask, 0L, 1000L);
        }
    }

    /**
     * Rebuilds the clickable resend link without changing canResend or the count-down.
     */
    public static void refreshResendLink(TwoStepVerifyByCodeActivity activity) {
        activity.setupResendLink();
    }

    public static TextView getCaptchaErrorText(TwoStepVerifyByCodeActivity activity) {
        return activity.captchaErrorText;
    }

    /**
     * Unlike dismissCaptchaDialog, it also cancels any captcha load or captcha send task and
     * clears its field; after cancel, AsyncTask runs onCancelled instead of onPostExecute for
     * them.
     */
    public static void closeCaptchaDialog(TwoStepVerifyByCodeActivity activity) {
        Dialog dialog = activity.captchaDialog;
        if (dialog != null) {
            try {
                dialog.dismiss();
                // The field is cleared only when dismiss succeeds; if dismiss throws, the
                // exception is swallowed and the field keeps the old dialog.
                activity.captchaDialog = null;
            } catch (Exception unused) {
            }
        }
        AsyncTask loadTask = activity.captchaLoadTask;
        if (loadTask != null) {
            loadTask.cancel(true);
            activity.captchaLoadTask = null;
        }
        AsyncTask sendTask = activity.captchaSendTask;
        if (sendTask != null) {
            sendTask.cancel(true);
            activity.captchaSendTask = null;
        }
    }

    /**
     * Ignored while a captcha send is running; CaptchaSendTask.onPostExecute clears the field so
     * the next call can start another.
     */
    public static void startCaptchaSend(TwoStepVerifyByCodeActivity activity) {
        if (activity.captchaSendTask == null) {
            activity.captchaSendTask = activity.new CaptchaSendTask(0);
            activity.captchaSendTask.execute(new String[0]);
        }
    }

    public static ImageView getCaptchaImage(TwoStepVerifyByCodeActivity activity) {
        return activity.captchaImageView;
    }

    public static boolean isCanResend(TwoStepVerifyByCodeActivity activity) {
        return activity.canResend;
    }

    public static void clearCaptchaLoadTask(TwoStepVerifyByCodeActivity activity) {
        activity.captchaLoadTask = null;
    }

    public static void setCanResend(TwoStepVerifyByCodeActivity activity) {
        activity.canResend = true;
    }

    public static void clearCaptchaSendTask(TwoStepVerifyByCodeActivity activity) {
        activity.captchaSendTask = null;
    }

    /**
     * Closes the dialog only; a captcha load or send still running keeps its field and still
     * delivers its result.
     */
    public static void dismissCaptchaDialog(TwoStepVerifyByCodeActivity activity) {
        Dialog dialog = activity.captchaDialog;
        if (dialog != null) {
            try {
                dialog.dismiss();
                activity.captchaDialog = null;
            } catch (Exception unused) {
            }
        }
    }

    public static String getRid(TwoStepVerifyByCodeActivity activity) {
        return activity.rid;
    }

    public static String getCallPackageName(TwoStepVerifyByCodeActivity activity) {
        return activity.callPackageName;
    }

    public static String getAppPackageName(TwoStepVerifyByCodeActivity activity) {
        return activity.appPackageName;
    }

    public static String getAppSign(TwoStepVerifyByCodeActivity activity) {
        return activity.appSign;
    }

    /**
     * Stores the current time under get_OTP_time through the helper before starting the request,
     * the same as onCreate does for the first request. Ignored while a SendCodeTask is running.
     */
    public static void sendVerifyCode(TwoStepVerifyByCodeActivity activity) {
        if (activity.sendCodeTask == null) {
            com.bumptech.glide.c_2.m(activity.context, "get_OTP_time", System.currentTimeMillis());
            activity.sendCodeTask = activity.new SendCodeTask(0);
            activity.sendCodeTask.execute(new String[0]);
        }
    }

    public static int getCountDown(TwoStepVerifyByCodeActivity activity) {
        return activity.countDown;
    }

    public static CountDownHandler getHandler(TwoStepVerifyByCodeActivity activity) {
        return activity.handler;
    }

    /**
     * Called from CountDownTask.run on the Timer thread once countDown reaches 0, so the UI work
     * is handed to the handler as a what-1 message. Cancelling the task and the Timer ends the
     * timer thread, and clearing both fields lets startCountDown create a fresh pair. With no task
     * set nothing happens, so a repeat call sends no second message.
     */
    public static void stopCountDown(TwoStepVerifyByCodeActivity activity) {
        TimerTask task = activity.countDownTask;
        if (task != null) {
            task.cancel();
            if (activity.countDownTimer != null) {
                activity.countDownTimer.cancel();
            }
            activity.countDownTask = null;
            activity.countDownTimer = null;
            activity.handler.sendEmptyMessage(1);
        }
    }

    public static TwoStepVerifyByCodeActivity getActivityContext(TwoStepVerifyByCodeActivity activity) {
        return activity.context;
    }

    public static void clearCheckMfaTask(TwoStepVerifyByCodeActivity activity) {
        activity.checkMfaTask = null;
    }

    /**
     * Fills the task's fields directly before execute: currentAccount goes into nickname and rid
     * into account. Ignored while a refresh is running.
     */
    public static void startRefreshToken(TwoStepVerifyByCodeActivity activity) {
        if (activity.refreshTokenTask == null) {
            RefreshTokenTask refreshTokenTask = new RefreshTokenTask();
            refreshTokenTask.activity = activity.context;
            refreshTokenTask.nickname = activity.currentAccount;
            refreshTokenTask.account = activity.rid;
            refreshTokenTask.callback = new RefreshTokenCallback(activity);
            activity.refreshTokenTask = refreshTokenTask;
            refreshTokenTask.execute(new String[0]);
        }
    }

    /**
     * Sends the same request as CaptchaSendTask but never closes a dialog; a captcha error opens
     * the captcha dialog instead.
     */
    public final class SendCodeTask extends AsyncTask {
        private SendCodeTask() {
        }

        public SendCodeTask(int i) {
            this();
        }

        @Override
        public final void onPostExecute(Object result) {
            String str2 = (String) result;
            TwoStepVerifyByCodeActivity.this.dismissProgressDialog();
            TwoStepVerifyByCodeActivity.clearSendCodeTask(TwoStepVerifyByCodeActivity.this);
            TwoStepVerifyByCodeActivity.this.captchaToken = null;
            TwoStepVerifyByCodeActivity.this.captchaValue = null;
            TwoStepVerifyByCodeActivity.setCanResend(TwoStepVerifyByCodeActivity.this);
            Log.e(TwoStepVerifyByCodeActivity.TAG, "result :" + str2);
            if (str2 == null) {
                Log.e(TwoStepVerifyByCodeActivity.TAG, "send login code");
                TwoStepVerifyByCodeActivity.startCountDown(TwoStepVerifyByCodeActivity.this);
                return;
            }
            // Handles every code except the two captcha ones and returns, so only those reach the
            // dialog below.
            if (!"USS-0140".equalsIgnoreCase(str2) && !TwoStepVerifyByCodeActivity.USS_CAPTCHA_INVALIABLE.equalsIgnoreCase(str2)) {
                if (TwoStepVerifyByCodeActivity.USS_GET_VERIFY_CODE_TOO_FAST.equalsIgnoreCase(str2)) {
                    TwoStepVerifyByCodeActivity.refreshResendLink(TwoStepVerifyByCodeActivity.this);
                    new ErrorDialog(TwoStepVerifyByCodeActivity.getActivityContext(TwoStepVerifyByCodeActivity.this), BitmapUtils.getResourceId(TwoStepVerifyByCodeActivity.getActivityContext(TwoStepVerifyByCodeActivity.this), "string", "motoid_lsf_lenovouser_register_error6")).show();
                } else {
                    TwoStepVerifyByCodeActivity.refreshResendLink(TwoStepVerifyByCodeActivity.this);
                    new ErrorDialog(TwoStepVerifyByCodeActivity.getActivityContext(TwoStepVerifyByCodeActivity.this), BitmapUtils.getResourceId(TwoStepVerifyByCodeActivity.getActivityContext(TwoStepVerifyByCodeActivity.this), "string", "motoid_lsf_no_network")).show();
                }
                return;
            }
            // The server wants an image captcha before it sends another code.
            TwoStepVerifyByCodeActivity.refreshResendLink(TwoStepVerifyByCodeActivity.this);
            TwoStepVerifyByCodeActivity.showCaptchaDialog(TwoStepVerifyByCodeActivity.this);
        }

        @Override
        public final void onPreExecute() {
            TwoStepVerifyByCodeActivity twoStepVerifyByCodeActivity = TwoStepVerifyByCodeActivity.this;
            twoStepVerifyByCodeActivity.showProgressDialog(twoStepVerifyByCodeActivity.getString(BitmapUtils.getResourceId(TwoStepVerifyByCodeActivity.getActivityContext(twoStepVerifyByCodeActivity), "string", "motoid_lsf_getting_verify_code")));
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Context baseContext = TwoStepVerifyByCodeActivity.this.getBaseContext();
            String currentAccount = TwoStepVerifyByCodeActivity.getCurrentAccount(TwoStepVerifyByCodeActivity.this);
            TwoStepVerifyByCodeActivity twoStepVerifyByCodeActivity = TwoStepVerifyByCodeActivity.this;
            return com.bumptech.glide.d_2.d(16, baseContext, currentAccount, "", twoStepVerifyByCodeActivity.captchaToken, twoStepVerifyByCodeActivity.captchaValue);
        }
    }

    /**
     * Runs on the Timer thread once a second. It only reads countDown and posts a tick; the
     * decrement happens on the UI thread in handleCountDownMessage, so several ticks can be queued
     * before the value drops.
     */
    public final class CountDownTask extends TimerTask {
        private CountDownTask() {
        }

        public CountDownTask(int i) {
            this();
        }

        @Override
        public final void run() {
            if (TwoStepVerifyByCodeActivity.getCountDown(TwoStepVerifyByCodeActivity.this) > 0) {
                TwoStepVerifyByCodeActivity.getHandler(TwoStepVerifyByCodeActivity.this).sendEmptyMessage(0);
            } else {
                // With a fresh 60 and each tick handled before the next run, the runs at 0 s
                // through 59 s post ticks and the run at about 60 s stops the count-down.
                TwoStepVerifyByCodeActivity.stopCountDown(TwoStepVerifyByCodeActivity.this);
            }
        }
    }

    /**
     * Always returns RESULT_OK (-1); success or failure is carried in the ret extra, with st and
     * ttl passed through and name taken from currentAccount.
     */
    public final void finishWithResult(boolean z, String str, String str2) {
        Intent intent = new Intent();
        intent.putExtra("ret", z);
        intent.putExtra("st", str);
        intent.putExtra("ttl", str2);
        intent.putExtra("name", this.currentAccount);
        setResult(-1, intent);
        finish();
    }

    /**
     * LinkMovementMethod lets the TextView pass touches to a clickable span in its text. The span
     * starts at the prompt's length, so it also covers the joining space. Example: a 7-character
     * prompt and a 6-character action make 14 characters, and the span runs from 7 to 14. Flag 33
     * is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private void setupResendLink() {
        this.resendText.setMovementMethod(LinkMovementMethod.getInstance());
        TextView textView = this.resendText;
        ResendListener resendListener = new ResendListener(this);
        String string = getString(BitmapUtils.getResourceId(this.context, "string", "motoid_lsf_no_get_code"));
        String string2 = getString(BitmapUtils.getResourceId(this.context, "string", "motoid_lsf_resend_verify_code"));
        SpannableString spannableString = new SpannableString(string + " " + string2);
        int length = string.length();
        int length2 = spannableString.length();
        // Only the "resend" part after the prompt is clickable.
        spannableString.setSpan(new ResendSpan(this, resendListener), length, length2, 33);
        textView.setText(spannableString);
    }

    /**
     * Builds and shows a new dialog on each call and points captchaImageView and captchaErrorText
     * at its views, which CaptchaSendTask later uses to show errors and reload. Touches outside do
     * not close it; the cancel and OK buttons, typing and taps on the image are wired to separate
     * listener objects. A captcha image load is then started unless one is already pending, as in
     * startCaptchaLoad.
     */
    public static void showCaptchaDialog(TwoStepVerifyByCodeActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context, R.style.motoDialog);
        View inflate = View.inflate(activity.context, R.layout.motoid_lsf_img_verify_code_dialog, null);
        builder.setView(inflate);
        EditText editText = (EditText) inflate.findViewById(BitmapUtils.getResourceId(activity.context, "id", "et_image_code"));
        activity.captchaImageView = (ImageView) inflate.findViewById(BitmapUtils.getResourceId(activity.context, "id", "iv_imag_virfycode"));
        activity.captchaErrorText = (TextView) inflate.findViewById(BitmapUtils.getResourceId(activity.context, "id", "tv_dialog_error"));
        TextView textView = (TextView) inflate.findViewById(BitmapUtils.getResourceId(activity.context, "id", "btn_cancel"));
        TextView textView2 = (TextView) inflate.findViewById(BitmapUtils.getResourceId(activity.context, "id", "btn_ok"));
        activity.captchaDialog = builder.create();
        activity.captchaDialog.setCanceledOnTouchOutside(false);
        editText.addTextChangedListener(new CaptchaInputWatcher(activity, textView2));
        textView.setOnClickListener(new CaptchaDialogCloseListener(activity));
        textView2.setOnClickListener(new CaptchaOkClickListener(activity, editText));
        activity.captchaImageView.setOnClickListener(new CaptchaRefreshClickListener(activity));
        // Shown non-focusable first, then made focusable so the soft keyboard can open for the input.
        activity.captchaDialog.getWindow().setFlags(8, 8);
        activity.captchaDialog.show();
        activity.captchaDialog.getWindow().clearFlags(8);
        // A one-shot Timer runs FocusTimerTask after 200 ms on its own thread; the finally block
        // cancels the Timer so its thread ends even when the task throws.
        final Timer timer = new Timer();
        editText.requestFocus();
        final TimerTask focusTask = new FocusTimerTask(activity, editText);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    focusTask.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 200L);
        TwoStepVerifyByCodeActivity context = activity.context;
        ImageView imageView = activity.captchaImageView;
        TextView errorText = activity.captchaErrorText;
        if (activity.captchaLoadTask == null) {
            activity.captchaLoadTask = new CaptchaLoadTask(activity.context, new CaptchaLoadCallback(context, imageView, errorText, activity));
            activity.captchaLoadTask.execute(new Void[0]);
        }
    }

    @Override
    public final void onClick(View view) {
        if (isFastDoubleClick()) {
            return;
        }
        if (view.getId() == BitmapUtils.getResourceId(this.context, "id", "img_back")) {
            goBack();
        } else if (view.getId() == BitmapUtils.getResourceId(this.context, "id", "btn_verify")) {
            if (!CoroutineUtils.isNetworkAvailable(this)) {
                ErrorDialog.create(this.context, BitmapUtils.getResourceId(this.context, "string", "motoid_lsf_no_network")).show();
            } else if (!Pattern.compile("^\\d{6}$").matcher(this.codeInput.getText().toString().trim()).matches()) {
                this.codeInputLayout.setError(getString(BitmapUtils.getResourceId(this.context, "string", "motoid_lsf_error_captcha_pattern")));
                this.codeInput.requestFocus();
            } else if (this.checkMfaTask == null) {
                String trim = this.codeInput.getText().toString().trim();
                this.checkMfaTask = new CheckMfaTask(this.context, this.currentAccount, trim, new CheckMfaCallback(this));
                this.checkMfaTask.execute(new String[0]);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        this.context = this;
        super.onCreate(bundle);
        setContentView(BitmapUtils.getResourceId(this.context, "layout", "motoid_lsf_activity_two_step_verify"));
        // Reads the caller and account details from the intent; rid, CallPackageName,
        // appPackageName, appSign and current_account are null when absent.
        Intent intent = getIntent();
        this.rid = intent.getStringExtra("rid");
        this.callPackageName = intent.getStringExtra("CallPackageName");
        this.appPackageName = intent.getStringExtra("appPackageName");
        this.appSign = intent.getStringExtra("appSign");
        intent.getBooleanExtra("call_from_signup_api", false);
        this.currentAccount = intent.getStringExtra("current_account");
        this.handler = new CountDownHandler(this);
        // Already logged in: the activity finishes before any view is bound, so the view fields
        // stay null on this path.
        if (hasLogin()) {
            finish();
            return;
        }
        this.backButton = (ImageView) findViewById(BitmapUtils.getResourceId(this.context, "id", "img_back"));
        this.verifyButton = (TextView) findViewById(BitmapUtils.getResourceId(this.context, "id", "btn_verify"));
        this.codeInputLayout = (TextInputLayout) findViewById(BitmapUtils.getResourceId(this.context, "id", "til_code"));
        this.twoStepCodeText = (TextView) findViewById(BitmapUtils.getResourceId(this.context, "id", "tv_two_step_verify_code"));
        this.resendText = (TextView) findViewById(BitmapUtils.getResourceId(this.context, "id", "tv_resend_code"));
        this.codeInput = (TextInputEditText) findViewById(BitmapUtils.getResourceId(this.context, "id", "et_verification_code"));
        this.currentAccountText = (TextView) findViewById(BitmapUtils.getResourceId(this.context, "id", "tv_current_account"));
        // Without an account extra both texts keep their layout defaults.
        if (!TextUtils.isEmpty(this.currentAccount)) {
            this.currentAccountText.setText(this.currentAccount);
            this.twoStepCodeText.setText(String.format(getString(BitmapUtils.getResourceId(this.context, "string", "motoid_lsf_two_step_verify_code_send_account"), this.currentAccount)));
        }
        this.codeInput.addTextChangedListener(new CodeInputWatcher(this));
        this.backButton.setOnClickListener(this);
        this.verifyButton.setOnClickListener(this);
        // Every new instance requests a code as soon as it is created, including one rebuilt after
        // a configuration change unless a count-down was running. The request time is recorded first.
        Bundle retained = (Bundle) getLastNonConfigurationInstance();
        // A retained count of 0 means no count-down was running: onRetainNonConfigurationInstance
        // leaves the Bundle empty then, and getInt returns 0 for a missing key.
        if (this.sendCodeTask == null && (retained == null || retained.getInt("count") == 0)) {
            com.bumptech.glide.c_2.m(this.context, "get_OTP_time", System.currentTimeMillis());
            this.sendCodeTask = new SendCodeTask(0);
            this.sendCodeTask.execute(new String[0]);
        }
        // Resume a count-down that was running before a configuration change.
        Bundle bundle2 = (Bundle) getLastNonConfigurationInstance();
        if (bundle2 != null) {
            int i = bundle2.getInt("count");
            Log.e(TAG, "count:".concat(String.valueOf(i)));
            // Example: rotated with 42 seconds left, the new instance skips the code request above
            // and restarts the timer from 42; its immediate first tick shows 41.
            if (i != 0) {
                this.countDown = i;
                if (this.countDownTimer == null) {
                    this.countDownTimer = new Timer();
                    if (this.countDownTask == null) {
                        this.countDownTask = new CountDownTask(0);
                    }
                    this.countDown = i;
                    this.countDownTimer.schedule(this.countDownTask, 0L, 1000L);
                }
            }
        }
    }

    @Override
    public final Object onRetainNonConfigurationInstance() {
        Log.e(TAG, "-----onRetainNonConfigurationInstance-----");
        Bundle bundle = new Bundle();
        if (this.countDown != 0) {
            TimerTask task = this.countDownTask;
            if (task != null) {
                task.cancel();
                if (this.countDownTimer != null) {
                    this.countDownTimer.cancel();
                }
                this.countDownTask = null;
                this.countDownTimer = null;
                this.handler.sendEmptyMessage(1);
            }
            bundle.putInt("count", this.countDown);
        }
        return bundle;
    }
}
