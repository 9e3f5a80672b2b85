package app.datepicker

/** Hears the time a DateTimePicker shows whenever one of its wheels moves. */
interface OnDateTimeChangedListener {
    fun onDateTimeChanged(date: Long)
}
