/*
 * Receives the STInfo produced when a login attempt finishes.
 */
package account.login;

import com.lenovo.lsf.lenovoid.STInfo;

public interface LoginCallback {
   void onLoginSuccess(STInfo info);
}
