/*
 * Reports password change success or a numeric error code on failure.
 */
package account.login;

public interface ModifyPasswordCallback {
   void onErrorCode(int code);

   void onSuccess();
}
