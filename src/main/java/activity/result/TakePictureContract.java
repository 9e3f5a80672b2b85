/*
 * Contract that builds an Intent with the configured action, carrying a URI for the given File as
 * its "output" extra. With a package name set, that package is granted access to the URI and made
 * the Intent's only target. The result is true only for a result code of -1.
 */
package activity.result;

import android.content.Intent;
import android.net.Uri;

import android.content.Context;

import androidx.activity.result.contract.ActivityResultContract;

import helper.ActivityResultHelper;

import java.io.File;

import app.di.util.AccountUtils;

public final class TakePictureContract extends ActivityResultContract {
    public final String action;
    public final String packageName;

    public TakePictureContract(String action, String packageName) {
        this.action = action;
        this.packageName = packageName;
    }

    @Override
    public final Intent createIntent(Context context, Object input) {
        File file = (File) input;
        AccountUtils.requireParam(context, "context");
        AccountUtils.requireParam(file, "input");
        Intent intent = new Intent(this.action);
        Uri uri = ActivityResultHelper.uriForFile(file, context);
        intent.putExtra("output", uri);
        String str = this.packageName;
        if (str != null) {
            // 3 = read and write URI permission
            context.grantUriPermission(str, uri, 3);
            intent.setPackage(str);
        }
        return intent;
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        // The returned Intent is ignored; the result code alone decides.
        return Boolean.valueOf(resultCode == -1);
    }
}
