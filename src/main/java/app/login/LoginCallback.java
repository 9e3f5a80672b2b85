/*
 * Receives a login task's outcome: an Intent to handle, or a login result.
 */
package app.login;

import android.content.Intent;

import com.lenovo.lsf.lenovoid.STInfo;

public interface LoginCallback {
    void onIntentRequired(Intent intent);

    void onLoginResult(boolean status, String userName, STInfo stInfo);
}
