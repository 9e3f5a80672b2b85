package constants

/** The signs of a number. */
object SignConstants {
    const val NEGATIVE = -1L
    const val POSITIVE = 1L
}
