package app.flow2

import kotlinx.coroutines.flow.Flow
import androidx.lifecycle.j_2
import com.bumptech.glide.c_2

/**
 * Wraps this channel for [callback] and collects [flow] with it.
 */
suspend fun EventChannel.collectLiveData(flow: Flow<Any?>, callback: Function3<Any?, Any?, Any?, Unit>) {
    val liveFlow = j_2(this)
    // Both the callback and the wrapped channel are handed to the collector.
    c_2.x(flow, RemoteDataStore(callback, liveFlow))
}
