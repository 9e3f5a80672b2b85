/*
 * Fetches a CAPTCHA image in the background and hands it to an ImageCallback on the main thread,
 * together with the random token it was requested under. doInBackground makes a fresh token,
 * stores it in captchaToken and passes it with source and lang to c_2.e. It decodes a 200 response
 * body into a Drawable. onPostExecute reads captchaToken back, so the callback gets the token even
 * when the Drawable is null.
 */
package account.login;

import app.actions.AppScope;
import app.drawable.AccountTypeUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.bumptech.glide.c_2;
import com.lenovo.lsf.lenovoid.ui.NewBaseActivity;

import http.HttpException;
import http.HttpResponse;

import java.io.ByteArrayInputStream;
import java.util.UUID;

/** Загрузка изображения CAPTCHA. */
public final class CaptchaLoadTask extends AsyncTask<Void, Void, Drawable> {

    public final NewBaseActivity activity;
    public final ImageCallback callback;

    public String captchaToken = "";

    public CaptchaLoadTask(NewBaseActivity activity, ImageCallback callbak) {
        this.activity = activity;
        this.callback = callbak;
    }

    @Override
    public final Drawable doInBackground(Void[] params) {
        // The UUID has 32 hex characters once its four dashes are removed, and substring keeps the
        // first 20.
        String token = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 20);
        captchaToken = token;

        Drawable drawable = null;
        try {
            Context context = this.activity;
            String[] postData = {
                "source", AccountTypeUtils.getSource(context),
                "lang", AccountTypeUtils.getLang(context),
                "t", token,
            };

            HttpResponse httpResponse = c_2.e(1, "capt/1.2/getimage", postData, null);
            // Any other status, a null body or an HttpException leaves drawable null.
            if (httpResponse.statusCode == 200 && httpResponse.body != null) {
                byte[] body = httpResponse.body;
                drawable = Drawable.createFromStream(new ByteArrayInputStream(body), "");
            }
        } catch (HttpException e) {
            AppScope.logInfo("captGetImage", e);
        }
        return drawable;
    }

    @Override
    public final void onPostExecute(Drawable result) {
        ImageCallback callback = this.callback;
        if (callback != null) {
            callback.showImage(result, captchaToken);
        }
    }
}
