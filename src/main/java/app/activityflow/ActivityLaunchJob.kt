/*
 * Builds a callback flow from an ActivityResultProducer over the container's result source, passes
 * it with the main dispatcher through helper calls, and collects the output with an
 * ActivityResultCollector bound to this container.
 */
package app.activityflow

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.callbackFlow

suspend fun ActivityContainer.launchActivityJob(
    input: Activity
) {
    // The cast throws ClassCastException if resultProvider is not an ActivityResultSource.
    val launcher = resultProvider as ActivityResultSource
    // Builds a callback flow for the activity and collects it with this container
    val producer = ActivityResultProducer(launcher, input, null)
    @Suppress("UNCHECKED_CAST")
    val resultFlow = callbackFlow(producer as suspend ProducerScope<Any?>.() -> Unit)
    val mainFlow = com.bumptech.glide.c_2.n0(resultFlow, Dispatchers.Main)
    com.bumptech.glide.c_2.j0(ActivityResultFlow(mainFlow, this, 0))
        .collect(ActivityResultCollector(this))
}
