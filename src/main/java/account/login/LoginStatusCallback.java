/*
 * Reports a login's start, its successful STInfo, or an error message.
 */
package account.login;

import com.lenovo.lsf.lenovoid.STInfo;

public interface LoginStatusCallback {
   void onError(String error);

   void onLoginSuccess(STInfo info);

   void start();
}
