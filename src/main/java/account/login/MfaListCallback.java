/*
 * Receives the MFA status list result, including any error code.
 */
package account.login;

import http.MfaListResult;

public interface MfaListCallback {
   void onMfaList(MfaListResult result);
}
