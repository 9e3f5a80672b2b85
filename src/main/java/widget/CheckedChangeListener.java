package widget;

import android.widget.CompoundButton;

import com.motorola.journal.settings.preference.NotificationPreference;
import com.motorola.journal.settings.preference.SyncPreference;

/**
 * A preference's switch changed: kind 3 for a NotificationPreference, 4 for a SyncPreference. The
 * new state is offered to the change listener, then kept by the preference.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Object preference;
    public final int kind;

    public CheckedChangeListener(Object preference, int kind) {
        this.preference = preference;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (kind == 3) {
            NotificationPreference pref = (NotificationPreference) preference;
            if (pref.callChangeListener(isChecked)) {
                pref.setChecked(isChecked);
            }
        } else {
            SyncPreference pref = (SyncPreference) preference;
            if (pref.callChangeListener(isChecked)) {
                pref.setChecked(isChecked);
            }
        }
    }
}
