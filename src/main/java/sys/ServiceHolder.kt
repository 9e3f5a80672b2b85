package sys

/** The lock of system service lookups (ColorPickerView). */
object ServiceHolder
