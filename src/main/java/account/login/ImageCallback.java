/*
 * Receives a drawable to display together with accompanying text.
 */
package account.login;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
   void showImage(Drawable image, String text);
}
