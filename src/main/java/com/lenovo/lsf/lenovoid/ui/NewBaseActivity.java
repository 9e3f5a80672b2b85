/*
 * Serves as the base for the account screens. onCreate styles the window, onContentChanged rebinds
 * the title bar views, and a CloseSdkReceiver is registered in onResume and unregistered in
 * onDestroy. Through that receiver, closeAllActivity reaches every open screen with the
 * "MOTOID_LOGIN_FINISHED" local broadcast. The class also owns the progress dialog that subclasses
 * show and dismiss around background work, plus helpers for filtering double taps, checking login
 * state and navigating.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.lenovo.lsf.lenovoid.R;
import com.lenovo.lsf.lenovoid.receiver.CloseSdkReceiver;
import app.accountutil.SsoUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.drawable.UiUtils;
import app.di.util.AccountUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Base activity with shared window styling, progress dialog handling
 * and the close broadcast receiver.
 */
public abstract class NewBaseActivity extends Activity {
    private static final String TAG = "NewBaseActivity";
    private ImageView back;
    protected ProgressDialog progressDialog;
    protected TextView title_bar_text;
    private CloseSdkReceiver closeSdkReceiver;
    private long lastClickTime;
    protected boolean bDark = false;
    /**
     * When false, onResume registers no receiver and onDestroy unregisters none, so the screen
     * ignores the finish broadcast.
     */
    protected boolean bRegistReceiver = true;

    /**
     * Uses reflection to set the private mActivityInfo.screenOrientation to -1, the unspecified
     * orientation; returns false if the field cannot be read or written.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs in onCreate, before a subclass calls setContentView, and again in onContentChanged, so
     * the references end up pointing at views in the layout actually set; either can be null if
     * that layout lacks those ids.
     */
    private void initTitleBar() {
        back = (ImageView) findViewById(R.id.img_back);
        title_bar_text = (TextView) findViewById(R.id.tv_title_text);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        initTitleBar();
    }

    /**
     * Uses reflection to read the internal Window styleable array and call
     * ActivityInfo.isTranslucentOrFloating; a failure at any step yields false.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            final Class<?> styleableClass = Class
                    .forName("com.android.internal.R$styleable");
            final Field windowField = styleableClass.getField("Window");
            final int[] windowStyleable = (int[]) windowField.get(null);
            final TypedArray ta = obtainStyledAttributes(windowStyleable);
            final Method m = ActivityInfo.class.getMethod(
                    "isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
            return isTranslucentOrFloating;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * The caller's intent is changed in place: its package is set, its action is replaced with the
     * finish action, and it is sent as a local broadcast to the receivers registered in onResume.
     */
    public void closeAllActivity(Intent intent) {

        String pgName = this.getPackageName();
        if (pgName != null) {
            intent.setPackage(pgName);
        }
        intent.setAction("MOTOID_LOGIN_FINISHED");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * The field is cleared after a normal dismiss, or when dismiss throws IllegalArgumentException
     * or AndroidRuntimeException, but kept on a NullPointerException; showProgressDialog creates a
     * new dialog only when the field is null.
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }  catch (IllegalArgumentException e) {
            Log.d(TAG, e.toString());
            progressDialog = null;
            return;
        } catch (AndroidRuntimeException e) {
            Log.d(TAG, e.toString());
            progressDialog = null;
            return;
        } catch (NullPointerException e) {
            Log.d(TAG, e.toString());
            return;
        }
        progressDialog = null;
    }

    /**
     * Does nothing once the activity is finishing, and exceptions from onBackPressed are
     * swallowed.
     */
    public void goBack() {
        if (isFinishing()) {
            return;
        }

        try {
            onBackPressed();
        } catch (Exception ex) {
            // ignore
        }
    }

    public void gotoActivity(Class<? extends Activity> classes,
            String strExtra) {
        Intent intent = new Intent(this, classes);
        // The same string is used as both key and value.
        intent.putExtra(strExtra, strExtra);
        // With single top, an instance already at the top of the stack is reused instead of a new
        // one being started.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public boolean hasLogin() {
        String name = null;
        // The name comes from SsoUtils inside "com.motorola.account" and from AccountUtils
        // elsewhere; a non-empty name counts as logged in.
        if ("com.motorola.account".equals(this.getPackageName())) {
            name = SsoUtils.getAccountName(this);
        } else {
            name = AccountUtils.getLoginAccountName(this);
        }

        return !TextUtils.isEmpty(name);
    }

    public void hideErrorMessage(TextInputLayout textInputLayout) {
        textInputLayout.setError(null);
    }

    /**
     * Only accepted clicks update lastClickTime, so the 500 ms window is measured from the last
     * accepted click. With clicks at 0, 400 and 900 ms, the 400 ms click is rejected (gap 400) and
     * the 900 ms click is accepted (gap 900). Math.abs also rejects a click within 500 ms when the
     * clock moves backwards.
     */
    public boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = Math.abs(currentTime - lastClickTime);
        if (timeD < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public boolean isLandscape() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.moto_lsf_page_background_color, null));
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(this.getResources().getColor(R.color.moto_lsf_page_background_color, null));
        View decorView = getWindow().getDecorView();
        // The light flags request dark status and navigation bar icons over the background colour
        // set above.
        int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decorView.setSystemUiVisibility(option);
        // requestWindowFeature must run before content is set; this holds as long as subclasses
        // call super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.initTitleBar();
    }

    @Override
    public void onDestroy() {

        if (closeSdkReceiver != null && bRegistReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    closeSdkReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {

        super.onResume();
        // The null check registers the receiver once per instance. Because it stays registered
        // while the activity is paused, screens behind the top one still get the finish broadcast.
        if (closeSdkReceiver == null && bRegistReceiver) {
            closeSdkReceiver = new CloseSdkReceiver(
                    this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("MOTOID_LOGIN_FINISHED");
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    closeSdkReceiver, intentFilter);
        }
    }

    public void showAccountLocked(String errorCode, String currentAccount) {
        Intent intent = new Intent(this,
                AccountAbnormalActivity.class);
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("current_account", currentAccount);
        startActivity(intent);
    }

    /**
     * A new dialog is passed to UiUtils along with the message; an existing dialog is shown again
     * without its message being updated.
     */
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            UiUtils.showProgressDialog(getBaseContext(), progressDialog,
                    message);
        } else {
            progressDialog.show();
        }
    }
}
