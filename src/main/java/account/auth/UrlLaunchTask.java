/*
 * Runnable that either refreshes the user profile from a URL or opens that URL in a viewing
 * activity, depending on kind.
 */
package account.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UrlLaunchTask implements Runnable {
    public final int kind;
    public final Context ctx;
    public final String url;

    public UrlLaunchTask(int type, Context context, String url) {
        this.kind = type;
        this.ctx = context;
        this.url = url;
    }

    @Override
    public final void run() {
        int i = this.kind;
        String url = this.url;
        Context context = this.ctx;
        // Kinds 0 and 1 both call refreshUserProfile, and every other kind opens the URL.
        switch (i) {
            case 0:
                SingleUserAuthHelper.refreshUserProfile(context, url);
                return;
            case 1:
                SingleUserAuthHelper.refreshUserProfile(context, url);
                return;
            default:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.putExtra("url", url);
                context.startActivity(intent);
                // uiWaiting is cleared only after startActivity returns. If startActivity throws,
                // the flag keeps its value.
                SingleUserAuthHelper.uiWaiting = false;
                return;
        }
    }
}
