/*
 * Receives the finished AccountManager token request started by SsoAuthThread and hands the
 * future, with that thread's listener, service name and context, to SsoUtils.parseAuthResult.
 */
package account.auth;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

import app.accountutil.SsoUtils;

public final class AccountFutureCallback implements AccountManagerCallback {
    public final SsoAuthThread owner;
    public final int kind;

    public AccountFutureCallback(SsoAuthThread ssoAuthThread, int kind) {
        this.kind = kind;
        this.owner = ssoAuthThread;
    }

    @Override
    public final void run(AccountManagerFuture accountManagerFuture) {
        // Kind 0 comes from the Activity branch of SsoAuthThread and kind 1 from the context-only
        // branch, but both kinds parse the result the same way.
        switch (kind) {
            case 0:
                SsoUtils.parseAuthResult(accountManagerFuture, owner.listener, owner.serviceName, owner.context);
                return;
            default:
                SsoUtils.parseAuthResult(accountManagerFuture, owner.listener, owner.serviceName, owner.context);
                return;
        }
    }
}
