/*
 * Holds an editor for the activity's "pay_default" preferences, opened with mode 0 (MODE_PRIVATE);
 * nothing is committed here.
 */
package app.drawable;

import android.content.SharedPreferences;

import com.lenovo.lsf.lenovoid.ui.AccountInfoActivity;

public final class PayPrefs {
    public final SharedPreferences.Editor editor;

    public PayPrefs(AccountInfoActivity $receiver) {
        this.editor = $receiver.getSharedPreferences("pay_default", 0).edit();
    }
}
