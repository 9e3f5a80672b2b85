// Stand-in for the Lenovo ID SDK (com.lenovo.lsf.lenovoid), which cannot be had here.
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;

/** The account's profile screen (name and picture). */
public class AccountInfoActivity extends Activity {
}
