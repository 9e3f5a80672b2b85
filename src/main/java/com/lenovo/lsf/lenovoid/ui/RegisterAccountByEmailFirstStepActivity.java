/*
 * Runs the first screen of registration by email. On creation it sends a verification-code request
 * for the username from the intent, then checks that the typed code is exactly six digits and
 * passes it to the second step with the other intent extras. Each send goes through a
 * SendSmsCodeTask. Its callback either starts a 60-second resend countdown, driven by a Timer
 * whose ticks reach the main thread through MessageHandler, or handles a returned code by showing
 * an error dialog or an image-captcha dialog. The sendCodeTask, captchaTask and timer fields also
 * stop duplicate work: a new request or countdown starts only while the field is null, so
 * callbacks and onDestroy must clear them. Static accessors that take the activity as a parameter
 * give the nested and helper classes access to its private state.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import account.login.CaptchaLoadTask;
import account.login.SendSmsCodeTask;
import account.login.SmsCodeCallback;

import androidx.lifecycle.E_2;

import app.ai.BitmapUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lenovo.lsf.lenovoid.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * Listens for clicks itself, but onCreate registers it only on the back image and the next button,
 * so onClick handles just those two ids.
 */
public class RegisterAccountByEmailFirstStepActivity extends NewBaseActivity implements View.OnClickListener {
    public static final int DEFAULT_FLAG;
    private ImageView backImage;
    private AlertDialog captchaDialog;
    private CaptchaLoadTask captchaTask;
    private TextView captchaErrorText;
    private TextView nextButton;
    private ImageView captchaImage;
    private CountDownTask countDownTask;
    /**
     * Created in onCreate on the main thread, so the messages posted by the countdown task are
     * handled there.
     */
    private MessageHandler handler = null;
    private String password;
    private String packageName;
    private TextView resendText;
    /**
     * Set to false on each countdown tick and back to true when the countdown ends or a send
     * returns a result code; read through isResendEnabled.
     */
    private boolean resendEnabled;
    private String realmId;
    /**
     * Assigned this in onCreate and used as the Context for resource lookups, dialogs and tasks;
     * it is null before onCreate runs.
     */
    private RegisterAccountByEmailFirstStepActivity selfActivity;
    /**
     * Seconds left before resending is offered again; startCountDown sets it to 60 and each tick
     * message lowers it by one on the main thread.
     */
    private int secondsLeft = 0;
    /**
     * Non-null while a code request is running. sendVerifyCode, sendCaptchaVerifyCode and onCreate
     * start a request only when it is null, so the callbacks clear it when a request ends.
     */
    private SendSmsCodeTask sendCodeTask;
    /**
     * Passed to every SendSmsCodeTask with sessionToken. Both are reset to null after a request
     * completes with no result code.
     */
    private String sessionKey;
    private String sessionToken;
    private TextView privacyText;
    /**
     * Paired with countDownTask. startCountDown does nothing while this is non-null, so a second
     * countdown cannot overlap the first.
     */
    private Timer timer;
    private TextInputLayout verifyCodeLayout;
    private String username;
    private TextInputEditText verifyCodeInput;

    static
    {
        DEFAULT_FLAG = 0;
    }

    /**
     * The static methods from here on take the activity as an argument so that the nested
     * callbacks and helper classes can read or change its private fields.
     */
    public static TextInputLayout getVerifyCodeLayout(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity)
    {
        return paramRegisterAccountByEmailFirstStepActivity.verifyCodeLayout;
    }

    public static TextView getNextButton(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity)
    {
        return paramRegisterAccountByEmailFirstStepActivity.nextButton;
    }

    /**
     * Dismisses the captcha dialog, then cancels both background tasks with interruption allowed.
     * Nulling the fields lets a later call start fresh tasks. If dismiss throws, the exception is
     * swallowed and captchaDialog keeps its old value, because the assignment comes after dismiss
     * inside the try.
     */
    public static void cancelTasks(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity)
    {
        if (paramRegisterAccountByEmailFirstStepActivity.captchaDialog != null)
        {
            try
            {
                paramRegisterAccountByEmailFirstStepActivity.captchaDialog.dismiss();
                paramRegisterAccountByEmailFirstStepActivity.captchaDialog = null;
            }
            catch (Exception localException)
            {
                // dismiss failures are ignored
            }
        }
        if (paramRegisterAccountByEmailFirstStepActivity.captchaTask != null)
        {
            paramRegisterAccountByEmailFirstStepActivity.captchaTask.cancel(true);
            paramRegisterAccountByEmailFirstStepActivity.captchaTask = null;
        }
        if (paramRegisterAccountByEmailFirstStepActivity.sendCodeTask != null)
        {
            paramRegisterAccountByEmailFirstStepActivity.sendCodeTask.cancel(true);
            paramRegisterAccountByEmailFirstStepActivity.sendCodeTask = null;
        }
    }

