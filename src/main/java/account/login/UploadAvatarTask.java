/*
 * Uploads the first given bitmap as the user's avatar in the background and reports to an
 * AvatarUploadCallback. The realm from ConfigHolder serves both as the user data key and as an
 * upload argument. doInBackground returns null when encodeBitmap returns null. onPostExecute
 * treats a result with an empty error as success. A non-empty error is mapped through
 * ErrorMessages, and a null result becomes the network-exception string.
 */
package account.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.R;
import com.lenovo.lsf.lenovoid.ui.AccountInfoActivity;

import com.bumptech.glide.d_2;
import app.di.util.AccountUtils;
import app.drawable.AccountTypeUtils;
import app.drawable.ConfigHolder;
import app.drawable.ErrorMessages;
import http.PortraitResult;

public final class UploadAvatarTask extends AsyncTask<Bitmap, Void, PortraitResult> {
   public AccountInfoActivity activity;
   public AvatarUploadCallback callback;

   @Override
   public final PortraitResult doInBackground(Bitmap... bitmaps) {
      String realm = (String) ConfigHolder.get().realm;
      AccountInfoActivity activity = this.activity;
      String userData = AccountUtils.getUserDataValue(activity, realm);
      // Only bitmaps[0] is used; any further arguments are ignored.
      String encodedBitmap = AccountTypeUtils.encodeBitmap(bitmaps[0]);
      return encodedBitmap == null ? null : d_2.h(activity, realm, userData, encodedBitmap);
   }

   @Override
   public final void onPostExecute(PortraitResult result) {
      AvatarUploadCallback callback = this.callback;
      if (result != null && TextUtils.isEmpty(result.error)) {
         if (callback != null) {
            callback.onUploaded(result);
         }
      } else {
         // The activity is needed here to resolve message strings, so it must still be set when an
         // error is reported.
         Context context = this.activity;
         String message;
         if (result != null) {
            message = ErrorMessages.getInstance().getErrorMessage(context, result.error);
         } else {
            message = context.getString(R.string.com_lenovo_lsf_error_net_exception);
         }

         if (callback != null) {
            callback.onError(message);
         }
      }

   }

   @Override
   public final void onPreExecute() {
      AvatarUploadCallback callback = this.callback;
      if (callback != null) {
         callback.start();
      }

   }
}
