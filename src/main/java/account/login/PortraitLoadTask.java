/*
 * Loads the account's avatar bitmap in the background and reuses a saved copy when the server
 * reports the same version. doInBackground gets an STInfo for the configured realm and sets the
 * analytics user id. With a valid ST it reads the PortraitResult from d_2.b. It then returns the
 * saved portrait, downloads and saves a new one with its version in "pay_default", or deletes the
 * saved file when no URL is given. errorCode is written in the background and read by
 * onPostExecute.
 */
package account.login;

import app.ai.AiModelManager;
import app.drawable.AccountTypeUtils;
import app.drawable.ConfigHolder;
import app.di.util.AccountUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bumptech.glide.d_2;
import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lsf.lenovoid.STInfo;

import http.PortraitResult;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/** Загрузка аватара аккаунта. */
public final class PortraitLoadTask extends AsyncTask<Void, Void, Bitmap> {

    public final String realm;
    public final Context context;
    public final AvatarCallback callback;

    public PortraitLoadTask(
            Context context, String realm, AvatarCallback callback) {
        this.context = context;
        this.realm = realm;
        this.callback = callback;
    }

    /**
     * Set only when the ST is invalid or the PortraitResult carries an error. A null result from a
     * failed download or an empty URL reaches onError with this still null.
     */
    public String errorCode;

    @Override
    public final Bitmap doInBackground(Void... params) {
        Context context = this.context;
        SharedPreferences pref = context.getSharedPreferences("pay_default", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();

        // Получение st.
        String configRealm = (String) ConfigHolder.getConfig().realm;
        String userId = AccountUtils.getUserId(context);
        STInfo stinfo = AccountUtils.getStInfo(context, configRealm, userId, true, null);

        // Установка userId.
        String currentUserId = AccountUtils.getUserId(context);
        // With no signed-in user the fixed code is used and AiModelManager is not consulted.
        String userId2 =
            currentUserId == null
                ? "USS-C0202"
                : AiModelManager.getInstance().getUserDataOrGlobal(context, "Userid", currentUserId);

        if (userId2 != null) {
            AnalyticsTracker.getInstance().setUserId(userId2);
        }

        if (!stinfo.isStinfo()) {
            errorCode = stinfo.getErrorCode();
            return null;
        }

        // Получение фото.
        PortraitResult portraitResult = d_2.b(context, configRealm, stinfo.getSt());
	    Bitmap savedportrait = null;

        String realm = this.realm;
        if (TextUtils.isEmpty(portraitResult.error)) {
            // The stored version defaults to "", so a first run downloads the image. A matching
            // version whose file can't be loaded also falls through to the download.
            if (pref.getString("protrait_version", "").equalsIgnoreCase(portraitResult.version)){
                savedportrait = AccountTypeUtils.loadPortrait(context, realm);
                if(savedportrait != null)return savedportrait;
            }

            String url = portraitResult.url;
            if (!TextUtils.isEmpty(url)) {
                Bitmap portrait = null;
                try {
                    URL url2 = new URL(url);
                    try (InputStream in = url2.openStream()) {
                        portrait = BitmapFactory.decodeStream(in);
                    }
                } catch (Exception ignored) {
                }
                if (portrait != null) {
                    AccountTypeUtils.savePortrait(context, portrait, realm);
                    // The version is recorded only after the bitmap is saved, so a failed download
                    // is retried on the next run.
                    edit.putString("protrait_version", portraitResult.version);
                    edit.commit();
                }
                return portrait;
            } else {
                File portaritFile = new File(AccountTypeUtils.getPortraitPath(context, realm));
                if (portaritFile.exists()) {
                    portaritFile.delete();
                }
                return null;
            }
        } else {
            errorCode = portraitResult.error;
            // The saved portrait is still returned if present, so onBitmapLoaded can fire even
            // though errorCode is set.
            return AccountTypeUtils.loadPortrait(context, realm);
        }
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onPostExecute(Bitmap result) {
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.onError(errorCode);
        } else {
            callback.onBitmapLoaded(result);
        }
    }
}
