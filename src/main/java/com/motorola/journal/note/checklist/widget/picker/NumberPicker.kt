package com.motorola.journal.note.checklist.widget.picker

import android.content.Context
import android.util.AttributeSet
import com.motorola.journal.R
import datepicker.PickerFormatter

/** A wheel of DateTimePicker: the platform NumberPicker with the picker's shared formatters. */
class NumberPicker(context: Context, attrs: AttributeSet?) : android.widget.NumberPicker(context, attrs) {
    /** The colour of the selected row's indicator (its paint: LambdaDispatcher kind 0). */
    @JvmField
    var indicatorColor: Int = context.getColor(R.color.picker_selected_color)

    companion object {
        @JvmField
        val TWELVE_HOUR_FORMATTER = PickerFormatter()

        @JvmField
        val DEFAULT_FORMATTER = PickerFormatter()
    }
}
