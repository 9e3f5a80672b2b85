/*
 * Tracks an SMS code request through start, result, empty result and cancellation.
 */
package account.login;

public interface SmsCodeCallback {
   void onCancelled();

   void onNoResult();

   void onResult(String result);

   void onStart();
}
