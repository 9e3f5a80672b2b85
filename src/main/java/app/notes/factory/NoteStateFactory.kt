package app.notes.factory

import metrics.publish.MetricsData
import metrics.publish.MetricsPublisher

// Kind 0 creates a new MetricsData, any other kind returns the shared MetricsPublisher
class NoteStateFactory(
    val kind: Int
) : () -> Any {
    companion object {
        /**
         * forMetrics builds a new MetricsData on every call, while forPublisher always returns the
         * one shared instance.
         */
        val forMetrics = NoteStateFactory(0)
        val forPublisher = NoteStateFactory(1)
    }

    override fun invoke(): Any = when (kind) {
        0 -> MetricsData()
        else -> MetricsPublisher.instance
    }
}
