/*
 * Notified when an avatar upload starts, succeeds with a portrait result, or fails.
 */
package account.login;

import http.PortraitResult;

public interface AvatarUploadCallback {
   void onError(String error);

   void onUploaded(PortraitResult result);

   void start();
}
