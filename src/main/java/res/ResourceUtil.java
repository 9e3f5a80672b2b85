package res;

import android.content.Context;

/** A resource id by type and name (the Lenovo ID screens' name for BitmapUtils.getResourceId). */
public final class ResourceUtil {
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
