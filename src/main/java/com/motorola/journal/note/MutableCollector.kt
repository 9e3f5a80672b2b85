package com.motorola.journal.note

import kotlinx.coroutines.flow.FlowCollector

/** A suspending receiver of the view model's values, or of a flow's collector. */
interface MutableCollector<T> {
    suspend operator fun invoke(value: T) {}

    suspend operator fun invoke(flowCollector: FlowCollector<T>) {}
}
