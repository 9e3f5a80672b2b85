/*
 * Content observer that, on each change notification, re-reads its ContentSettingValue through
 * refresh and passes the new value to an optional callback. The Handler given to the constructor
 * decides which thread onChange runs on. With a null callback the value is still refreshed.
 */
package app.journal.util;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import kotlin.jvm.functions.Function1;

public final class PreferenceObserver extends ContentObserver {

    public final Function1 callback;
    public final ContentSettingValue target;

    public PreferenceObserver(Handler handler, ContentSettingValue contentSettingValue, Function1 callback) {
        super(handler);
        this.target = contentSettingValue;
        this.callback = callback;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri, int flags) {
        ContentSettingValue contentSettingValue = target;
        Object value = contentSettingValue.refresh();
        Function1 listener = callback;
        if (listener != null) {
            listener.invoke(value);
        }
    }
}
