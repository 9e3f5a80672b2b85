package app.flow2

import E6.q_2
import R6.h_2
import androidx.lifecycle.j_2
import com.bumptech.glide.c_2

/**
 * Wraps this channel for [callback] and collects [flow] with it.
 */
suspend fun EventChannel.collectLiveData(flow: h_2, callback: q_2) {
    val liveFlow = j_2(this)
    // Both the callback and the wrapped channel are handed to the collector.
    c_2.x(flow, RemoteDataStore(callback, liveFlow))
}