    /**
     * Only drops the reference without cancelling anything; loadCaptcha and showCaptchaDialog
     * start a new captcha load only once this field is null.
     */
    public static void clearCaptchaTask(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity)
    {
        paramRegisterAccountByEmailFirstStepActivity.captchaTask = null;
    }

    public static void clearSendCodeTask(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity)
    {
        paramRegisterAccountByEmailFirstStepActivity.sendCodeTask = null;
    }

    /**
     * Does nothing when no dialog is showing. A dismiss failure is swallowed and the field is left
     * set.
     */
    public static void dismissCaptchaDialog(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity)
    {
        if (paramRegisterAccountByEmailFirstStepActivity.captchaDialog != null)
        {
            try
            {
                paramRegisterAccountByEmailFirstStepActivity.captchaDialog.dismiss();
                paramRegisterAccountByEmailFirstStepActivity.captchaDialog = null;
            }
            catch (Exception localException)
            {
                // dismiss failures are ignored
            }
        }
    }

    public static void enableResend(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity)
    {
        paramRegisterAccountByEmailFirstStepActivity.resendEnabled = true;
    }

    public static TextView getCaptchaErrorText(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity)
    {
        return paramRegisterAccountByEmailFirstStepActivity.captchaErrorText;
    }

    public static ImageView getCaptchaImage(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity)
    {
        return paramRegisterAccountByEmailFirstStepActivity.captchaImage;
    }

    public static MessageHandler getHandler(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity)
    {
        return paramRegisterAccountByEmailFirstStepActivity.handler;
    }

    public static String getSessionKey(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity)
    {
        return paramRegisterAccountByEmailFirstStepActivity.sessionKey;
    }

    public static boolean isResendEnabled(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity)
    {
        return paramRegisterAccountByEmailFirstStepActivity.resendEnabled;
    }

    /**
     * The first activity argument is the Context given to the task and its listener; the second
     * owns the captchaTask field. If a captcha load is still running, the call is skipped, so a
     * reload asked for in that window does not happen.
     */
    public static void loadCaptcha(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity1, ImageView paramImageView, TextView paramTextView, RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity2)
    {
        if (paramRegisterAccountByEmailFirstStepActivity2.captchaTask == null)
        {
            paramRegisterAccountByEmailFirstStepActivity2.captchaTask = new CaptchaLoadTask(paramRegisterAccountByEmailFirstStepActivity1, new AltCaptchaListener(paramRegisterAccountByEmailFirstStepActivity1, paramImageView, paramTextView, paramRegisterAccountByEmailFirstStepActivity2));
            paramRegisterAccountByEmailFirstStepActivity2.captchaTask.execute(new Void[0]);
        }
    }

    /**
     * Read by CountDownTask on the Timer thread, while only the main thread changes the value.
     */
    public static int getSecondsLeft(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity)
    {
        return paramRegisterAccountByEmailFirstStepActivity.secondsLeft;
    }

    /**
     * Message 0 is one tick: the count drops and the formatted countdown string is shown. For
     * example, the first tick after startCountDown turns 60 into 59 and displays 59. Any other
     * what value, in practice the 1 from stopCountDown, ends the countdown: resend is re-enabled
     * and the clickable resend text replaces the countdown.
     */
    public static void handleCountDownMessage(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity, Message paramMessage)
    {
        if (paramMessage.what == 0)
        {
            paramRegisterAccountByEmailFirstStepActivity.secondsLeft -= 1;
            paramRegisterAccountByEmailFirstStepActivity.resendEnabled = false;
            paramRegisterAccountByEmailFirstStepActivity.resendText.setText(String.format(paramRegisterAccountByEmailFirstStepActivity.getString(BitmapUtils.getResId(paramRegisterAccountByEmailFirstStepActivity.selfActivity, "string", "motoid_lsf_count_down_tip_text")), new Object[] { Integer.valueOf(paramRegisterAccountByEmailFirstStepActivity.secondsLeft) }));
            return;
        }
        paramRegisterAccountByEmailFirstStepActivity.resendEnabled = true;
        paramRegisterAccountByEmailFirstStepActivity.resendText.setVisibility(0);
        paramRegisterAccountByEmailFirstStepActivity.showResendLink();
    }

