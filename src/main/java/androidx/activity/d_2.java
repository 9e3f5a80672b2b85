package androidx.activity;

import com.motorola.journal.note.checklist.widget.picker.DateTimePicker;

/**
 * R8-merged small runnable, chosen by kind (the owners of the other call sites add theirs):
 * 22 refreshes the day wheel of a DateTimePicker.
 */
public final class d_2 implements Runnable {
    public final int kind;
    public final Object target;

    public d_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 22:
                ((DateTimePicker) target).updateDayPicker();
                break;
            default:
                break;
        }
    }
}
