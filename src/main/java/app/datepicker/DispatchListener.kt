package app.datepicker

/** Gets the time the user set in a DateTimePickerDialog. */
fun interface DispatchListener {
    fun onDateTimeSet(timeInMillis: Long)
}
