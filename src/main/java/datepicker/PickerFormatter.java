package datepicker;

import android.widget.NumberPicker;

import java.util.Locale;

/** Shows a wheel value with the format string, or in two digits without one. */
public final class PickerFormatter implements NumberPicker.Formatter {
    public String format;

    @Override
    public String format(int value) {
        return String.format(Locale.getDefault(), format != null ? format : "%02d", value);
    }
}
