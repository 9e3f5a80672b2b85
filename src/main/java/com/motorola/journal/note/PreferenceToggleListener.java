/*
 * Writes the switch state to the first AccountSessionProvider preference: 1 when turned on and 0
 * when turned off, on every change.
 */
package com.motorola.journal.note;

import android.widget.CompoundButton;

import kotlin.reflect.KProperty;
import session.AccountSessionProvider;

public final class PreferenceToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The value is stored as an Integer, matching the 0 the switch dialog writes when it
        // opens.
        if (isChecked) {
            KProperty kProperty = AccountSessionProvider.properties[0];
            Integer value = 1;
            AccountSessionProvider.prefs.setValue(value, kProperty);
        } else {
            if (isChecked) {
                return;
            }
            KProperty kProperty2 = AccountSessionProvider.properties[0];
            Integer value2 = 0;
            AccountSessionProvider.prefs.setValue(value2, kProperty2);
        }
    }
}
