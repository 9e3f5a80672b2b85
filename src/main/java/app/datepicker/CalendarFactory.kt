package app.datepicker

import java.util.Calendar
import kotlin.jvm.functions.Function0

/**
 * Supplies a new Calendar instance for the default time zone and locale.
 */
class CalendarFactory private constructor() : Function0<Calendar> {

    /**
     * Each call returns a new Calendar, so callers never share one mutable instance.
     */
    override fun invoke(): Calendar {
        return Calendar.getInstance()
    }

    companion object {
        val instance: CalendarFactory = CalendarFactory()

        @JvmField
        val INSTANCE: CalendarFactory = instance
    }
}
