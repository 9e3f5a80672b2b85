package analytics.model

/** The metrics event the Kotlin files name AnalyticsEvent. */
typealias AnalyticsEvent = Event
