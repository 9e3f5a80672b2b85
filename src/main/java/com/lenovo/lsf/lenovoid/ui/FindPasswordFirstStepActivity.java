/*
 * Runs the first step of password recovery. It asks the server to text a verification code to the
 * account from the intent, lets the user type the six-digit code, and passes it on with the
 * account and realm to FindPasswordSecondStepActivity. A Timer-driven CountDownTask posts ticks to
 * CountDownHandler, which updates a 60-second countdown on the main thread and then swaps in a
 * clickable resend link. Server codes uss-0140 and uss-0160 open an image-captcha dialog, and the
 * answer to it triggers a second SMS request handled by CaptchaRequestCallback. Each starter
 * launches an SMS or captcha task only when its field is null, so one of each runs at a time.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lenovo.lsf.lenovoid.R;

import androidx.appcompat.app.AlertDialog;

import account.login.CaptchaLoadTask;
import account.login.SendSmsCodeTask;
import account.login.SmsCodeCallback;
import app.ai.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The view fields are bound in onCreate, while captchaImage, captchaError and captchaDialog stay
 * null until showCaptchaDialog runs.
 */
public class FindPasswordFirstStepActivity extends NewBaseActivity implements View.OnClickListener {
	public static final int DEFAULT_VALUE = 0;

	private ImageView backImage;
	private TextView accountTip;
	private TextInputLayout codeLayout;
	private TextInputEditText codeInput;
	private ImageView captchaImage;
	private TextView captchaError;
	private TextView resendView;
	private TextView nextButton;
	/**
	 * Same object as this, kept so inner and static code can pass the activity as a Context.
	 */
	private FindPasswordFirstStepActivity activity;
	private String account;
	private String realmId;

	private Timer timer;
	private CountDownTask countDownTask;
	private CountDownHandler handler = null;
	/**
	 * Set to 60 by startCountDown and lowered only in updateCountDown on the handler's thread, but
	 * read by CountDownTask on the timer thread.
	 */
	private int secondsLeft = DEFAULT_VALUE;
	/**
	 * False while the countdown ticks, and true once a reply arrives or the countdown ends and the
	 * resend link is shown.
	 */
	private boolean requestFinished;
	/**
	 * Sent with each SMS request and reset to null after a reply, so a value applies to one
	 * request; it is set from outside through setSessionId and setSessionToken.
	 */
	private String sessionId;
	private String sessionToken;
	private AlertDialog captchaDialog;
	private SendSmsCodeTask otpTask;
	private CaptchaLoadTask captchaTask;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		activity = this;
		super.onCreate(savedInstanceState);
		setContentView(BitmapUtils.getResourceId(activity, "layout", "motoid_lsf_activity_reset_password_step_1"));

		// Built on the main thread with the no-argument constructor, so its messages are handled
		// on the main looper.
		handler = new CountDownHandler(this);


		// Either extra may be null; a missing or empty account leaves the tip text unchanged but
		// is still sent with the request.
		account = getIntent().getStringExtra("current_account");
		realmId = getIntent().getStringExtra("realm_id");

		backImage = (ImageView) findViewById(BitmapUtils.getResourceId(activity,
				"id", "img_back"));
		accountTip = (TextView) findViewById(BitmapUtils.getResourceId(activity,
				"id", "tv_account_tip"));
		codeLayout = (TextInputLayout) findViewById(BitmapUtils.getResourceId(activity,
				"id", "til_verification_code"));
		codeInput = (TextInputEditText) findViewById(BitmapUtils.getResourceId(activity,
				"id", "et_verification_code"));
		nextButton = (TextView) findViewById(BitmapUtils.getResourceId(activity,
				"id", "btn_next"));

		resendView = (TextView) findViewById(BitmapUtils.getResourceId(activity,
				"id", "tv_resend_code"));
		if (!TextUtils.isEmpty(account)) {
			accountTip.setText(String.format(this
					.getString(BitmapUtils
							.getResourceId(activity, "string",
									"motoid_lsf_create_account_received_verification_code")),
					account));

		}

