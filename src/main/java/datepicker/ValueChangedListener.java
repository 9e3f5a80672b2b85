/*
 * Sends a wheel's value change to the DateTimePicker static updater chosen by kind. Old and new
 * values are passed only to the updaters that take them.
 */
package datepicker;

import android.widget.NumberPicker;

import com.motorola.journal.note.checklist.widget.picker.DateTimePicker;

/** A wheel of DateTimePicker moved: kind 0 the day, 1 AM/PM, 2 the hour, 3 the minute. */
public final class ValueChangedListener implements NumberPicker.OnValueChangeListener {
    public final DateTimePicker picker;
    public final int kind;

    public ValueChangedListener(DateTimePicker picker, int kind) {
        this.picker = picker;
        this.kind = kind;
    }

    @Override
    public void onValueChange(NumberPicker view, int oldValue, int newValue) {
        // Any kind other than 0, 1 or 2 falls to the minute update, which takes neither value.
        switch (kind) {
            case 0:
                DateTimePicker.updateDay(picker, oldValue, newValue);
                break;
            case 1:
                // The AM/PM update needs only the value the wheel landed on.
                DateTimePicker.updateAmPm(picker, newValue);
                break;
            case 2:
                DateTimePicker.updateHour(picker, oldValue, newValue);
                break;
            default:
                DateTimePicker.updateMinute(picker);
                break;
        }
    }
}
