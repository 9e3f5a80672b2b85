package start

/** Told of a start. */
interface StartListener {
    fun onStart()
}
