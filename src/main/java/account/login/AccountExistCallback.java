/*
 * Receives the account-existence lookup's start signal and integer result.
 */
package account.login;

public interface AccountExistCallback {
   void onResult(Integer result);

   void start();
}
