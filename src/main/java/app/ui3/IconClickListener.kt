package app.ui3

/** Listens for taps on the icon of an IconEditText. */
interface IconClickListener
