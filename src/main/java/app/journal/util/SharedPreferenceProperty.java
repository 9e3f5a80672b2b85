/*
 * A delegated property backed by one SharedPreferences key, whose type is taken from the default
 * value. The constructor picks matching read and write accessors, loads the current value and,
 * when observing or when given an onChange callback, registers a change listener. perform, run
 * through OnceTask, unregisters that listener. While observing, reads return the cached value;
 * otherwise each read goes back to the preferences.
 */
package app.journal.util;

import android.content.SharedPreferences;

import app.notes.PreferenceChangeListener;

import task.OnceTask;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public final class SharedPreferenceProperty extends OnceTask {

    public final SharedPreferences prefs;
    public final String key;
    public final Object defaultValue;
    public Object value;
    public final boolean observing;
    public final PrefsAccessor reader;
    public final PrefsAccessor writer;
    public final PreferenceChangeListener listener;
    public final Function1 onChange;

    public SharedPreferenceProperty(SharedPreferences prefs, String key, Object obj, boolean observe, Function1 onChange) {
        this.prefs = prefs;
        this.key = key;
        this.defaultValue = obj;
        this.onChange = onChange;
        PrefsAccessor getter;
        if (obj instanceof Boolean) {
            getter = PrefsAccessor.booleanGetter;
        } else if (obj instanceof Integer) {
            getter = PrefsAccessor.intGetter;
        } else if (obj instanceof Long) {
            getter = PrefsAccessor.longGetter;
        } else if (obj instanceof Float) {
            getter = PrefsAccessor.floatGetter;
        } else if (obj == null || (obj instanceof String)) {
            getter = PrefsAccessor.stringGetter;
        } else {
            throw new IllegalArgumentException("Sp not support " + obj);
        }
        this.reader = getter;
        PrefsAccessor setter;
        // The setter is chosen by the same tests as the getter, so reads and writes always use the
        // same preference type.
        if (obj instanceof Boolean) {
            setter = PrefsAccessor.booleanSetter;
        } else if (obj instanceof Integer) {
            setter = PrefsAccessor.intSetter;
        } else if (obj instanceof Long) {
            setter = PrefsAccessor.longSetter;
        } else if (obj instanceof Float) {
            setter = PrefsAccessor.floatSetter;
        } else if (obj == null || (obj instanceof String)) {
            setter = PrefsAccessor.stringSetter;
        } else {
            throw new IllegalArgumentException("Sp not support " + obj);
        }
        this.writer = setter;
        // The value is read once here, with the default passed to the reader.
        this.value = this.reader.invoke(prefs, key, obj);
        // A non-null onChange turns observing on even when observe is false, because the callback
        // depends on change events.
        boolean shouldObserve = observe || onChange != null;
        this.observing = shouldObserve;
        // SharedPreferences holds registered listeners only weakly, so keeping this one in a field
        // keeps it alive until perform unregisters it.
        this.listener = shouldObserve ? new PreferenceChangeListener(1, this) : null;
        if (shouldObserve) {
            prefs.registerOnSharedPreferenceChangeListener(this.listener);
        }
    }

    @Override
    public final void perform() {
        if (this.observing) {
            this.prefs.unregisterOnSharedPreferenceChangeListener(this.listener);
        }
    }

    public final Object readValue() {
        // Without observing, nothing keeps the cache current, so each read goes to the
        // preferences.
        return this.observing ? this.value : this.reader.invoke(this.prefs, this.key, this.defaultValue);
    }

    public final Object getValue(KProperty property) {
        return readValue();
    }

    public final void setValue(Object obj, KProperty property) {
        // The cache is updated before the write, so a read right after this returns obj even
        // before any change event arrives.
        this.value = obj;
        this.writer.invoke(this.prefs, this.key, obj);
    }
}
