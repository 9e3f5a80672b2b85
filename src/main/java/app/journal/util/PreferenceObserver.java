package app.journal.util;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public final class PreferenceObserver extends ContentObserver {

    public final E6.l_2 callback;
    public final ContentSettingValue target;

    public PreferenceObserver(Handler handler, ContentSettingValue contentSettingValue, E6.l_2 callback) {
        super(handler);
        this.target = contentSettingValue;
        this.callback = callback;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri, int flags) {
        ContentSettingValue contentSettingValue = target;
        Object value = contentSettingValue.reader.invoke(contentSettingValue.settingsClass, contentSettingValue.resolver, contentSettingValue.settingName, contentSettingValue.defaultValue);
        contentSettingValue.cachedValue = value;
        E6.l_2 listener = callback;
        if (listener != null) {
            listener.invoke(value);
        }
    }
}
