package app.datepicker

import android.view.View

/** The buttons of DateTimePickerDialog: kind 0 cancels, kind 1 hands the set time on. */
class DateButtonListener(private val dialog: DateTimePickerDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 1) {
            dialog.listener.onDateTimeSet(dialog.calendar.timeInMillis)
            dialog.dismiss()
        } else {
            dialog.cancel()
        }
    }
}
