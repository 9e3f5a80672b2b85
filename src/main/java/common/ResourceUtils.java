package common;

import android.content.Context;

/** A resource id by type and name (the Lenovo ID screens' name for BitmapUtils.getResourceId). */
public final class ResourceUtils {
    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
