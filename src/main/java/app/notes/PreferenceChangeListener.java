/*
 * One preference listener class covers three uses, chosen by type. Type 0 refreshes a fragment's
 * notes adapter when the pinned note name key changes. Type 1 reloads a SharedPreferenceProperty's
 * cached value when its own key changes and passes the new value to its onChange. Every other type
 * forwards the logging_enabled flag to a callback. Keys that do not match the case's key are
 * ignored.
 */
package app.notes;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function1;
import app.journal.util.SharedPreferenceProperty;

import com.motorola.journal.fragment.BaseFragment;

import java.util.Objects;
import kotlin.text.StringsKt;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final int type;
    public final Object target;

    public PreferenceChangeListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                BaseFragment baseFragment = (BaseFragment) target;
                int flags = BaseFragment.defaultFlags;
                // The key match ignores case. The adapter is refreshed only if it already exists,
                // and notifyDataSetChanged rebinds every row.
                if (StringsKt.equals("pinned_note_name", key, true) && baseFragment.notesAdapter != null) {
                    baseFragment.getNotesAdapter().notifyDataSetChanged();
                    return;
                }
                return;
            case 1:
                SharedPreferenceProperty sharedPreferenceProperty = (SharedPreferenceProperty) target;
                String propertyKey = sharedPreferenceProperty.key;
                // The comparison is null-safe, so a null key matches only a property whose key is
                // also null.
                if (Objects.equals(propertyKey, key)) {
                    SharedPreferences preferences = sharedPreferenceProperty.prefs;
                    Object defaultValue = sharedPreferenceProperty.defaultValue;
                    // The reader is given the preferences, key and default. The new value is
                    // stored before onChange runs, so the listener sees the property already
                    // updated.
                    Object value = sharedPreferenceProperty.reader.invoke(preferences, propertyKey, defaultValue);
                    sharedPreferenceProperty.value = value;
                    Function1 listener = sharedPreferenceProperty.onChange;
                    if (listener != null) {
                        listener.invoke(value);
                        return;
                    }
                    return;
                }
                return;
            default:
                Function1 callback = (Function1) target;
                // A null key is rejected before hashCode is called on it.
                if (key == null) {
                    return;
                }
                // The hash comparison is a quick pre-check, and equals makes the final decision.
                if (key.hashCode() != -999281055 || !key.equals("logging_enabled")) {
                    return;
                }
                // A missing entry is forwarded as false.
                callback.invoke(Boolean.valueOf(sharedPreferences.getBoolean("logging_enabled", false)));
                return;
        }
    }
}
