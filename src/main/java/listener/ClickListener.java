package listener;

import android.view.View;

import com.motorola.journal.settings.preference.NotificationPreference;

/**
 * Kind 8: a tap on a NotificationPreference's row or switch toggles it, when the change listener
 * agrees.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        NotificationPreference pref = (NotificationPreference) target;
        boolean checked = !pref.checked;
        if (pref.callChangeListener(checked)) {
            pref.setChecked(checked);
        }
    }
}