    public static void refreshResendLink(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity)
    {
        paramRegisterAccountByEmailFirstStepActivity.showResendLink();
    }

    public static RegisterAccountByEmailFirstStepActivity getSelfActivity(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity)
    {
        return paramRegisterAccountByEmailFirstStepActivity.selfActivity;
    }

    public static void setSessionKey(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity, String paramString)
    {
        paramRegisterAccountByEmailFirstStepActivity.sessionKey = paramString;
    }

    public static void setSessionToken(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity, String paramString)
    {
        paramRegisterAccountByEmailFirstStepActivity.sessionToken = paramString;
    }

    /**
     * Builds the text as the first string, a space and the second string, and makes only the part
     * after the first string clickable. For example, a first string of length 10 and a second of
     * length 6 give a 17-character text whose span runs from 10 to 17, covering the space and the
     * second string.
     */
    private void showResendLink()
    {
        this.resendText.setMovementMethod(LinkMovementMethod.getInstance());
        TextView localTextView = this.resendText;
        ResendCodeListener localResendCodeListener = new ResendCodeListener(this);
        String str1 = getString(BitmapUtils.getResId(this.selfActivity, "string", "motoid_lsf_no_get_code"));
        String str2 = getString(BitmapUtils.getResId(this.selfActivity, "string", "motoid_lsf_resend_verify_code"));
        SpannableString localSpannableString = new SpannableString(str1 + " " + str2);
        int i = str1.length();
        int j = localSpannableString.length();
        localSpannableString.setSpan(new ResendCodeSpan(this, localResendCodeListener), i, j, 33);
        localTextView.setText(localSpannableString);
    }

    /**
     * Same request as sendVerifyCode, but it reports to CaptchaCallback, which keeps its results
     * inside the captcha dialog, and it makes no get_OTP_time call. It is skipped while another
     * send is running.
     */
    public static void sendCaptchaVerifyCode(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity)
    {
        if (paramRegisterAccountByEmailFirstStepActivity.sendCodeTask == null)
        {
            CaptchaCallback localCaptchaCallback = paramRegisterAccountByEmailFirstStepActivity.new CaptchaCallback();
            // The inner callback is created against the given activity rather than this, so its
            // outer-instance calls change that activity's state.
            paramRegisterAccountByEmailFirstStepActivity.sendCodeTask = new SendSmsCodeTask(paramRegisterAccountByEmailFirstStepActivity.selfActivity, localCaptchaCallback, paramRegisterAccountByEmailFirstStepActivity.username, 1, paramRegisterAccountByEmailFirstStepActivity.sessionToken, paramRegisterAccountByEmailFirstStepActivity.sessionKey);
            paramRegisterAccountByEmailFirstStepActivity.sendCodeTask.execute(new String[0]);
        }
    }

    /**
     * Starts a code request reporting to SendCodeCallback unless one is already running. The
     * current session token and key are sent along with the username.
     */
    public static void sendVerifyCode(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity)
    {
        if (paramRegisterAccountByEmailFirstStepActivity.sendCodeTask == null)
        {
            SendCodeCallback localSendCodeCallback = paramRegisterAccountByEmailFirstStepActivity.new SendCodeCallback();
            com.bumptech.glide.c_2.m(paramRegisterAccountByEmailFirstStepActivity.selfActivity, "get_OTP_time", System.currentTimeMillis());
            paramRegisterAccountByEmailFirstStepActivity.sendCodeTask = new SendSmsCodeTask(paramRegisterAccountByEmailFirstStepActivity.selfActivity, localSendCodeCallback, paramRegisterAccountByEmailFirstStepActivity.username, 1, paramRegisterAccountByEmailFirstStepActivity.sessionToken, paramRegisterAccountByEmailFirstStepActivity.sessionKey);
            paramRegisterAccountByEmailFirstStepActivity.sendCodeTask.execute(new String[0]);
        }
    }

