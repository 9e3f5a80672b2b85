/*
 * Delivers either a loaded avatar bitmap or an error message string.
 */
package account.login;

import android.graphics.Bitmap;

public interface AvatarCallback {
   void onBitmapLoaded(Bitmap bitmap);

   void onError(String error);
}
