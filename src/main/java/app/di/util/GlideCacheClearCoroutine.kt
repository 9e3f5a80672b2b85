package app.di.util

import android.content.Context
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Clears the Glide caches: the disk cache off the main thread, then the memory caches.
class GlideCacheClearCoroutine(private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val dispatcher = Dispatchers.IO
        // clearDiskCache blocks on disk work, and Glide rejects it on the main thread.
        withContext(dispatcher) {
            Glide.get(context).clearDiskCache()
        }
        // Runs back on the caller's dispatcher only after the disk clear finishes; Glide requires
        // clearMemory on the main thread.
        Glide.get(context).clearMemory()
        return Unit
    }
}
