package reset

/** Told of a reset. */
interface ResetListener {
    fun onReset()
}
