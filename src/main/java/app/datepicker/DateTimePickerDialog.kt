/*
 * Shows a dialog whose header text tracks a date and time given in milliseconds. The constructor
 * inflates the layout, seeds the shared calendar, fills the header, wires the cancel and OK
 * buttons to DateButtonListener with modes 0 and 1, and registers the dialog as the picker's
 * change listener. The calendar's millis are written to and read from the instance state bundle
 * under a single key.
 */
package app.datepicker

import android.app.AlertDialog
import android.content.Context
import android.icu.text.DateFormat
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import com.motorola.journal.R
import com.motorola.journal.note.checklist.widget.picker.DateTimePicker
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Dialog which contains a DateTimePicker to select a date and time.
 */
class DateTimePickerDialog : AlertDialog, OnDateTimeChangedListener {

    private val dateText: TextView
    @JvmField val calendar: Calendar = Calendar.getInstance()
    internal val listener: DispatchListener
    private val picker: DateTimePicker

    constructor(
        context: Context,
        dateTimeMillis: Long,
        listener: DispatchListener
    ) : super(context, R.style.NoSystemStatusBar_Theme_MMNoteTheme) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dateView = inflater.inflate(R.layout.datedialog, null)
        dateText = dateView.findViewById<TextView>(com.motorola.journal.R.id.alarm_date_time)

        setView(dateView)

        calendar.setTimeInMillis(dateTimeMillis)
        this.listener = listener

        // This call must come after dateText is assigned, since it writes the header into that
        // view.
        onDateTimeChanged(dateTimeMillis)

        picker = dateView.findViewById<DateTimePicker>(R.id.wheel_date)

        val cancel = dateView.findViewById<Button>(R.id.left_button)
        cancel.setText(android.R.string.cancel)
        cancel.setOnClickListener(DateButtonListener(this, 0))

        val set = dateView.findViewById<Button>(R.id.right_button)
        set.setText(android.R.string.ok)
        set.setOnClickListener(DateButtonListener(this, 1))

        picker.setOnDateTimeChangedListener(this)
        // The picker starts from the calendar, which holds the same millis as the constructor
        // argument at this point.
        picker.setDateTime(calendar.getTimeInMillis())

        // A tap outside the dialog dismisses it as a cancel.
        setCanceledOnTouchOutside(true)
    }

    /** DateTimePicker's name for the header update. */
    fun updateDateText(date: Long) = onDateTimeChanged(date)

    override fun onDateTimeChanged(date: Long) {
        val context = getContext()
        // The skeleton yields weekday, month, day and year in the order and form of the default
        // locale, and the time part follows the device's 12- or 24-hour setting, joined by one
        // space.
        val dfs = DateFormat.getInstanceForSkeleton("EEEMMMdyyyy", Locale.getDefault())
        val dateTime = (dfs.format(Date(date))
                + " "
                + android.text.format.DateFormat.getTimeFormat(context).format(Date(date)))
        dateText.setText(dateTime)
    }

    override fun onRestoreInstanceState(savedState: Bundle) {
        super.onRestoreInstanceState(savedState)
        val date = savedState.getLong(DATE_MILLIS)
        // Only the calendar is set from the bundle; the picker and header are left as they are.
        calendar.setTimeInMillis(date)
    }

    override fun onSaveInstanceState(): Bundle {
        val state = super.onSaveInstanceState()
        // The calendar's current millis are stored under DATE_MILLIS.
        state.putLong(DATE_MILLIS, calendar.getTimeInMillis())
        return state
    }

    companion object {
        // SaveState key
        private val DATE_MILLIS = "date_millis"
    }
}
