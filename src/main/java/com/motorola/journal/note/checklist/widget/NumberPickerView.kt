package com.motorola.journal.note.checklist.widget

/** The reminder picker's wheel, under the name LambdaDispatcher uses. */
typealias NumberPickerView = com.motorola.journal.note.checklist.widget.picker.NumberPicker
