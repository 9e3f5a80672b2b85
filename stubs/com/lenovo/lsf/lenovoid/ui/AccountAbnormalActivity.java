// Stand-in for the Lenovo ID SDK (com.lenovo.lsf.lenovoid), which cannot be had here.
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;

/** Tells that the account is locked or not active (extras errorCode, current_account). */
public class AccountAbnormalActivity extends Activity {
}
