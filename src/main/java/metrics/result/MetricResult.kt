package metrics.result

import metrics.error.MetricErrorCode

/** Outcome of recording or posting one metric. */
sealed class MetricResult

object MetricSuccess : MetricResult()

data class MetricFailure(val errorCode: MetricErrorCode) : MetricResult()
