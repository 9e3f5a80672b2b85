package handler

import android.content.Context
import android.os.Handler

/** Posts DateTimePicker's day-wheel refresh on the main thread of the picker's context. */
class PickerHandler(context: Context) : Handler(context.mainLooper)
