package util

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import helper.ActivityResultHelper
import java.io.File

/** Typed helpers of the PDF layer (helper.ActivityResultHelper). */
object ActivityResultProxy {
    fun <I, O> registerForResult(
        activity: ComponentActivity,
        contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>,
    ): ActivityResultLauncher<I> =
        // The layers register when their view attaches, after the activity has resumed: through
        // the registry under a key of their own, which any lifecycle state allows.
        activity.activityResultRegistry.register("layer_rq#" + keys.getAndIncrement(), contract, callback)

    private val keys = java.util.concurrent.atomic.AtomicInteger()

    fun prepareFile(file: File, append: Boolean) = ActivityResultHelper.prepareFile(file, append)
}
