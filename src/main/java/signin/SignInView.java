/*
 * Callbacks for a sign-in client: connection, result handling, account status and disconnection.
 */
package signin;

import api.ApiClient;

import callbacks.ResultCallbacks;

import common.AccountAccessor;

public interface SignInView
        extends ApiClient
{
    void onConnected();

    void handleResult(ResultCallbacks callbacks);

    void onStatus(AccountAccessor accessor, boolean flag);

    void disconnect();
}
