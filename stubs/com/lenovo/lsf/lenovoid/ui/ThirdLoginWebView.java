// Stand-in for the Lenovo ID SDK (com.lenovo.lsf.lenovoid), which cannot be had here.
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;

/** Third-party sign-in in a web page (extras url, thirdname). */
public class ThirdLoginWebView extends Activity {
}
