package timing

/** Times one AI request: start and end in epoch milliseconds. */
class Stopwatch {
    var startTime = 0L
    var endTime = 0L

    /** The time between start and end, for logs ("1234 ms"). */
    fun elapsed(): String = "${endTime - startTime} ms"
}
