/*
 * Observable Integer property for a TablePicker. Whenever the value actually changes, it clears
 * the picker's selection and requests a new layout. Both kinds run identical code, so kind does
 * not change behavior.
 */
package app.journal.text;

import com.motorola.journal.note.text.TablePicker;
import app.di.util.AccountUtils;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class TablePickerProperty extends ObservableProperty<Integer> {

    public final int kind;
    public final TablePicker picker;

    public TablePickerProperty(Integer num, TablePicker picker, int i) {
        super(num);
        this.kind = i;
        this.picker = picker;
    }

    @Override
    public final void afterChange(KProperty property, Integer oldValue, Integer newValue) {
        switch (kind) {
            case 0:
                AccountUtils.checkParameter(property, "property");
                int newIntValue = ((Number) newValue).intValue();
                // Setting the same value again does nothing: 3 to 3 keeps the current selection,
                // while 3 to 4 clears it and relayouts. A null old or new value fails when
                // unboxed.
                if (((Number) oldValue).intValue() != newIntValue) {
                    TablePicker tablePicker = picker;
                    tablePicker.clearSelection();
                    tablePicker.requestLayout();
                }
                break;
            default:
                AccountUtils.checkParameter(property, "property");
                int newIntValue2 = ((Number) newValue).intValue();
                if (((Number) oldValue).intValue() != newIntValue2) {
                    TablePicker tablePicker2 = picker;
                    tablePicker2.clearSelection();
                    tablePicker2.requestLayout();
                }
                break;
        }
    }

}
