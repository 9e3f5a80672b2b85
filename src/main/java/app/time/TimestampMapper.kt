package app.time

// Ignores its argument and always builds a source for the captured timestamp.
class TimestampMapper(private val timestamp: Long) : (Long) -> TimestampSource {
    override fun invoke(it: Long): TimestampSource {
        // Every call builds a new source with the same captured value.
        return TimestampSource(timestamp)
    }
}
