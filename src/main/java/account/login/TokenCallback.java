/*
 * Reports the start of a token task and its string result.
 */
package account.login;

public interface TokenCallback {
   void onResult(String result);

   void start();
}