		codeInput.addTextChangedListener(new CaptchaCallback(this));
		backImage.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// On creation otpTask is null, so the request always starts here with null session values;
		// its callback starts the countdown when no error comes back.
		if (otpTask == null) {
			SmsCodeCallback callback = new OtpRequestCallback();
			com.bumptech.glide.c_2.m(activity, "get_OTP_time",
					System.currentTimeMillis());
			otpTask = new SendSmsCodeTask(activity, callback, account, 2,
					sessionId, sessionToken);
			otpTask.execute();
		}
	}

	@Override
	public final void onDestroy() {
		// timer is null before the first successful request and after a countdown ends.
		if (timer != null) {
			timer.cancel();
		}
		// Drops queued ticks so the handler does not update the views of a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		// Cancels any SMS or captcha request still running.
		if (otpTask != null) {
			otpTask.cancel(true);
			otpTask = null;
		}
		if (captchaTask != null) {
			captchaTask.cancel(true);
			captchaTask = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10003 is the request code used to start the second step
		if (requestCode == 10003) {
			// Results 52 and 53 from the second step are passed on to this activity's caller and
			// this step closes; any other result keeps the user on this screen.
			if (resultCode == 52
					|| resultCode == 53) {

				this.setResult(resultCode, data);
				this.finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public final void onClick(View v) {
		// Ignores a tap that isFastDoubleClick reports as too soon after the last one, so the
		// second step is not opened twice.
		if(isFastDoubleClick()){
			return;
		}
		int i = v.getId();
		if (i == BitmapUtils.getResourceId(activity, "id", "img_back")) {
			goBack();

		} else if (i == BitmapUtils.getResourceId(activity, "id", "btn_next")) {
			String captcha = codeInput.getText().toString();
			// Exactly six digits: "12345" or "1234567" show the pattern error and "123456" passes.
			// Surrounding spaces also fail, so the trim below never changes an accepted code.
			String patternStr = "^\\d{6}$";
			Pattern pattern = Pattern.compile(patternStr);
			Matcher m = pattern.matcher(captcha);
			if (!m.matches()) {
				codeLayout
						.setError(getString(BitmapUtils.getResourceId(activity, "string",
								"motoid_lsf_error_captcha_pattern")));
				return;
			}
			Intent intent = new Intent(this,
					FindPasswordSecondStepActivity.class);
			intent.putExtra("current_account", account);
			intent.putExtra("realm_id", realmId);
			intent.putExtra("captcha", codeInput
					.getText().toString().trim());
			// 10003 is the request code that onActivityResult matches.
			startActivityForResult(intent, 10003);
		}

	}

	/**
	 * Runs on the Timer's background thread, so it touches no views. It only posts message 0 for a
	 * tick or, once the count reaches zero, ends the countdown.
	 */
	public final class CountDownTask extends TimerTask {

		@Override
		public void run() {
			if (secondsLeft > 0) {
				handler.sendEmptyMessage(0);
			} else {
				onCountDownFinished(FindPasswordFirstStepActivity.this);
			}
		}
	}

	/**
	 * Called from the timer thread; the countDownTask check makes it act once per countdown. Both
	 * fields are nulled so startCountDown builds new ones, since a cancelled Timer cannot schedule
	 * again. Message 1 then shows the resend link on the main thread.
	 */
	public static void onCountDownFinished(FindPasswordFirstStepActivity activity) {
		if (activity.countDownTask != null) {
			activity.countDownTask.cancel();
			activity.countDownTask = null;
			activity.timer.cancel();
			activity.timer = null;
			activity.handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Holds the activity only weakly so queued messages do not keep it alive; messages that arrive
	 * after it is collected are dropped.
	 */
	public static final class CountDownHandler extends Handler {
		private final WeakReference<FindPasswordFirstStepActivity> activityRef;

		public CountDownHandler(FindPasswordFirstStepActivity activity) {
			this.activityRef = new WeakReference<FindPasswordFirstStepActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			FindPasswordFirstStepActivity activity = this.activityRef.get();
			if (activity == null) {
				return;
			}
			updateCountDown(activity, msg);
		}
	}

	/**
	 * Message 0 is one tick, and any other what value ends the countdown. For example,
	 * startCountDown sets 60 and the first tick fires at once, so the label first shows 59. After
	 * 59 more one-second ticks it shows 0, and the next run sees 0 and finishes.
	 */
	public static void updateCountDown(FindPasswordFirstStepActivity activity, Message msg) {
		if (msg.what == 0) {
			activity.secondsLeft = activity.secondsLeft - 1;
			activity.requestFinished = false;
			// getString with an argument formats secondsLeft into the resource text, and the outer
			// String.format receives no arguments.
			activity.resendView
					.setText(String.format(
							activity.getString(BitmapUtils.getResourceId(activity.activity, "string",
									"motoid_lsf_count_down_tip_text"),
							activity.secondsLeft)));
		} else {
			activity.requestFinished = true;
			activity.showResendLink();
		}

	}

	/**
	 * show resend sms link
	 */
	private void showResendLink() {
		// Needed so taps on the span set below reach it.
		resendView.setMovementMethod(LinkMovementMethod.getInstance());
		ResendCallback callback = new ResendCallback(this);
		String tip = getString(BitmapUtils.getResourceId(activity, "string",
				"motoid_lsf_no_get_code"));
		String resend = getString(BitmapUtils.getResourceId(activity, "string",
				"motoid_lsf_resend_verify_code"));
		SpannableString spannableString = new SpannableString(tip + " " +
				resend);
		// The span starts right after the tip, so it covers the joining space plus the resend
		// text. For example, a tip "No code?" of 8 characters and a resend text "Resend" give 15
		// characters, with the span over 8 to 15.
		int start = tip.length();
		int end = spannableString.length();
		spannableString.setSpan(new ResendClickSpan(this, callback), start,
				end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		resendView.setText(spannableString);
	}

	/**
	 * Does nothing while timer is non-null, so repeated successful requests do not stack timers or
	 * reset the seconds.
	 */
	public static void startCountDown(FindPasswordFirstStepActivity activity) {
		if (activity.timer == null) {
			activity.timer = new Timer();
			if (activity.countDownTask == null) {
				activity.countDownTask = activity.new CountDownTask();
			}
			activity.secondsLeft = 60;
			// A delay of 0 and a period of 1000 ms make the first tick fire at once and then one
			// each second.
			activity.timer.schedule(activity.countDownTask, 0, 1000);
		}
	}

	public static void refreshResendLink(final FindPasswordFirstStepActivity activity) {
		activity.showResendLink();

	}

	/**
	 * Ignored while a request is running; the callback clears otpTask when a reply or a no-result
	 * arrives.
	 */
	public static void requestOtp(FindPasswordFirstStepActivity activity) {
		if (activity.otpTask == null) {
			SmsCodeCallback callback = activity.new OtpRequestCallback();
			com.bumptech.glide.c_2.m(activity.activity, "get_OTP_time",
					System.currentTimeMillis());
			activity.otpTask = new SendSmsCodeTask(activity.activity, callback, activity.account, 2,
					activity.sessionId, activity.sessionToken);
			activity.otpTask.execute();
		}

	}

	/**
	 * Handles the SMS request sent without a captcha answer. onNoResult is the success path and
	 * starts the countdown, while onResult receives a server error code.
	 */
	public final class OtpRequestCallback implements SmsCodeCallback {

		@Override
		public void onStart() {
			showProgressDialog(getString(BitmapUtils.getResourceId(activity, "string",
					"motoid_lsf_getting_verify_code")));
		}

		@Override
		public void onNoResult() {
			dismissProgressDialog();

			// Clearing otpTask allows the next request, and clearing the session values sends the
			// next request without them unless they are set again.
			otpTask = null;
			sessionId = null;
			sessionToken = null;
			startCountDown(FindPasswordFirstStepActivity.this);
		}

		@Override
		public void onResult(String result) {
			dismissProgressDialog();
			requestFinished = true;
			showResendLink();

			otpTask = null;
			sessionId = null;
			sessionToken = null;
			// uss-0140 and uss-0160 open the captcha dialog, whose answer leads to a new request
			// through CaptchaRequestCallback; other codes show an error and leave the resend link
			// in place.
			if ("uss-0140".equalsIgnoreCase(result)
					|| "uss-0160".equalsIgnoreCase(result)) {
				showCaptchaDialog(FindPasswordFirstStepActivity.this);
			} else if ("uss-0151".equalsIgnoreCase(result)) {
				showResendLink();
				new ErrorDialog(
						activity,
						BitmapUtils.getResourceId(activity, "string",
								"motoid_lsf_lenovouser_register_error6"))
						.show();
			} else {

				showResendLink();

				// Unknown codes are appended to the generic error text.
				new ErrorDialog(activity, getString(R.string.motoid_lsf_error_code)+result).show();

			}
		}

		@Override
		public void onCancelled() {
			dismissProgressDialog();

		}

	}

	/**
	 * captchaImage and captchaError are replaced each time the dialog is built, so
	 * CaptchaRequestCallback writes into the latest dialog.
	 */
	public static void showCaptchaDialog(FindPasswordFirstStepActivity activity) {
		AlertDialog.Builder builder=new AlertDialog.Builder(activity.activity,R.style.motoDialog);
		View view=View.inflate(activity.activity, R.layout.motoid_lsf_img_verify_code_dialog, null);
		builder.setView(view);
		final EditText codeEdit=(EditText) view.findViewById(BitmapUtils.getResourceId(activity.activity, "id", "et_image_code"));
		activity.captchaImage=(ImageView) view.findViewById(BitmapUtils.getResourceId(activity.activity, "id", "iv_imag_virfycode"));
		activity.captchaError=(TextView) view.findViewById(BitmapUtils.getResourceId(activity.activity, "id", "tv_dialog_error"));
		final TextView cancelButton=(TextView) view.findViewById(BitmapUtils.getResourceId(activity.activity, "id", "btn_cancel"));
		final TextView okButton=(TextView) view.findViewById(BitmapUtils.getResourceId(activity.activity, "id", "btn_ok"));
		activity.captchaDialog=builder.create();
		// Touches outside the dialog do not close it; its buttons do.
		activity.captchaDialog.setCanceledOnTouchOutside(false);
		codeEdit.addTextChangedListener(new CaptchaTextWatcher(activity, okButton));
		cancelButton.setOnClickListener(new CaptchaCancelListener(activity));
		okButton.setOnClickListener(new CaptchaOkListener(activity,codeEdit));
		activity.captchaImage.setOnClickListener(new CaptchaRefreshListener(activity));
		// shown while not focusable, then made focusable again
		activity.captchaDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		activity.captchaDialog.show();
		activity.captchaDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		// A one-shot Timer runs ImageCallback about 200 ms later on its own thread, and the
		// finally block cancels the Timer so that thread ends even if the task throws.
		final Timer timer=new Timer();
		codeEdit.requestFocus();
		final TimerTask imageTask=new ImageCallback(activity, codeEdit);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					imageTask.run();
				} finally {
					timer.cancel();
				}
			}
		}, 200);
		// The captcha image load starts at once, alongside the delayed task.
		startCaptchaTask(activity.activity, activity.captchaImage, activity.captchaError, activity);
	}
	/**
	 * activity is the Context and the target of the load callback, while targetActivity holds the
	 * captchaTask field; every call in this class passes the same object for both. A load starts
	 * only when no captcha task is recorded.
	 */
	public static void startCaptchaTask(final FindPasswordFirstStepActivity activity,
			ImageView captchaImage, TextView captchaError,FindPasswordFirstStepActivity targetActivity) {
		if (targetActivity.captchaTask == null) {
			targetActivity.captchaTask = new CaptchaLoadTask(activity, new CaptchaLoadCallback(activity,
					captchaImage, captchaError,targetActivity));
			targetActivity.captchaTask.execute();
		}
	}
	/**
	 * Handles the SMS request sent after a captcha answer. It shows no progress dialog and reports
	 * captcha errors inside the dialog. It closes the dialog on success, on cancellation and on
	 * codes other than uss-0140 and uss-0160.
	 */
	public final class CaptchaRequestCallback implements SmsCodeCallback {

		@Override
		public void onStart() {

		}

		@Override
		public void onNoResult() {
			otpTask = null;
			sessionId = null;
			sessionToken = null;
			startCountDown(FindPasswordFirstStepActivity.this);
			dismissCaptchaDialog(FindPasswordFirstStepActivity.this);
		}

		@Override
		public void onResult(String result) {
			otpTask = null;
			requestFinished = true;
			// For uss-0140 and uss-0160 the dialog stays open, shows the message and reloads the
			// image. A reload starts only if captchaTask was cleared after the previous load.
			if ("uss-0140".equalsIgnoreCase(result)) {
				// setText with an int treats it as a string resource id.
				captchaError.setText(BitmapUtils.getResourceId(activity,
						"string", "motoid_lsf_error_uss_0140"));
				startCaptchaTask(activity, captchaImage, captchaError,FindPasswordFirstStepActivity.this);
			} else if ("uss-0160".equalsIgnoreCase(result)) {
				captchaError
						.setText(BitmapUtils
								.getResourceId(activity,
										"string",
										"motoid_lsf_lenovouser_register_error5"));
				startCaptchaTask(activity, captchaImage, captchaError,FindPasswordFirstStepActivity.this);
			} else if ("uss-0151".equalsIgnoreCase(result)) {
				showResendLink();
				new ErrorDialog(
						activity,
						BitmapUtils.getResourceId(activity, "string",
								"motoid_lsf_lenovouser_register_error6"))
						.show();
				dismissCaptchaDialog(FindPasswordFirstStepActivity.this);
			} else {
				showResendLink();
				// The raw code is shown without the generic prefix that OtpRequestCallback adds.
				new ErrorDialog(activity, result).show();
				dismissCaptchaDialog(FindPasswordFirstStepActivity.this);
			}
		}

		@Override
		public void onCancelled() {
			dismissCaptchaDialog(FindPasswordFirstStepActivity.this);
		}

	}

	/**
	 * Closes the captcha dialog and cancels both requests; any exception from dismiss is ignored.
	 */
	public static void cancelTasks(final FindPasswordFirstStepActivity activity) {
		if (activity.captchaDialog != null) {
			try {
				activity.captchaDialog.dismiss();
				activity.captchaDialog = null;
			} catch (Exception e) {
			}
		}
		if (activity.captchaTask != null) {
			activity.captchaTask.cancel(true);
			activity.captchaTask = null;
		}
		if (activity.otpTask != null) {
			activity.otpTask.cancel(true);
			activity.otpTask = null;
		}
	}

	/**
	 * Unlike requestOtp, it makes no c_2.m call, and the session values set through setSessionId
	 * and setSessionToken go out with the request.
	 */
	public static void requestCaptchaOtp(FindPasswordFirstStepActivity activity) {
		if (activity.otpTask == null) {
			SmsCodeCallback callback = activity.new CaptchaRequestCallback();
			activity.otpTask = new SendSmsCodeTask(activity.activity,
					callback, activity.account, 2, activity.sessionId,
					activity.sessionToken);
			activity.otpTask.execute();
		}
	}
	/**
	 * Does nothing when no dialog is open; any exception from dismiss is ignored.
	 */
	public static void dismissCaptchaDialog(FindPasswordFirstStepActivity activity) {
		if (activity.captchaDialog != null) {
			try {
				activity.captchaDialog.dismiss();
				activity.captchaDialog = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * These static accessors expose private state to code outside this class. clearOtpTask and
	 * clearCaptchaTask reopen the null checks in requestOtp, requestCaptchaOtp and
	 * startCaptchaTask.
	 */
	public static TextInputLayout getCodeLayout(FindPasswordFirstStepActivity activity) {
		return activity.codeLayout;
	}

	public static TextView getNextButton(FindPasswordFirstStepActivity activity) {
		return activity.nextButton;
	}

	public static void setSessionId(FindPasswordFirstStepActivity activity, String sessionId) {
		activity.sessionId = sessionId;
	}

	public static void setSessionToken(FindPasswordFirstStepActivity activity, String sessionToken) {
		activity.sessionToken = sessionToken;
	}

	public static void clearOtpTask(FindPasswordFirstStepActivity activity) {
		activity.otpTask = null;
	}

	public static String getSessionToken(FindPasswordFirstStepActivity activity) {
		return activity.sessionToken;
	}

	public static TextView getCaptchaError(FindPasswordFirstStepActivity activity) {
		return activity.captchaError;
	}

	public static ImageView getCaptchaImage(FindPasswordFirstStepActivity activity) {
		return activity.captchaImage;
	}

	public static boolean isRequestFinished(FindPasswordFirstStepActivity activity) {
		return activity.requestFinished;
	}

	public static void markRequestFinished(FindPasswordFirstStepActivity activity) {
		activity.requestFinished = true;
	}

	public static void clearCaptchaTask(FindPasswordFirstStepActivity activity) {
		activity.captchaTask = null;
	}

	public static int getSecondsLeft(FindPasswordFirstStepActivity activity) {
		return activity.secondsLeft;
	}

	public static CountDownHandler getHandler(FindPasswordFirstStepActivity activity) {
		return activity.handler;
	}

	/**
	 * Returns the field set in onCreate, which is the same object as the argument.
	 */
	public static FindPasswordFirstStepActivity getActivity(FindPasswordFirstStepActivity activity) {
		return activity.activity;
	}

}
