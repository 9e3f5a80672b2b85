/*
 * Passes both calls straight to ActivityResultHelper, adding only the generic types its results
 * lack.
 */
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
        @Suppress("UNCHECKED_CAST")
        (ActivityResultHelper.registerForResult(activity, contract, callback) as ActivityResultLauncher<I>)

    fun prepareFile(file: File, append: Boolean) = ActivityResultHelper.prepareFile(file, append)
}