    /**
     * Builds and shows the image-captcha dialog, stores its image and error views in fields so
     * that CaptchaCallback and AltCaptchaListener can update them, and attaches the cancel, input,
     * confirm and image-click handlers. Touching outside the dialog does not close it. The method
     * then loads a captcha image unless a load is already running.
     */
    public static void showCaptchaDialog(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity)
    {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramRegisterAccountByEmailFirstStepActivity.selfActivity, R.style.motoDialog);
        View localView = View.inflate(paramRegisterAccountByEmailFirstStepActivity.selfActivity, R.layout.motoid_lsf_img_verify_code_dialog, null);
        localBuilder.setView(localView);
        EditText localEditText = (EditText)localView.findViewById(BitmapUtils.getResId(paramRegisterAccountByEmailFirstStepActivity.selfActivity, "id", "et_image_code"));
        paramRegisterAccountByEmailFirstStepActivity.captchaImage = (ImageView)localView.findViewById(BitmapUtils.getResId(paramRegisterAccountByEmailFirstStepActivity.selfActivity, "id", "iv_imag_virfycode"));
        paramRegisterAccountByEmailFirstStepActivity.captchaErrorText = (TextView)localView.findViewById(BitmapUtils.getResId(paramRegisterAccountByEmailFirstStepActivity.selfActivity, "id", "tv_dialog_error"));
        TextView localTextView1 = (TextView)localView.findViewById(BitmapUtils.getResId(paramRegisterAccountByEmailFirstStepActivity.selfActivity, "id", "btn_cancel"));
        TextView localTextView2 = (TextView)localView.findViewById(BitmapUtils.getResId(paramRegisterAccountByEmailFirstStepActivity.selfActivity, "id", "btn_ok"));
        paramRegisterAccountByEmailFirstStepActivity.captchaDialog = localBuilder.create();
        paramRegisterAccountByEmailFirstStepActivity.captchaDialog.setCanceledOnTouchOutside(false);
        localTextView1.setOnClickListener(new CancelCaptchaListener(paramRegisterAccountByEmailFirstStepActivity));
        localEditText.addTextChangedListener(new CaptchaInputWatcher(paramRegisterAccountByEmailFirstStepActivity, localTextView2));
        localTextView2.setOnClickListener(new CaptchaConfirmListener(paramRegisterAccountByEmailFirstStepActivity, localEditText));
        paramRegisterAccountByEmailFirstStepActivity.captchaImage.setOnClickListener(new CaptchaImageRefreshListener(paramRegisterAccountByEmailFirstStepActivity));
        // This window flag is set before show() and cleared right after it, so it is in effect
        // only while the dialog first appears.
        paramRegisterAccountByEmailFirstStepActivity.captchaDialog.getWindow().setFlags(8, 8);
        paramRegisterAccountByEmailFirstStepActivity.captchaDialog.show();
        paramRegisterAccountByEmailFirstStepActivity.captchaDialog.getWindow().clearFlags(8);
        // A one-shot timer runs the HeightUpdateCoroutine task 200 ms after the input takes focus.
        // The finally block cancels the timer even if that task throws, so its thread does not
        // linger.
        final Timer localTimer = new Timer();
        localEditText.requestFocus();
        final TimerTask localHeightTask = new HeightUpdateCoroutine(paramRegisterAccountByEmailFirstStepActivity, localEditText);
        localTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                try
                {
                    localHeightTask.run();
                }
                finally
                {
                    localTimer.cancel();
                }
            }
        }, 200L);
        // The same steps as loadCaptcha, written inline, with selfActivity as the Context.
        RegisterAccountByEmailFirstStepActivity localActivity = paramRegisterAccountByEmailFirstStepActivity.selfActivity;
        ImageView localImageView = paramRegisterAccountByEmailFirstStepActivity.captchaImage;
        TextView localTextView3 = paramRegisterAccountByEmailFirstStepActivity.captchaErrorText;
        if (paramRegisterAccountByEmailFirstStepActivity.captchaTask == null)
        {
            paramRegisterAccountByEmailFirstStepActivity.captchaTask = new CaptchaLoadTask(localActivity, new AltCaptchaListener(localActivity, localImageView, localTextView3, paramRegisterAccountByEmailFirstStepActivity));
            paramRegisterAccountByEmailFirstStepActivity.captchaTask.execute(new Void[0]);
        }
    }

    /**
     * Sets the count to 60 and schedules ticks with no initial delay and a 1000 ms period. The
     * first tick therefore lands at once, and the resend end message arrives about 60 seconds
     * later, once a tick sees secondsLeft at 0.
     */
    public static void startCountDown(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity)
    {
        if (paramRegisterAccountByEmailFirstStepActivity.timer == null)
        {
            paramRegisterAccountByEmailFirstStepActivity.timer = new Timer();
            // An existing countDownTask is reused; stopCountDown and onDestroy null it together
            // with the timer.
            if (paramRegisterAccountByEmailFirstStepActivity.countDownTask == null) {
                paramRegisterAccountByEmailFirstStepActivity.countDownTask = paramRegisterAccountByEmailFirstStepActivity.new CountDownTask(0);
            }
            paramRegisterAccountByEmailFirstStepActivity.secondsLeft = 60;
            paramRegisterAccountByEmailFirstStepActivity.timer.schedule(paramRegisterAccountByEmailFirstStepActivity.countDownTask, 0L, 1000L);
        }
    }

    /**
     * Acts only while countDownTask is non-null, so repeated calls post the end message once. It
     * may run on the Timer thread when CountDownTask finds the count at zero, which is why the UI
     * change is posted as message 1 and not done here.
     */
    public static void stopCountDown(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity)
    {
        if (paramRegisterAccountByEmailFirstStepActivity.countDownTask != null)
        {
            paramRegisterAccountByEmailFirstStepActivity.countDownTask.cancel();
            paramRegisterAccountByEmailFirstStepActivity.countDownTask = null;
            if (paramRegisterAccountByEmailFirstStepActivity.timer != null) {
                paramRegisterAccountByEmailFirstStepActivity.timer.cancel();
            }
            paramRegisterAccountByEmailFirstStepActivity.timer = null;
            paramRegisterAccountByEmailFirstStepActivity.handler.sendEmptyMessage(1);
        }
    }

    /**
     * Repeated taps reported by isFastDoubleClick are dropped before any id is compared.
     */
    @Override
    public final void onClick(View paramView)
    {
        if (isFastDoubleClick()) {
            return;
        }
        int i = paramView.getId();
        if (i == BitmapUtils.getResId(this.selfActivity, "id", "img_back"))
        {
            goBack();
            return;
        }
        if (i == BitmapUtils.getResId(this.selfActivity, "id", "btn_next"))
        {
            String str = this.verifyCodeInput.getText().toString();
            // Requires exactly six ASCII digits, so 123456 passes, while 12345, 1234567 and 12345a
            // are rejected with an error on the input layout.
            if (!Pattern.compile("^\\d{6}$").matcher(str).matches())
            {
                this.verifyCodeLayout.setError(getString(BitmapUtils.getResId(this.selfActivity, "string", "motoid_lsf_error_captcha_pattern")));
                return;
            }
            Intent localIntent = new Intent(this, RegisterAccountByEmailSecondStepActivity.class);
            localIntent.putExtra("username", this.username);
            localIntent.putExtra("password", this.password);
            localIntent.putExtra("captcha", this.verifyCodeInput.getText().toString());
            localIntent.putExtra("realm_id", this.realmId);
            localIntent.putExtra("package_name", this.packageName);
            // The request code 10002 is the one onActivityResult checks for an error extra.
            startActivityForResult(localIntent, 10002);
        }
    }

    /**
     * Order matters: selfActivity must be set before any resource lookup, and the handler must
     * exist before a countdown could post to it. The first code request is sent at the end, once
     * the views it may update are bound.
     */
    @Override
    public final void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        this.selfActivity = this;
        setContentView(BitmapUtils.getResId(this, "layout", "motoid_activity_regist_email_step_1"));
        this.handler = new MessageHandler(this);
        this.packageName = getIntent().getStringExtra("package_name");
        this.realmId = getIntent().getStringExtra("realm_id");
        this.username = getIntent().getStringExtra("username");
        this.password = getIntent().getStringExtra("password");
        this.backImage = ((ImageView)findViewById(BitmapUtils.getResId(this.selfActivity, "id", "img_back")));
        TextView localCodeToAccountText = (TextView)findViewById(BitmapUtils.getResId(this.selfActivity, "id", "tv_code_to_account"));
        this.verifyCodeLayout = ((TextInputLayout)findViewById(BitmapUtils.getResId(this.selfActivity, "id", "til_verify_code")));
        this.verifyCodeInput = ((TextInputEditText)findViewById(BitmapUtils.getResId(this.selfActivity, "id", "et_verification_code")));
        this.privacyText = ((TextView)findViewById(BitmapUtils.getResId(this.selfActivity, "id", "tv_account_privacy_and_terms")));
        this.nextButton = ((TextView)findViewById(BitmapUtils.getResId(this.selfActivity, "id", "btn_next")));
        this.resendText = ((TextView)findViewById(BitmapUtils.getResId(this.selfActivity, "id", "tv_resend_code")));
        this.verifyCodeInput.addTextChangedListener(new VerifyCodeWatcher(this));
        this.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        TextView localTextView = this.privacyText;
        PrivacyClickHandler localPrivacyClickHandler = new PrivacyClickHandler(this);
        String str1 = getString(R.string.motoid_lsf_agree_privacy_and_terms) + " ";
        String str2 = getString(R.string.motoid_lsf_userinfo_privacy);
        // The privacy span runs from the end of the first string to the end of the first plus
        // second strings, and the terms span runs from there to the end of the built text. For
        // example, lengths 10 and 7 give a privacy span of 10 to 17 and a terms span from 17 to
        // the end.
        SpannableString localSpannableString = new SpannableString(E_2.o(str1, str2));
        int i = str1.length();
        int j = (str1 + str2).length();
        localSpannableString.setSpan(new PrivacySpan(this, localPrivacyClickHandler), i, j, 33);
        i = (str1 + str2).length();
        j = localSpannableString.length();
        localSpannableString.setSpan(new TermsSpan(this, localPrivacyClickHandler), i, j, 33);
        localTextView.setText(localSpannableString);
        this.backImage.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        // sessionToken and sessionKey are still null here, since nothing sets them before the
        // first request.
        if (this.sendCodeTask == null)
        {
            SendCodeCallback localSendCodeCallback = new SendCodeCallback();
            com.bumptech.glide.c_2.m(this.selfActivity, "get_OTP_time", System.currentTimeMillis());
            this.sendCodeTask = new SendSmsCodeTask(this.selfActivity, localSendCodeCallback, this.username, 1, this.sessionToken, this.sessionKey);
            this.sendCodeTask.execute(new String[0]);
        }
    }

    /** The second step hands back the server's refusal of the code (or the account): shown at the code. */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results for other request codes, or a result with no data or no error extra, leave the
        // input layout unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10002 && data != null && data.hasExtra("error"))
        {
            this.verifyCodeLayout.setError(data.getStringExtra("error"));
        }
    }

    /**
     * Stops the countdown directly instead of through stopCountDown, so no end message is posted
     * to update views of a destroyed activity. It then dismisses the dialog and cancels both tasks
     * with interruption allowed.
     */
    @Override
    public final void onDestroy()
    {
        if (this.countDownTask != null)
        {
            this.countDownTask.cancel();
            this.countDownTask = null;
        }
        if (this.timer != null)
        {
            this.timer.cancel();
            this.timer = null;
        }
        dismissCaptchaDialog(this);
        if (this.sendCodeTask != null)
        {
            this.sendCodeTask.cancel(true);
            this.sendCodeTask = null;
        }
        if (this.captchaTask != null)
        {
            this.captchaTask.cancel(true);
            this.captchaTask = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on the Timer's own thread, so it only reads the count and posts messages. The decrement
     * and view updates happen on the main thread in handleCountDownMessage.
     */
    public final class CountDownTask extends TimerTask
    {
        private CountDownTask() {}

        /**
         * The int argument is ignored; it only chains to the private no-argument constructor.
         */
        public CountDownTask(int paramInt)
        {
            this();
        }

        @Override
        public final void run()
        {
            if (RegisterAccountByEmailFirstStepActivity.getSecondsLeft(RegisterAccountByEmailFirstStepActivity.this) > 0)
            {
                RegisterAccountByEmailFirstStepActivity.getHandler(RegisterAccountByEmailFirstStepActivity.this).sendEmptyMessage(0);
                return;
            }
            // Reached once the count is zero. It cancels this task and the timer and posts the end
            // message that shows the resend link.
            RegisterAccountByEmailFirstStepActivity.stopCountDown(RegisterAccountByEmailFirstStepActivity.this);
        }
    }

    /**
     * Handles results of the normal code sends started from onCreate and sendVerifyCode. It drives
     * the progress dialog and decides between the countdown, the captcha dialog and an error
     * dialog.
     */
    public final class SendCodeCallback
            implements SmsCodeCallback
    {
        @Override
        public final void onCancelled()
        {
            RegisterAccountByEmailFirstStepActivity.this.dismissProgressDialog();
        }

        /**
         * A request that ends with no result code clears the task guard and the session values,
         * then starts the 60-second countdown before resend is offered.
         */
        @Override
        public final void onNoResult()
        {
            RegisterAccountByEmailFirstStepActivity.this.dismissProgressDialog();
            RegisterAccountByEmailFirstStepActivity.clearSendCodeTask(RegisterAccountByEmailFirstStepActivity.this);
            RegisterAccountByEmailFirstStepActivity.setSessionToken(RegisterAccountByEmailFirstStepActivity.this, null);
            RegisterAccountByEmailFirstStepActivity.setSessionKey(RegisterAccountByEmailFirstStepActivity.this, null);
            RegisterAccountByEmailFirstStepActivity.startCountDown(RegisterAccountByEmailFirstStepActivity.this);
        }

        /**
         * Before branching, resend is enabled and the resend link is shown, so every returned code
         * leaves the user able to ask again. Codes are compared ignoring case. Two codes open the
         * captcha dialog, one maps to a fixed error string, and any other string is passed to
         * ErrorDialog as the message itself.
         */
        @Override
        public final void onResult(String paramString)
        {
            RegisterAccountByEmailFirstStepActivity.clearSendCodeTask(RegisterAccountByEmailFirstStepActivity.this);
            RegisterAccountByEmailFirstStepActivity.enableResend(RegisterAccountByEmailFirstStepActivity.this);
            RegisterAccountByEmailFirstStepActivity.refreshResendLink(RegisterAccountByEmailFirstStepActivity.this);
            RegisterAccountByEmailFirstStepActivity.this.dismissProgressDialog();
            if ("uss-0140".equalsIgnoreCase(paramString) || "uss-0160".equalsIgnoreCase(paramString))
            {
                RegisterAccountByEmailFirstStepActivity.showCaptchaDialog(RegisterAccountByEmailFirstStepActivity.this);
                return;
            }
            if ("uss-0151".equalsIgnoreCase(paramString))
            {
                RegisterAccountByEmailFirstStepActivity.refreshResendLink(RegisterAccountByEmailFirstStepActivity.this);
                new ErrorDialog(RegisterAccountByEmailFirstStepActivity.getSelfActivity(RegisterAccountByEmailFirstStepActivity.this), BitmapUtils.getResId(RegisterAccountByEmailFirstStepActivity.getSelfActivity(RegisterAccountByEmailFirstStepActivity.this), "string", "motoid_lsf_lenovouser_register_error6")).show();
                return;
            }
            RegisterAccountByEmailFirstStepActivity.refreshResendLink(RegisterAccountByEmailFirstStepActivity.this);
            new ErrorDialog(RegisterAccountByEmailFirstStepActivity.getSelfActivity(RegisterAccountByEmailFirstStepActivity.this), paramString).show();
        }

        /**
         * Shows a progress dialog with a looked-up message; onCancelled, onNoResult and onResult
         * each dismiss it.
         */
        @Override
        public final void onStart()
        {
            RegisterAccountByEmailFirstStepActivity localRegisterAccountByEmailFirstStepActivity = RegisterAccountByEmailFirstStepActivity.this;
            int i = BitmapUtils.getResId(RegisterAccountByEmailFirstStepActivity.getSelfActivity(localRegisterAccountByEmailFirstStepActivity), "string", "motoid_lsf_getting_verify_code");
            localRegisterAccountByEmailFirstStepActivity.showProgressDialog(localRegisterAccountByEmailFirstStepActivity.getString(i));
        }
    }

    /**
     * Handles sends made from the captcha dialog. It shows no progress dialog, keeps the dialog
     * open and reloads the image for the two captcha codes, and closes the dialog in every other
     * case.
     */
    public final class CaptchaCallback
            implements SmsCodeCallback
    {
        @Override
        public final void onCancelled()
        {
            RegisterAccountByEmailFirstStepActivity.dismissCaptchaDialog(RegisterAccountByEmailFirstStepActivity.this);
        }

        /**
         * Same completion steps as SendCodeCallback, plus closing the captcha dialog, since the
         * countdown now governs resending.
         */
        @Override
        public final void onNoResult()
        {
            RegisterAccountByEmailFirstStepActivity.clearSendCodeTask(RegisterAccountByEmailFirstStepActivity.this);
            RegisterAccountByEmailFirstStepActivity.setSessionToken(RegisterAccountByEmailFirstStepActivity.this, null);
            RegisterAccountByEmailFirstStepActivity.setSessionKey(RegisterAccountByEmailFirstStepActivity.this, null);
            RegisterAccountByEmailFirstStepActivity.startCountDown(RegisterAccountByEmailFirstStepActivity.this);
            RegisterAccountByEmailFirstStepActivity.dismissCaptchaDialog(RegisterAccountByEmailFirstStepActivity.this);
        }

        @Override
        public final void onResult(String paramString)
        {
            RegisterAccountByEmailFirstStepActivity.clearSendCodeTask(RegisterAccountByEmailFirstStepActivity.this);
            RegisterAccountByEmailFirstStepActivity.enableResend(RegisterAccountByEmailFirstStepActivity.this);
            // For this code the error text is set before the reload starts; for the next code the
            // reload starts first and the text is set after. Either reload is skipped if a captcha
            // load is still running.
            if ("uss-0140".equalsIgnoreCase(paramString))
            {
                RegisterAccountByEmailFirstStepActivity.getCaptchaErrorText(RegisterAccountByEmailFirstStepActivity.this).setText(BitmapUtils.getResId(RegisterAccountByEmailFirstStepActivity.getSelfActivity(RegisterAccountByEmailFirstStepActivity.this), "string", "motoid_lsf_error_uss_0140"));
                RegisterAccountByEmailFirstStepActivity.loadCaptcha(RegisterAccountByEmailFirstStepActivity.getSelfActivity(RegisterAccountByEmailFirstStepActivity.this), RegisterAccountByEmailFirstStepActivity.getCaptchaImage(RegisterAccountByEmailFirstStepActivity.this), RegisterAccountByEmailFirstStepActivity.getCaptchaErrorText(RegisterAccountByEmailFirstStepActivity.this), RegisterAccountByEmailFirstStepActivity.this);
                return;
            }
            if ("uss-0160".equalsIgnoreCase(paramString))
            {
                RegisterAccountByEmailFirstStepActivity.loadCaptcha(RegisterAccountByEmailFirstStepActivity.getSelfActivity(RegisterAccountByEmailFirstStepActivity.this), RegisterAccountByEmailFirstStepActivity.getCaptchaImage(RegisterAccountByEmailFirstStepActivity.this), RegisterAccountByEmailFirstStepActivity.getCaptchaErrorText(RegisterAccountByEmailFirstStepActivity.this), RegisterAccountByEmailFirstStepActivity.this);
                RegisterAccountByEmailFirstStepActivity.getCaptchaErrorText(RegisterAccountByEmailFirstStepActivity.this).setText(BitmapUtils.getResId(RegisterAccountByEmailFirstStepActivity.getSelfActivity(RegisterAccountByEmailFirstStepActivity.this), "string", "motoid_lsf_lenovouser_register_error5"));
                return;
            }
            if ("uss-0151".equalsIgnoreCase(paramString))
            {
                RegisterAccountByEmailFirstStepActivity.refreshResendLink(RegisterAccountByEmailFirstStepActivity.this);
                new ErrorDialog(RegisterAccountByEmailFirstStepActivity.getSelfActivity(RegisterAccountByEmailFirstStepActivity.this), BitmapUtils.getResId(RegisterAccountByEmailFirstStepActivity.getSelfActivity(RegisterAccountByEmailFirstStepActivity.this), "string", "motoid_lsf_lenovouser_register_error6")).show();
                RegisterAccountByEmailFirstStepActivity.dismissCaptchaDialog(RegisterAccountByEmailFirstStepActivity.this);
                return;
            }
            RegisterAccountByEmailFirstStepActivity.refreshResendLink(RegisterAccountByEmailFirstStepActivity.this);
            new ErrorDialog(RegisterAccountByEmailFirstStepActivity.getSelfActivity(RegisterAccountByEmailFirstStepActivity.this), paramString).show();
            RegisterAccountByEmailFirstStepActivity.dismissCaptchaDialog(RegisterAccountByEmailFirstStepActivity.this);
        }

        @Override
        public final void onStart() {}
    }

    /**
     * Holds the activity only weakly, so a queued tick does not keep a finished activity in
     * memory.
     */
    public static final class MessageHandler
            extends Handler
    {
        private final WeakReference<RegisterAccountByEmailFirstStepActivity> activityRef;

        public MessageHandler(RegisterAccountByEmailFirstStepActivity paramRegisterAccountByEmailFirstStepActivity)
        {
            this.activityRef = new WeakReference<>(paramRegisterAccountByEmailFirstStepActivity);
        }

        @Override
        public final void handleMessage(Message paramMessage)
        {
            // Once the activity has been collected, the message is dropped.
            RegisterAccountByEmailFirstStepActivity localRegisterAccountByEmailFirstStepActivity = this.activityRef.get();
            if (localRegisterAccountByEmailFirstStepActivity == null) {
                return;
            }
            RegisterAccountByEmailFirstStepActivity.handleCountDownMessage(localRegisterAccountByEmailFirstStepActivity, paramMessage);
        }
    }
}
