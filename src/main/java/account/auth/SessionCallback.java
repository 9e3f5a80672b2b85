/*
 * Forwards both session events to SingleUserAuthHelper.logout with the context, account name and
 * autoLogin flag captured at construction, so a session start and a session restart are handled
 * the same way.
 */
package account.auth;

import android.content.Context;

import session.SessionListener;

public final class SessionCallback implements SessionListener {
    public final boolean autoLogin;
    public final Context context;
    public final String account;

    public SessionCallback(Context context, String account, boolean autoLogin) {
        this.context = context;
        this.account = account;
        this.autoLogin = autoLogin;
    }

    @Override
    public final void onSessionRestart() {
        String account = this.account;
        boolean autoLogin = this.autoLogin;
        SingleUserAuthHelper.logout(this.context, account, autoLogin);
    }

    @Override
    public final void onSessionStart() {
        String account = this.account;
        boolean autoLogin = this.autoLogin;
        SingleUserAuthHelper.logout(this.context, account, autoLogin);
    }
}
