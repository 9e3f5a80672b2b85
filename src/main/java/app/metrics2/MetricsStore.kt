package app.metrics2

import metrics.MetricsDataSource
import metrics.MetricsRepository

/** The metrics SDK's event store and settings under the names the publisher gives them. */
typealias MetricsStore = MetricsDataSource
typealias MetricsPreferences = MetricsRepository
